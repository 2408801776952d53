/*
 * Adds no code of its own; it builds the listener for a SimpleDraweeView, typed to ImageInfo
 * results.
 */
package com.syletia.app.callback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.syletia.app.listener.AspectRatioListener;

/**
 * 图片加载完成后控件取图片的宽高比，同 AspectRatioListener
 */
public class ImageTarget extends AspectRatioListener<ImageInfo> {

    public ImageTarget(SimpleDraweeView view) {
        super(view);
    }
}
