// Stand-in for the novel SDK's internals: the cancel button of the ad-app install dialog; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

import sdk.novel.core.reader.ShelfBook;

public class LegalAdCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public LegalAdCancelListener(Activity activity, ShelfBook book, boolean isBookInited) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
