/*
 * Fresco SimpleDraweeView whose four constructors all end by applying the shared news-list
 * controller and hierarchy from FrescoUtils, so every instance is set up the same way whether it
 * is inflated or built in code.
 */
package com.syletia.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syletia.utils.FrescoUtils;

/**
 * 列表中的图片，使用统一的Controller和Hierarchy
 */
public class NewsListImageView extends SimpleDraweeView {
    public NewsListImageView(Context context) {
        super(context);
        initController();
    }

    public NewsListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public NewsListImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }

    public NewsListImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initController();
    }
    /**
     * On every construction path the controller is applied before the hierarchy.
     */
    private void initController(){
        FrescoUtils.setNewsListImgController(this);
        FrescoUtils.setNewsListImgHierarchy(this);
    }
}
