/*
 * Binds a feed row with a video thumbnail and an overlay view. Both get the same size: 324 by 232
 * by default, or the pair given to the second constructor, which stores it before initView runs.
 * loadData binds the shared fields, then loads the first thumbnail.
 */
package com.syletia.app.bean.news;

import android.view.View;

import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;

public class ViewVideoSmallImg extends ViewNewsParent {
    public NewsListImageView smallImg;
    public View videoPic;
    private int width = 324;
    private int height = 232;

    public ViewVideoSmallImg(View view) {
        initView(view);
    }

    public ViewVideoSmallImg(View view, int width, int height) {
        this.width = width;
        this.height = height;
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        smallImg = (NewsListImageView) view.findViewById(R.id.item_small_image);
        videoPic = view.findViewById(R.id.item_video_pic);

        ViewUtil.setViewSize(smallImg, width, height);
        // The overlay gets the same size as the thumbnail.
        ViewUtil.setViewSize(videoPic, width, height);

        view.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        ImageLoader.getInstance().loadImage(smallImg, entity.getArticleThumb()[0]);
    }

    /**
     * The title is highlighted after the normal bind, because loadData would otherwise overwrite
     * it.
     */
    public void loadData(NewsEntity entity, String mMatchKey) {
        loadData(entity);
        super.matchTitle(entity.getArticleTitle(), mMatchKey);
    }
}
