/*
 * Listens for Fresco's final image and sets the SimpleDraweeView's aspect ratio to the image's
 * width divided by its height, clamped to the optional bounds.
 */
package com.syletia.app.listener;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 图片加载完成后按图片的宽高比设置控件的宽高比，限制在 minRatio 与 maxRatio 之间（为 0 时不限制）
 */
public class AspectRatioListener<T extends ImageInfo> extends BaseControllerListener<T> {

    private final SimpleDraweeView view;
    private final float maxRatio;
    private final float minRatio;

    public AspectRatioListener(SimpleDraweeView view) {
        this(view, 0f, 0f);
    }

    public AspectRatioListener(SimpleDraweeView view, float maxRatio, float minRatio) {
        this.view = view;
        this.maxRatio = maxRatio;
        this.minRatio = minRatio;
    }

    @Override
    public void onFinalImageSet(String id, T imageInfo, Animatable animatable) {
        // A missing image or view, or a height of zero, leaves the view unchanged; the height
        // check also prevents a division by zero.
        if (imageInfo == null || view == null || imageInfo.getHeight() <= 0) {
            return;
        }
        float ratio = (float) imageInfo.getWidth() / imageInfo.getHeight();
        // Example: an 800×400 image gives 2.0, which becomes 1.5 with maxRatio 1.5. A 300×600
        // image gives 0.5, which becomes 0.75 with minRatio 0.75.
        if (maxRatio > 0 && ratio > maxRatio) {
            ratio = maxRatio;
        }
        if (minRatio > 0 && ratio < minRatio) {
            ratio = minRatio;
        }
        view.setAspectRatio(ratio);
    }
}
