/*
 * Builds the Fresco image pipeline config. Bitmaps are decoded as RGB_565 with downsampling on,
 * and the main disk cache sits in a "fresco" folder under the application cache directory, capped
 * at 60 MB.
 */
package com.syletia.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 的图片管线配置: RGB_565 解码, 磁盘缓存放在应用缓存目录
 */
public class ImagePipelineConfigUtils {

    /**
     * 60 × 1024 × 1024 = 62,914,560 bytes; the L suffix keeps the product in long arithmetic.
     */
    private static final long MAX_DISK_CACHE_SIZE = 60L * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName("fresco")
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }
}
