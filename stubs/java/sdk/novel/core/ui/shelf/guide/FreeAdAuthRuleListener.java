// Stand-in for the novel SDK's internals: answers the rules of the ad-free pass; either button ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;

public class FreeAdAuthRuleListener implements BaseNovelDialogFragment.Listener {
    private final Activity activity;

    public FreeAdAuthRuleListener(Activity activity) {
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
