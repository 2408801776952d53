/*
 * Binds a feed row that plays a game video and has a button that either opens the game's app or
 * downloads it. The constructor calls initView, which finds the player, the author views and the
 * button, and stores this holder as the row's tag. loadData fills those views from a NewsEntity
 * and copies the jump URL, author name, install flag, package name and serial id into fields.
 * onClick reads only those copied fields, so loadData must run before the button is tapped, and
 * each rebind replaces them.
 */
package com.syletia.app.bean.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.utils.util.DeviceUtils;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;
import com.syletia.app.service.DownLoadService;
import com.syletia.app.videoplayer1.JCVideoPlayerGame;
import com.syletia.utils.EventTracker;

public class ViewGameVideoTwo extends ViewNewsParent implements View.OnClickListener {

    /**
     * Copied from the entity's jump URL in loadData and used only on the not-installed path of
     * onClick.
     */
    private String downloadUrl;
    private String downloadName;
    private boolean isinstall;
    private String packageName;
    private String serialId;

    // 视频
    public JCVideoPlayerGame jcVideoPlayerStandard;
    public NewsListImageView userHead;
    public TextView userName;
    public TextView downloadView;


    public ViewGameVideoTwo(View view) {
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        jcVideoPlayerStandard = (JCVideoPlayerGame) view.findViewById(R.id.item_videoplayer);
        jcVideoPlayerStandard.setShowTitle(true);
        userHead = (NewsListImageView) view.findViewById(R.id.video_usericon);
        userName = (TextView) view.findViewById(R.id.video_username);
        downloadView = (TextView) view.findViewById(R.id.ad_download);
        downloadView.setOnClickListener(this);
        view.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        // setUp reads the first thumbnail, so the entity's thumbnail array must hold at least one
        // element.
        jcVideoPlayerStandard.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), entity.getArticleThumb()[0], entity.getPlayTime());
        jcVideoPlayerStandard.setNewsEntity(entity, entity.getUrlStatus());
        ImageLoader.getInstance().loadAvatar(userHead, entity.getAuthorHeadPic());
        userName.setText(entity.getAuthorName());
        userHead.setTag(entity.getAuthorId());
        userName.setTag(entity.getAuthorId());
        // The parent hides the mark when the entity has no mark URL, but this row always makes it
        // visible again.
        mark.setVisibility(View.VISIBLE);
        downloadUrl = entity.getJumpUrl();
        downloadName = entity.getAuthorName();
        isinstall = entity.isinstall();
        packageName = entity.getPackageName();
        serialId = entity.getSerialId();
        if (isinstall) {
            downloadView.setText("");
        } else {
            downloadView.setText("");
        }
    }


    @Override
    public void onClick(View v) {
        if (v == null) return;
        if (v.getId() == R.id.ad_download) {
            // Opens the installed app or starts the download, then reports the action
            String at;
            if (isinstall) {
                DeviceUtils.openApp(v.getContext(), packageName);
                at = "";
            } else {
                DownLoadService.startDownload(mConvertView.getContext(), downloadUrl, downloadName);
                at = "";
                StatService.onEvent(mConvertView.getContext(), "", "", 1);
            }
            // Tracking runs for both the open path and the download path, and is skipped when the
            // entity has no serial id.
            if (!TextUtils.isEmpty(serialId)) {
                EventTracker.event(serialId, at);
            }
        }
    }
}
