/*
 * Binds a feed row with one thumbnail beside the shared text views. The thumbnail is sized 324 by
 * 232 unless the three-argument constructor supplies other values. That constructor stores the
 * values before calling initView, because initView applies them to the image view.
 */
package com.syletia.app.bean.news;

import android.view.View;

import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;

public class ViewNewsSmallImg extends ViewNewsParent {
    public NewsListImageView smallImg;
    private int width = 324;
    private int height = 232;

    public ViewNewsSmallImg(View view) {
        initView(view);
    }

    public ViewNewsSmallImg(View view, int width, int height) {
        this.width = width;
        this.height = height;
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        smallImg = (NewsListImageView) view.findViewById(R.id.item_small_image);

        ViewUtil.setViewSize(smallImg, width, height);

        view.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        // Only the first thumbnail is used, so the thumbnail array must have at least one entry.
        ImageLoader.getInstance().loadImage(smallImg, entity.getArticleThumb()[0]);
    }

    public void loadData(NewsEntity entity, String mMatchKey) {
        loadData(entity);
        super.matchTitle(entity.getArticleTitle(), mMatchKey);
    }
}
