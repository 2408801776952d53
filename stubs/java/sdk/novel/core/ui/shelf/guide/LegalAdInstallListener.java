// Stand-in for the novel SDK's internals: the install button of the ad-app install dialog (the stand-in downloads no ad apps); it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

import sdk.novel.core.base.model.data.bean.AppendDownloadAdInfo;
import sdk.novel.core.reader.ShelfBook;

public class LegalAdInstallListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public LegalAdInstallListener(Activity activity, AppendDownloadAdInfo adInfo, ShelfBook book, boolean isBookInited) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
