/*
 * Decodes image files at a reduced sample size to limit memory use, and writes bitmaps back out as
 * JPEG.
 */
package com.syletia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片采样解码与保存
 */
public class ImageUtils {

    /**
     * 按 480x800 采样解码(头像上传)
     */
    public static Bitmap sampBitmap(String path) {
        return sampBitmapForSize(path, 480f, 800f);
    }

    /**
     * 按 720x1280 采样解码(分享图)
     */
    public static Bitmap sampBitmap2(String path) {
        return sampBitmapForSize(path, 720f, 1280f);
    }

    /**
     * 采样解码, 使图片不超过 maxWidth x maxHeight 的两倍以内
     */
    public static Bitmap sampBitmapForSize(String path, float maxWidth, float maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass reads only the width and height and allocates no
        // pixels. A file that cannot be read as an image leaves them non-positive, and the method
        // returns null.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until halving again would put both sides below the limits. For
        // example, 2000×3000 against 480×800 stops at 4, because 2000/8 = 250 and 3000/8 = 375 are
        // both under; it decodes to 500×750.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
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
     * 以 JPEG 保存, 成功返回 true
     */
    public static boolean saveBitmap2file(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is 90 out of 100. The result is whatever compress reports, and a file that
            // cannot be opened returns false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
