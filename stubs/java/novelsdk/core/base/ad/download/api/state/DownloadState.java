// Stand-in for the novel SDK's internals: states of an ad app download. The widgets switch on the ordinals, so the order of the constants is part of the contract.
package novelsdk.core.base.ad.download.api.state;

public enum DownloadState {
    STATE_NONE,
    STATE_DOWNLOADING,
    STATE_PAUSED,
    STATE_CANCELED,
    STATE_DOWNLOADED,
    STATE_INSTALLING,
    STATE_DELETED,
    STATE_FAILED,
    STATE_INSTALLED,
    STATE_OPENED,
    STATE_WAITING
}
