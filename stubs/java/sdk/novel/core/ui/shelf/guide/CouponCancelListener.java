// Stand-in for the novel SDK's internals: the cancel button of the mobile-data reminder; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

public class CouponCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CouponCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
