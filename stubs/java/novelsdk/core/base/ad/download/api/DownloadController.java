// Stand-in for the novel SDK's internals: the download of one ad app, as the buttons see it.
package novelsdk.core.base.ad.download.api;

import novelsdk.core.base.ad.download.api.state.DownloadStateListener;

public interface DownloadController {

    void setStateListener(DownloadStateListener listener);

    /** Reports the current state to the state listener. */
    void refreshState();

    void handleClick();
}
