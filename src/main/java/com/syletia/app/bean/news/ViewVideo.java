/*
 * Binds an inline-video row and reacts to player events. initView registers this holder as the
 * player's user-action listener. It also clears publishTime so the parent no longer writes to that
 * view, which is then used as the play counter. loadData sets up the player and shows the duration
 * label and attribute icon only while the player is not playing. onEvent hides both for event
 * types 0 and 101, and a tap anywhere on the row prepares playback.
 */
package com.syletia.app.bean.news;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.syletia.app.R;
import com.syletia.utils.http.HttpManager;
import com.syletia.app.videoplayer1.JCVideoPlayerGame;
import com.syletia.app.videoplayer1.VideoPlayerUserAction;

public class ViewVideo extends ViewNewsParent implements View.OnClickListener, VideoPlayerUserAction {
    // 视频
    public JCVideoPlayerGame jcVideoPlayer;
    public TextView period;
    public ImageView attrImg;
    public TextView playCount;

    public ViewVideo(View view) {
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        period = (TextView) view.findViewById(R.id.item_period);
        jcVideoPlayer = (JCVideoPlayerGame) view.findViewById(R.id.item_videoplayer);
        jcVideoPlayer.setJcUserAction(this);
        attrImg = (ImageView) view.findViewById(R.id.item_attricon);
        // With publishTime null, the parent's loadData skips the article time, so item_public_time
        // shows the click count set in loadData.
        publishTime = null;
        playCount = (TextView) view.findViewById(R.id.item_public_time);
        view.setOnClickListener(this);
        view.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        commentCount.setText(entity.getCommentNum() + "");
        playCount.setText(entity.getClickNum());
        if (entity.getArticleThumb() != null && entity.getArticleThumb().length > 0) {
            // This holder checks the thumbnail array for null and length before reading element 0.
            jcVideoPlayer.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), entity.getArticleThumb()[0]);
        } else {
            jcVideoPlayer.setUp(entity.getVideoCurl(), 1, entity.getArticleTitle(), "");
        }
        jcVideoPlayer.setNewsEntity(entity, entity.getUrlStatus());
        // The period is shown only when the player is idle and the entity has one; for example, a
        // recycled row whose player is running keeps the label hidden.
        if (!jcVideoPlayer.isPlaying() && !TextUtils.isEmpty(entity.getPeriod())) {
            period.setText(entity.getPeriod());
            period.setVisibility(View.VISIBLE);
        } else {
            period.setVisibility(View.GONE);
        }
        // The icon is hidden for an empty URL or a playing player; otherwise it is fetched, and
        // the response callback makes it visible.
        if (attrImg != null && (TextUtils.isEmpty(entity.getAttrIcon()) || jcVideoPlayer.isPlaying())) {
            if (attrImg.getVisibility() == View.VISIBLE) {
                attrImg.setVisibility(View.GONE);
            }
        } else {
            HttpManager.loadBitmap(entity.getAttrIcon(), "", 0, 0, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    if (response != null && attrImg != null) {
                        attrImg.setVisibility(View.VISIBLE);
                        attrImg.setImageBitmap(response);
                    }
                }
            }, null);
        }
    }

    @Override
    public void onEvent(int type, String url, int screen, Object... objects) {
        // Only event types 0 and 101 hide the overlays; other types leave them unchanged.
        if (type == 0 || type == 101) {
            if (period != null && period.getVisibility() == View.VISIBLE) {
                period.setVisibility(View.GONE);
            }
            if (attrImg != null && attrImg.getVisibility() == View.VISIBLE) {
                attrImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click that arrives before initView has set the player does nothing.
        if (jcVideoPlayer == null) return;
        jcVideoPlayer.prepareMediaPlayer();
    }
}
