/*
 * Loads banner images with Glide, center-cropped, first unwrapping ad beans into their image URL.
 */
package com.syletia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syletia.view.user.homepage.bean.AdReuslt;
import com.syletia.view.user.homepage.bean.UserMenu;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载(Glide), 居中裁剪铺满; 轮播的是广告条目时取其图片地址
 */
public class BannerGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof UserMenu.DataBean.ListBean.AdListBean) {
            // Ad beans are replaced by getImg(); any other path, such as a URL string, goes to
            // Glide as it is.
            path = ((UserMenu.DataBean.ListBean.AdListBean) path).getImg();
        } else if (path instanceof AdReuslt.DataBean) {
            path = ((AdReuslt.DataBean) path).getImg();
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Using the application context keeps the request off the page lifecycle.
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }
}
