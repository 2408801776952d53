/*
 * Adapter for image-load outcomes in which every hook does nothing by default. Subclasses override
 * only the complete, failed or cancelled hook they need and receive the URI, the target view and
 * the bitmap or failure reason.
 */
package com.syletia.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载结果回调, 默认不做处理
 */
public abstract class ImageLoadCallback {

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
