// Stand-in for the novel SDK's internals: the cancel button of the web ad-app install dialog; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

public class IllegalAdCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public IllegalAdCancelListener(Activity activity, String webUrl) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
