// Stand-in for the novel SDK's internals: the install button of the web ad-app install dialog (the stand-in downloads no ad apps); it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.DialogInterface;

import sdk.novel.core.base.model.data.bean.AppendDownloadAdInfo;

public class IllegalAdInstallListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public IllegalAdInstallListener(Activity activity, AppendDownloadAdInfo adInfo, String webUrl) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
