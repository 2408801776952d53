// Stand-in for the novel SDK's internals: the confirm button of the mobile-data reminder; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

public class CouponConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CouponConfirmListener(Activity activity, String data) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
