// Stand-in for the novel SDK's internals: follows the install popups of downloaded ad apps.
package sdk.novel.core.reader.download;

import android.util.Log;

public class AppendDownloadHelper {
    private static final AppendDownloadHelper INSTANCE = new AppendDownloadHelper();

    public static AppendDownloadHelper getInstance() {
        return INSTANCE;
    }

    public void onPopupSkipped(boolean isLegal, String webUrl) {
        Log.d("AppendDownloadHelper", "install popup skipped for " + webUrl);
    }
}
