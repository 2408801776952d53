// Stand-in for the novel SDK's internals: the download-button listener that hears the clicks.
package novelsdk.core.base.ad.reward.video.jili.listener;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoDownloadBtnView;

public interface DownloadBtnClickHandler extends NovelAdJiliVideoDownloadBtnView.DownloadListener {

    void onDownloadClick();
}
