// Stand-in for the novel SDK's internals: the close button of the VIP charge panel; it frees the screen orientation locked for the panel and ends the guide screen (the user stays not VIP).
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;

import com.baidu.searchbox.novel.reader.widget.NovelVipChargeView;

import sdk.novel.core.book.OrientationLocker;

public class VipChargeCloseListener implements NovelVipChargeView.OnCloseListener {
    private final Activity activity;
    private final boolean isFullscreen;

    public VipChargeCloseListener(Activity activity, boolean isFullscreen) {
        this.activity = activity;
        this.isFullscreen = isFullscreen;
    }

    @Override
    public void onClose() {
        if (!isFullscreen) {
            OrientationLocker.with(activity).setLocked(false);
        }
        activity.finish();
    }
}
