/*
 * Creates image files for camera and cache use, deletes files or directory trees, sums their sizes
 * and opens a file with a system viewer. deleteFile and getFileSize recurse over listFiles for
 * directories, and openFile chooses a content or file URI by SDK level.
 */
package com.app.utils.util.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具: 拍照/裁剪用的临时文件、删除、统计大小、用系统程序打开
 */
public class FileUtils {

    /**
     * 在 dir 下新建拍照用的图片文件; dir 为空时用应用外部图片目录
     */
    public static File createImageFile(Context context, String dir) {
        // A null or empty dir uses the app's external files root; if that storage is unavailable
        // it returns null and internal files storage is used.
        File folder = dir == null || dir.length() == 0
                ? context.getExternalFilesDir(null) : new File(dir);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Name is IMG_, a yyyyMMdd_HHmmss timestamp, then System.nanoTime() % 1000, a varying
        // suffix so names made within the same second can differ. Only the path is built; the file
        // itself is not created here.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
                + "_" + System.nanoTime() % 1000 + ".jpg";
        return new File(folder, name);
    }

    public static File createTempImageFile(Context context, String dir) {
        File file = createImageFile(context, dir);
        try {
            // createNewFile returning false for an existing file is not treated as failure; only
            // an IOException yields null.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 在缓存目录下新建一个图片文件
     */
    public static File createCacheFile(String cacheDir) throws IOException {
        File folder = new File(cacheDir);
        // Directory and file creation failures are reported as IOException instead of a null
        // result.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("can't create " + cacheDir);
        }
        File file = new File(folder, "cache_" + System.currentTimeMillis() + ".jpg");
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("can't create " + file);
        }
        return file;
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are removed first because File.delete fails on a non-empty
                    // directory; the return value reports only the top-level delete.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(Context context, File file) {
        return deleteFile(file);
    }

    /**
     * 文件或目录的总字节数
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 用系统程序打开文件, apk 会进入安装界面
     */
    public static void openFile(File file, Context context) {
        if (file == null || !file.exists() || context == null) {
            return;
        }
        String name = file.getName();
        // Extension is the lower-cased text after the last dot, e.g. "Setup.APK" gives "apk"; a
        // name without a dot gives an empty extension.
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String type = "apk".equals(ext) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".utilcode.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
