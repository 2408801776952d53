/*
 * Binds a feed row with three thumbnails. All three image views get the same size: 324 by 232 by
 * default, or the pair passed to the second constructor. That constructor stores the pair before
 * calling initView so it is in place when sizes are applied. loadData fills the shared fields
 * through the parent, then loads thumbnails 0, 1 and 2 into the three views in order.
 */
package com.syletia.app.bean.news;

import android.view.View;

import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;

public class ViewNewsThreeImg extends ViewNewsParent {

    public NewsListImageView oneImg;
    public NewsListImageView twoImg;
    public NewsListImageView threeImg;
    private int width = 324;
    private int height = 232;

    public ViewNewsThreeImg(View view) {
        initView(view);
    }

    /**
     * Both assignments must come before initView; otherwise the views would be sized with the
     * defaults.
     */
    public ViewNewsThreeImg(View view, int width, int height) {
        this.width = width;
        this.height = height;
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        oneImg = (NewsListImageView) view.findViewById(R.id.item_image_0);
        twoImg = (NewsListImageView) view.findViewById(R.id.item_image_1);
        threeImg = (NewsListImageView) view.findViewById(R.id.item_image_2);

        ViewUtil.setViewSize(oneImg, width, height);
        ViewUtil.setViewSize(twoImg, width, height);
        ViewUtil.setViewSize(threeImg, width, height);


        view.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        // Indexes 0 to 2 are read directly, so the thumbnail array must hold at least three
        // entries.
        ImageLoader.getInstance().loadImage(oneImg, entity.getArticleThumb()[0]);
        ImageLoader.getInstance().loadImage(twoImg, entity.getArticleThumb()[1]);
        ImageLoader.getInstance().loadImage(threeImg, entity.getArticleThumb()[2]);
    }

    public void loadData(NewsEntity entity, String mMatchKey) {
        loadData(entity);
        super.matchTitle(entity.getArticleTitle(), mMatchKey);
    }
}
