/*
 * Loads a URL into an ImageView with Glide, optionally with placeholder and error images. Before
 * each request, a guard skips it when either argument is null or when the Activity context is
 * finishing or destroyed.
 */
package com.syletia.image.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载: 可指定加载中和加载失败时显示的图片
 */
public class ImageLoadHelper {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * placeholder and error go straight to RequestOptions, so they are drawable resource ids.
     */
    public static void loadImageView(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    /**
     * 页面已销毁时 Glide 会抛异常, 这时不再加载
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        // Only an Activity context is checked here; any other context, such as the application,
        // always passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
