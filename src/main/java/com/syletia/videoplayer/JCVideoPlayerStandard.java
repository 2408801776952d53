/*
 * Extends the base player with a single-line title bar across the top and a VIP badge in the
 * top-right corner that starts hidden. setUp lets the base class store the title, shows it, and
 * loads an optional cover URL into the inherited thumbnail. The class also keeps an article for
 * sharing, plus a news id and URL status passed in from outside.
 */
package com.syletia.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.bean.NewsContent;
import com.syletia.image.loader.ImageLoadHelper;

/**
 * 带标题、封面图和 VIP 标记的播放器，详情页（NewsDetailFragment）使用
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    protected TextView titleView;
    private TextView vipView;
    private NewsContent shareBean;
    private String newsId;
    private String urlStatus;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        initStandard(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStandard(context);
    }

    /**
     * This runs after the base init, so the title and badge are added last and sit above the cover
     * image and play button.
     */
    private void initStandard(Context context) {
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setPadding(20, 10, 20, 10);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        vipView = new TextView(context);
        vipView.setText("VIP");
        vipView.setTextColor(0xFF3A2A00);
        vipView.setBackgroundColor(0xFFFFC83D);
        vipView.setPadding(12, 4, 12, 4);
        vipView.setVisibility(View.GONE);
        addView(vipView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /**
     * @param objects 标题、封面图地址
     */
    @Override
    public void setUp(String url, int screen, Object... objects) {
        // super.setUp must run first because it sets the title field that titleView shows. A null
        // title shows as empty text.
        super.setUp(url, screen, objects);
        titleView.setText(title);
        // The second extra is the cover URL. If it is missing, null or empty, the thumbnail keeps
        // whatever image it already had.
        if (objects != null && objects.length > 1 && objects[1] != null && !TextUtils.isEmpty(objects[1].toString())) {
            ImageLoadHelper.loadImageView(getContext(), objects[1].toString(), thumbImageView);
        }
    }

    /**
     * 分享时用的文章内容
     */
    public void setShareBean(NewsContent shareBean) {
        this.shareBean = shareBean;
    }

    public NewsContent getShareBean() {
        return shareBean;
    }

    public void setVideoData(String newsId, String urlStatus) {
        this.newsId = newsId;
        this.urlStatus = urlStatus;
    }

    /**
     * 显示 VIP 视频标记
     */
    public void isShowVip() {
        // Nothing in this class hides the badge again once it is shown.
        vipView.setVisibility(View.VISIBLE);
    }
}
