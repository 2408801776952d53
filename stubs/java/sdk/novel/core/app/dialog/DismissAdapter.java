// Stand-in for the novel SDK's internals: passes a dialog's dismissal to a dismiss listener.
package sdk.novel.core.app.dialog;

import android.content.DialogInterface;

public class DismissAdapter implements DialogInterface.OnDismissListener {
    private final DialogInterface.OnDismissListener listener;

    public DismissAdapter(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onDismiss(dialog);
    }
}
