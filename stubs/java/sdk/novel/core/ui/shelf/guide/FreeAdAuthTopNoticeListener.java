// Stand-in for the novel SDK's internals: answers the ad-free pass notice (nothing can be bought here: not authorised); either button ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;

public class FreeAdAuthTopNoticeListener implements BaseNovelDialogFragment.Listener {
    private final Activity activity;

    public FreeAdAuthTopNoticeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
