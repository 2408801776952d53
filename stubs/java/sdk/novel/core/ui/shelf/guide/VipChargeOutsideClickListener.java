// Stand-in for the novel SDK's internals: a tap beside the VIP charge panel; it frees the screen orientation locked for the panel and ends the guide screen (the user stays not VIP).
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.view.View;

import sdk.novel.core.book.OrientationLocker;

public class VipChargeOutsideClickListener implements View.OnClickListener {
    private final Activity activity;
    private final boolean isFullscreen;

    public VipChargeOutsideClickListener(Activity activity, boolean isFullscreen, String from, String focus) {
        this.activity = activity;
        this.isFullscreen = isFullscreen;
    }

    @Override
    public void onClick(View v) {
        if (!isFullscreen) {
            OrientationLocker.with(activity).setLocked(false);
        }
        activity.finish();
    }
}
