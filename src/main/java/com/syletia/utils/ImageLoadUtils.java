package com.syletia.utils;

/**
 * 与 ImageLoader 相同的图片加载入口(首页以此名使用)
 */
public class ImageLoadUtils extends ImageLoader {

    private ImageLoadUtils() {
    }
}
