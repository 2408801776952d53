/*
 * Single entry point for loading images into an ImageView. Each public method picks a set of
 * display options from ImageOptionsUtils and passes through the private display method. That
 * method sends SimpleDraweeView targets to Fresco and all other views to the Universal Image
 * Loader singleton.
 */
package com.syletia.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 应用内统一的图片加载入口(Universal Image Loader), 按大图/普通图/小图选用
 * ImageOptionsUtils 中的显示选项. Fresco 控件(SimpleDraweeView)直接交给 Fresco 加载.
 */
public class ImageLoader {

    /**
     * Lazily created shared instance; the constructor is protected so that ImageLoadUtils can
     * extend the class.
     */
    private static ImageLoader instance;

    protected ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void loadNormalImage(ImageView imageView, String url) {
        display(url, imageView, ImageOptionsUtils.getNewsListOptions(), null);
    }

    public void loadBigImage(ImageView imageView, String url) {
        display(url, imageView, ImageOptionsUtils.getBigImageHasBgOptions(), null);
    }

    public void loadBigImage(String url, ImageView imageView, ImageLoadingListener listener) {
        display(url, imageView, ImageOptionsUtils.getBigImageHasBgOptions(), listener);
    }

    public void loadSmallImage(ImageView imageView, String url) {
        display(url, imageView, ImageOptionsUtils.getSmallImgOptions(), null);
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        display(url, imageView, options, null);
    }

    /**
     * Unlike loadBigImage, this overload uses the big-image options, which have no placeholder.
     */
    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        display(url, imageView, ImageOptionsUtils.getBigImageOptions(), listener);
    }

    /**
     * 不显示占位背景、不带渐显动画
     */
    public void loadImageNoBack(String url, ImageView imageView, ImageLoadingListener listener) {
        display(url, imageView, ImageOptionsUtils.getOptionNoBackNoAnimImg(), listener);
    }

    /**
     * 有图时显示第一张（普通图），没有图时隐藏 imageView
     */
    public void loadFirstImage(ImageView imageView, List<String> pics) {
        // Only the first element is checked. A null or empty list, or an empty first url, hides
        // the view with GONE, so it takes no space in the layout.
        if (pics != null && pics.size() > 0 && !TextUtils.isEmpty(pics.get(0))) {
            imageView.setVisibility(View.VISIBLE);
            loadNormalImage(imageView, pics.get(0));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void display(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        // A Fresco view receives only the url; the options and the listener are not passed on this
        // path.
        if (imageView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) imageView).setImageURI(url);
            return;
        }
        uil().displayImage(url, imageView, options, listener);
    }
}
