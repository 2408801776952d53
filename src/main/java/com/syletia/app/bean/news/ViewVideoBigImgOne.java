/*
 * Binds a simple video row: a player set up with the article's video URL, title and first
 * thumbnail, plus the parent's shared fields. Unlike the other video holders here, it keeps the
 * player private and sets no title flag or click handling.
 */
package com.syletia.app.bean.news;

import android.view.View;

import com.syletia.app.R;
import com.syletia.app.videoplayer1.JCVideoPlayerGame;

public class ViewVideoBigImgOne extends ViewNewsParent {
    // 视频
    private JCVideoPlayerGame jcVideoPlayerStandard;

    public ViewVideoBigImgOne(View view) {
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        jcVideoPlayerStandard = (JCVideoPlayerGame) view.findViewById(R.id.item_videoplayer);
        view.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        // Element 0 is read directly, so the thumbnail array must not be empty.
        jcVideoPlayerStandard.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), entity.getArticleThumb()[0]);
        jcVideoPlayerStandard.setNewsEntity(entity, entity.getUrlStatus());
    }

    public void loadData(NewsEntity entity, String mMatchKey) {
        loadData(entity);
        super.matchTitle(entity.getArticleTitle(), mMatchKey);
    }
}
