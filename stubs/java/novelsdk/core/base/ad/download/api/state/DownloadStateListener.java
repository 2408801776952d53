// Stand-in for the novel SDK's internals: receiver of download state changes.
package novelsdk.core.base.ad.download.api.state;

public interface DownloadStateListener {

    void onStateChanged(DownloadState state, int progress);
}
