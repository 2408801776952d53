// Stand-in for the novel SDK's internals: makes the download controller of an ad app. The stand-in downloads no ad apps, so its controller always reports STATE_NONE.
package novelsdk.core.base.download;

import novelsdk.core.base.ad.download.api.DownloadController;
import novelsdk.core.base.ad.download.api.state.DownloadState;
import novelsdk.core.base.ad.download.api.state.DownloadStateListener;
import novelsdk.core.base.util.log.LogUtils;

public final class DownloadModeFactory {

    private DownloadModeFactory() {
    }

    public static DownloadController create(String downloadUrl, String packageName, String key,
                                            String appName, String source, String extra, String iconUrl) {
        return new NoDownloadController(downloadUrl);
    }

    private static final class NoDownloadController implements DownloadController {
        private final String downloadUrl;
        private DownloadStateListener listener;

        NoDownloadController(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        @Override
        public void setStateListener(DownloadStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void refreshState() {
            if (listener != null) {
                listener.onStateChanged(DownloadState.STATE_NONE, 0);
            }
        }

        @Override
        public void handleClick() {
            LogUtils.logError("ad app downloads are not available: " + downloadUrl);
            refreshState();
        }
    }
}
