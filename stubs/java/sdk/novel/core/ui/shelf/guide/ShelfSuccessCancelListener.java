// Stand-in for the novel SDK's internals: the left button of the "added to shelf" popup; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.view.View;

public class ShelfSuccessCancelListener implements View.OnClickListener {
    private final Activity activity;

    public ShelfSuccessCancelListener(Activity activity, boolean isLegal, String thirdId, String openId, String ubcValue, String requestId, String imgUrl) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
