// Stand-in for the novel SDK's internals: holds the reward-video player's download callback type.
package com.baidu.searchbox.novel.ad.video.jv.widget;

import novelsdk.core.base.ad.download.api.state.DownloadState;

public final class NovelAdJiliVideoView {

    private NovelAdJiliVideoView() {
    }

    /** Told of each download state before the download buttons redraw. */
    public interface DownloadStateCallback extends NovelAdJiliVideoDownloadBtnView.StateChangeListener {

        void onStateChanged(DownloadState state, int progress);
    }
}
