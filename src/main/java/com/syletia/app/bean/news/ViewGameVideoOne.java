/*
 * Binds a game video item to a list row that has an inline video player and a download button.
 * loadData hands the player the video URL and an array of title, cover and duration, then makes
 * the mark visible. It also stores the item's download link, install flag, package name, author
 * name and serial id in fields. onClick reads those fields, so it acts on whichever item was most
 * recently bound to the row. A click either opens the installed app by package name, or starts a
 * download and logs a statistics event. It then records a tracking event if a serial id is
 * present.
 */
package com.syletia.app.bean.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.utils.util.DeviceUtils;
import com.baidu.mobstat.StatService;
import com.syletia.app.R;
import com.syletia.app.service.DownLoadService;
import com.syletia.app.videoplayer1.JCVideoPlayerGame;
import com.syletia.utils.EventTracker;

public class ViewGameVideoOne extends ViewNewsParent implements View.OnClickListener {


    private JCVideoPlayerGame jcVideoPlayerStandard;

    private String downloadUrl;
    private boolean isinstall;
    private String packageName;
    private String downloadName;

    private TextView downloadView;

    private String serialId;

	public ViewGameVideoOne(View view) {
        super();
        initView(view);
    }

	@Override
	public void initView(View view){
		super.initView(view);
		jcVideoPlayerStandard=(JCVideoPlayerGame)view.findViewById(R.id.item_videoplayer);
        downloadView = (TextView) view.findViewById(R.id.ad_download);
		downloadView.setOnClickListener(this);
		view.setTag(this);
	}
	
	@Override
	public void loadData(NewsEntity newsEntity) {
		super.loadData(newsEntity);
        //设置视频
        Object[] data=new Object[3];
        data[0]=newsEntity.getArticleTitle(); //标题
        // The cover is the first thumbnail, or null when there is none, so the array always holds
        // three slots in the order title, cover, duration.
        data[1]=newsEntity.getArticleThumb() != null && newsEntity.getArticleThumb().length > 0 ? newsEntity.getArticleThumb()[0] : null; //封面图
        data[2]=newsEntity.getPlayTime();// 视屏时长
        jcVideoPlayerStandard.setUp(newsEntity.getVideoCurl(), 1,data);
        jcVideoPlayerStandard.bindNews(newsEntity,newsEntity.getUrlStatus());
        if (mark.getVisibility() == View.GONE) {
            mark.setVisibility(View.VISIBLE);
        }
        downloadUrl = newsEntity.getJumpUrl();
        isinstall = newsEntity.isinstall();
        packageName = newsEntity.getPackageName();
        downloadName = newsEntity.getAuthorName();

        if (isinstall) {
			downloadView.setText("");
        } else {
			downloadView.setText("");
        }
        serialId = newsEntity.getSerialId();
	}

    @Override
    public void onClick(View v) {
		String type="";
        if (isinstall) {
            DeviceUtils.openApp(v.getContext(),packageName);
			type="";
        } else {
			DownLoadService.startDownload(mConvertView.getContext(), downloadUrl, downloadName);
			type="";
			StatService.onEvent(mConvertView.getContext(), "057", "文章列表视频游戏下载", 1);
        }
		if (!TextUtils.isEmpty(serialId)){
			EventTracker.event(serialId,type);
		}
    }
}
