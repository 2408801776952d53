// Stand-in for the novel SDK's internals: the "stay here" button of the cloud reading-position dialog; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

public class CloudProgressCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CloudProgressCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
