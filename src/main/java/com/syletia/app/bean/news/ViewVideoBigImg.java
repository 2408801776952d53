/*
 * Binds a video row with the author's avatar, name and rank, and opens the author's page when the
 * avatar or name is tapped. loadData puts the author id in the tag of both author views, and
 * onClick reads it back, so the tag is the only link between the bound entity and the click. The
 * player gets the first thumbnail in setUp and the entity through setNewsEntity.
 */
package com.syletia.app.bean.news;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;
import com.syletia.app.videoplayer1.JCVideoPlayerGame;
import com.syletia.app.view.user.userinfo.activity.MyHomepageDynamicActivity;

public class ViewVideoBigImg extends ViewNewsParent implements View.OnClickListener {

    // 视频
    public JCVideoPlayerGame jcVideoPlayerStandard;
    public NewsListImageView userHead;
    public TextView userName;
    public NewsListImageView userRankImg;
    public TextView userRankText;


    public ViewVideoBigImg(View view) {
        initView(view);
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        jcVideoPlayerStandard = (JCVideoPlayerGame) view.findViewById(R.id.item_videoplayer);
        jcVideoPlayerStandard.setShowTitle(true);
        userHead = (NewsListImageView) view.findViewById(R.id.video_usericon);
        userName = (TextView) view.findViewById(R.id.video_username);
        userRankImg = (NewsListImageView) view.findViewById(R.id.video_rank);
        userRankText = (TextView) view.findViewById(R.id.video_rank_name);
        // Both author views share this listener, and both carry the same author id tag, so the two
        // taps behave the same.
        userName.setOnClickListener(this);
        userHead.setOnClickListener(this);
        view.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        jcVideoPlayerStandard.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), entity.getArticleThumb()[0]);
        jcVideoPlayerStandard.setNewsEntity(entity, entity.getUrlStatus());
        ImageLoader.getInstance().loadAvatar(userHead, entity.getAuthorHeadPic());
        ImageLoader.getInstance().loadIcon(userRankImg, entity.getAuthorRankIcon());
        userName.setText(entity.getAuthorName());
        userRankText.setText(entity.getAuthorRankName());
        // The tag is reset on every bind so that a recycled row opens the current author rather
        // than an earlier one.
        userHead.setTag(entity.getAuthorId());
        userName.setTag(entity.getAuthorId());
    }

    public void loadData(NewsEntity entity, String mMatchKey) {
        loadData(entity);
        super.matchTitle(entity.getArticleTitle(), mMatchKey);
    }

    @Override
    public void onClick(View view) {
        // A tap before the first loadData finds no tag and is ignored.
        if (view == null || view.getTag() == null) return;
        // Any exception while building or starting the intent is printed and swallowed, so a
        // failed launch leaves the list unchanged.
        try {
            // The id is the tag's toString form, which here is whatever getAuthorId returned.
            String id = view.getTag().toString();
            Intent it = new Intent(mConvertView.getContext(), MyHomepageDynamicActivity.class);
            it.putExtra("parameter1", id);
            mConvertView.getContext().startActivity(it);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
