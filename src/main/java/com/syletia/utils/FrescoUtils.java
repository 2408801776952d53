/*
 * Prepares a Fresco SimpleDraweeView for news list images. One method sets a controller and the
 * other sets the drawable hierarchy; both change the passed view in place.
 */
package com.syletia.utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syletia.app.R;

/**
 * 新闻列表图片控件的 Fresco 设置
 */
public class FrescoUtils {

    /**
     * 点击失败图片可重试, 复用已有控制器
     */
    public static void setNewsListImgController(SimpleDraweeView view) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setTapToRetryEnabled(true)
                .build());
    }

    /**
     * 居中裁剪, 带占位图与渐显
     */
    public static void setNewsListImgHierarchy(SimpleDraweeView view) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (hierarchy == null) {
            return;
        }
        // Only the loaded image is center-cropped. The placeholder and the failure image share one
        // drawable stretched with FIT_XY to fill the view, and the 200 ms fade runs as the image
        // replaces the placeholder.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImage(R.drawable.utilviews_image_default_bg, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(R.drawable.utilviews_image_default_bg, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFadeDuration(200);
    }
}
