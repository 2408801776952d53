// Stand-in for the novel SDK's internals: the "jump" button of the cloud reading-position dialog (the stand-in has no reader to jump in); it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

import sdk.novel.core.ui.shelf.cloud.CloudProgress;

public class CloudProgressJumpListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CloudProgressJumpListener(Activity activity, CloudProgress cloudProgress) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
