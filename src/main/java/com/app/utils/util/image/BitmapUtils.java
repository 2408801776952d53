/*
 * Decodes image files downsampled so the longest side stays within MAX_SIDE, and saves bitmaps
 * through a shared image helper.
 */
package com.app.utils.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片解码与保存
 */
public class BitmapUtils {

    /**
     * 最长边不超过 MAX_SIDE 的解码, 防止大图内存溢出
     */
    private static final int MAX_SIDE = 1280;

    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        // Sample doubles until the longest side fits, e.g. 4000px: 4000, 2000, then 1000 ≤ 1280
        // gives sample 4. An unreadable file leaves negative bounds, so sample stays 1 and the
        // second decode returns null.
        while (longest / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 按 JPEG 保存, 成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        return com.syletia.utils.ImageUtils.saveBitmap2file(bitmap, file);
    }
}
