/*
 * Loads URLs into Fresco SimpleDraweeViews through one shared instance. Every public method calls
 * show, and they differ only in the listener passed and in cacheOnly: the loadImage and
 * loadImageWithListener variants pass the negated loadImage flag, while the avatar, icon and
 * display variants always pass false. show builds an image request, limits it to cache when asked,
 * and swaps in a controller that reuses the view's old one.
 */
package com.app.utils.util.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片加载(Fresco). load* 方法遵守无图模式: 关闭加载图片时只显示已缓存的图片;
 * display* 方法总是加载(头像、图标等).
 */
public class ImageLoader {

    private static ImageLoader instance;
    /**
     * Volatile so a toggle from any thread is seen by the next load call; it is read when each
     * request is made, not applied to requests already set.
     */
    private volatile boolean loadImage = true;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 无图模式开关, false 时 load* 不再走网络
     */
    public void setLoadImage(boolean loadImage) {
        this.loadImage = loadImage;
    }

    public void setLoadImageEnabled(boolean enabled) {
        setLoadImage(enabled);
    }

    public void loadImage(SimpleDraweeView view, String url) {
        // With loading off, cacheOnly is true and only cached copies can appear.
        show(view, url, null, !loadImage);
    }

    public void loadImage(SimpleDraweeView view, String url, ControllerListener<? super ImageInfo> listener) {
        show(view, url, listener, !loadImage);
    }

    public void loadImageWithListener(SimpleDraweeView view, String url, ControllerListener<? super ImageInfo> listener) {
        show(view, url, listener, !loadImage);
    }

    public void loadAvatar(SimpleDraweeView view, String url) {
        show(view, url, null, false);
    }

    public void loadIcon(SimpleDraweeView view, String url) {
        show(view, url, null, false);
    }

    public void display(SimpleDraweeView view, String url) {
        show(view, url, null, false);
    }

    public void displayImage(SimpleDraweeView view, String url) {
        show(view, url, null, false);
    }

    public void displayImageWithListener(SimpleDraweeView view, String url, ControllerListener<? super ImageInfo> listener) {
        show(view, url, listener, false);
    }

    public void displayAvatar(SimpleDraweeView view, String url) {
        show(view, url, null, false);
    }

    public void displayHeadImage(SimpleDraweeView view, String url) {
        show(view, url, null, false);
    }

    public void displayIcon(SimpleDraweeView view, String url) {
        show(view, url, null, false);
    }

    /**
     * url 为空时显示控件自身的占位图
     */
    public void displayImageWithDefault(SimpleDraweeView view, String url) {
        show(view, url, null, false);
    }

    private void show(SimpleDraweeView view, String url, ControllerListener<? super ImageInfo> listener, boolean cacheOnly) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty URL clears the view's image so its placeholder shows, and no request is
            // made.
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (cacheOnly) {
            // DISK_CACHE as the lowest permitted level lets the request be served from memory or
            // disk cache but never fetched from the network.
            builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
        }
        // Passing the old controller lets Fresco reuse it instead of allocating a new one; a null
        // listener simply means no callbacks.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(view.getController())
                .setControllerListener(listener)
                .build();
        view.setController(controller);
    }
}
