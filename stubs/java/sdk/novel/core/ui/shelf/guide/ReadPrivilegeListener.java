// Stand-in for the novel SDK's internals: answers the 31-day reading pass dialog (nothing can be bought here: not paid); either button ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;

public class ReadPrivilegeListener implements BaseNovelDialogFragment.Listener {
    private final Activity activity;

    public ReadPrivilegeListener(Activity activity) {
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
