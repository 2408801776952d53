// Stand-in for the novel SDK's internals: the closing of the web ad-app install dialog; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

public class IllegalAdDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public IllegalAdDismissListener(Activity activity, String webUrl) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
