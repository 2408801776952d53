// Stand-in for the novel SDK's internals: the button of the "no offline reading" dialog; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

public class DisallowOfflineConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public DisallowOfflineConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
