// Stand-in for the novel SDK's internals: the close button of the shelf position / group guide; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.view.View;

public class ShelfGuideCloseListener implements View.OnClickListener {
    private final Activity activity;

    public ShelfGuideCloseListener(Activity activity, String guideType) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
