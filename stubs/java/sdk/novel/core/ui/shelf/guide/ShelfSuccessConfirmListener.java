// Stand-in for the novel SDK's internals: the "go to shelf" button of the "added to shelf" popup (the stand-in has no shelf screen); it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.view.View;

public class ShelfSuccessConfirmListener implements View.OnClickListener {
    private final Activity activity;

    public ShelfSuccessConfirmListener(Activity activity, boolean canUseNextSchemeForGotoShelf, boolean isLegal, String thirdId, String openId, String ubcValue, String requestId, String imgUrl) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
