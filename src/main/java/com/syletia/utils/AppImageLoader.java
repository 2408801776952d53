package com.syletia.utils;

/**
 * 与 ImageLoader 相同的图片加载入口(部分页面以此名使用)
 */
public class AppImageLoader extends ImageLoader {

    private AppImageLoader() {
    }
}
