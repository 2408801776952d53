/*
 * When built from a path, loads the picked image file into a downscaled preview bitmap. The
 * no-argument constructor and the setters leave every field to the caller.
 */
package com.syletia.app.bean.topic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 发帖时选中的一张图片：文件、路径和缩略图
 */
public class SendImageBean {

    /** 缩略图的最长边（像素） */
    private static final int THUMB_SIZE = 300;

    private File file;
    private String path;
    private Bitmap image;

    public SendImageBean() {
    }

    /**
     * 取 path 的文件和缩略图；文件不存在或不是图片时 getFile 或 getImage 为 null
     */
    public SendImageBean(String path) {
        this.path = path;
        File f = new File(path);
        // Missing paths and directories leave file and image null, while path is still stored.
        if (f.isFile()) {
            file = f;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the width and height are read and no pixel memory
            // is allocated.
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while the long side divided by twice the sample is still at least
            // THUMB_SIZE. For a 4000×3000 image: 2000, 1000 and 500 pass, then 250 stops, so
            // sample is 8. If the file is not an image the bounds are -1 and the sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The loaded long side ends between 300 and 599 pixels. Images with a long side under
            // 600 load at full size, and a file that cannot be decoded leaves image null.
            image = BitmapFactory.decodeFile(path, options);
        }
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
