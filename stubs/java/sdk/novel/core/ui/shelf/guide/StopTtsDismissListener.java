// Stand-in for the novel SDK's internals: the closing of the "stop reading aloud" dialog; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

public class StopTtsDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public StopTtsDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
