/*
 * Builds and caches the Universal Image Loader display options used across the app, one lazily
 * created static object per getter. Each getter goes through the shared builder, which turns on
 * memory and disk caching, EXIF rotation, exact scaling and RGB_565 bitmaps, then adds a
 * placeholder and a fade-in when asked. The day or night placeholder is read only when an option
 * is first built. Cached options therefore keep the old mode until reset clears them and the next
 * getter call rebuilds them.
 */
package com.syletia.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.config.AppConfig2;

/**
 * Universal Image Loader 的显示选项. 占位图随日间/夜间模式变化,
 * 切换模式后调用 updataOptions(), 图片设置改变后调用 reset().
 */
public class ImageOptionsUtils {

    private static DisplayImageOptions bigImageOptions;
    private static DisplayImageOptions bigImageHasBgOptions;
    private static DisplayImageOptions smallImgOptions;
    private static DisplayImageOptions circleOptions;
    private static DisplayImageOptions newsListOptions;
    private static DisplayImageOptions newsListOptions1;
    private static DisplayImageOptions whiteBgOptions;
    private static DisplayImageOptions goldExchangeOptions;
    private static DisplayImageOptions noBackNoAnimOptions;

    /**
     * Clearing every field is enough; nothing is rebuilt here, because the getters do that on
     * their next call.
     */
    public static synchronized void reset() {
        bigImageOptions = null;
        bigImageHasBgOptions = null;
        smallImgOptions = null;
        circleOptions = null;
        newsListOptions = null;
        newsListOptions1 = null;
        whiteBgOptions = null;
        goldExchangeOptions = null;
        noBackNoAnimOptions = null;
    }

    /**
     * 日夜间模式切换后重建选项
     */
    public static void updataOptions() {
        // Switching modes needs nothing beyond reset, because placeholder() is read again on each
        // rebuild.
        reset();
    }

    public static synchronized DisplayImageOptions getBigImageOptions() {
        if (bigImageOptions == null) {
            // Passing 0 means no loading, empty-uri or failure image is set for these options.
            bigImageOptions = builder(0, true).build();
        }
        return bigImageOptions;
    }

    public static synchronized DisplayImageOptions getBigImageHasBgOptions() {
        if (bigImageHasBgOptions == null) {
            // The big-with-background, small and news list options are built from the same
            // arguments, so they behave alike but are cached as separate objects.
            bigImageHasBgOptions = builder(placeholder(), true).build();
        }
        return bigImageHasBgOptions;
    }

    public static synchronized DisplayImageOptions getSmallImgOptions() {
        if (smallImgOptions == null) {
            smallImgOptions = builder(placeholder(), true).build();
        }
        return smallImgOptions;
    }

    public static synchronized DisplayImageOptions getCirCleOptions() {
        if (circleOptions == null) {
            // The avatar placeholder is fixed and does not follow night mode; the circle displayer
            // takes the place of a fade.
            circleOptions = builder(R.drawable.utilviews_avatar_default, false)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }
        return circleOptions;
    }

    public static synchronized DisplayImageOptions getNewsListOptions() {
        if (newsListOptions == null) {
            newsListOptions = builder(placeholder(), true).build();
        }
        return newsListOptions;
    }

    public static synchronized DisplayImageOptions getNewsListOptions1() {
        if (newsListOptions1 == null) {
            newsListOptions1 = builder(placeholder(), false).build();
        }
        return newsListOptions1;
    }

    public static synchronized DisplayImageOptions getWhiteBgOptions() {
        if (whiteBgOptions == null) {
            whiteBgOptions = builder(R.drawable.utilviews_image_white_bg, true).build();
        }
        return whiteBgOptions;
    }

    public static synchronized DisplayImageOptions getGoldExchangeOptions() {
        if (goldExchangeOptions == null) {
            goldExchangeOptions = builder(placeholder(), false).build();
        }
        return goldExchangeOptions;
    }

    public static synchronized DisplayImageOptions getOptionNoBackNoAnimImg() {
        if (noBackNoAnimOptions == null) {
            noBackNoAnimOptions = builder(0, false).build();
        }
        return noBackNoAnimOptions;
    }

    private static DisplayImageOptions.Builder builder(int placeholder, boolean fadeIn) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // A placeholder of 0 leaves the loading, empty-url and failure images all unset; any other
        // id is used for all three.
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder)
                    .showImageForEmptyUri(placeholder)
                    .showImageOnFail(placeholder);
        }
        if (fadeIn) {
            builder.displayer(new FadeInBitmapDisplayer(200));
        }
        return builder;
    }

    /**
     * readModeKey 为 false 时是夜间模式
     */
    private static int placeholder() {
        // Day mode is assumed when there is no application object or the setting is absent (its
        // default is true), so early calls still get the day placeholder.
        boolean day = AppApplication.getApp() == null
                || AppApplication.getApp().getBooleanInConfigFile(AppConfig2.readModeKey, true);
        return day ? R.drawable.utilviews_image_default_bg : R.drawable.utilviews_image_default_bg_night;
    }
}
