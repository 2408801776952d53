// Stand-in for the novel SDK's internals: the button of the reward-video prize dialog; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

public class RewardAdConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public RewardAdConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
