// Stand-in for the novel SDK's internals: the closing of the ad-app install dialog; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

public class LegalAdDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public LegalAdDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
