/*
 * Groups file helpers. Directory getters create their folder on demand through dir(), and cache
 * file names come from the MD5 hex of a URL or name. Other helpers read and write whole files as
 * strings, copy files, clear and size folders recursively, and check free space and installed
 * packages. The URL-based getters only build paths; callers create or read the files, and finding
 * a cache entry depends on md5 giving the same name for the same URL.
 */
package com.syletia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.syletia.config.AppConfig2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 文件工具: 离线缓存文件(按接口地址命名)、缓存清理与统计、安装包检查与安装
 */
public class AppFileUtils {

    /**
     * 离线缓存目录(列表缓存等). 离线下载在它的 download 子目录里, 与列表缓存分开.
     */
    public static File getOffLineFile() {
        // dir() creates the folder if it is missing, so each call may touch the disk.
        return dir(AppConfig2.newOffLinePath);
    }

    /**
     * 接口地址对应的离线缓存文件路径
     */
    public static String getOffFileByUrl(String url) {
        // The same URL always yields the same 32-character name, so a later read finds what an
        // earlier write stored; the file itself is not created.
        return new File(getOffLineFile(), md5(url)).getAbsolutePath();
    }

    /**
     * 离线下载时写入的文件(离线阅读读它), 按接口地址命名
     */
    public static File getNewOffFileByUrl(String url) {
        // Uses the same md5 name inside the download subfolder, so a list cache and an offline
        // download for one URL never overwrite each other.
        return new File(dir(AppConfig2.newOffLinePath + AppConfig2.fileSeparator + "download"), md5(url));
    }

    /**
     * 离线目录下按名称保存的文件
     *
     * @param create 为 true 时文件不存在就新建
     */
    public static File getOffFileByName(String name, boolean create) {
        File file = new File(getOffLineFile(), name);
        // A createNewFile failure is only printed, so the returned File may not exist.
        if (create && !file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 应用缓存目录下按名称的文件(发帖前压缩的图片)
     */
    public static File getOffFileByUrlNew(String name, Context context) {
        File folder = dir(new File(context.getCacheDir(), "upload").getAbsolutePath());
        // Every name gets a .jpg suffix after hashing.
        return new File(folder, md5(name) + ".jpg");
    }

    public static File getWebViewFile() {
        return dir(AppConfig2.webViewCachePath);
    }

    public static File getShareCacheFile() {
        return dir(AppConfig2.appExternalDataPath + AppConfig2.fileSeparator + "toutiaojunshi"
                + AppConfig2.fileSeparator + "share");
    }

    /**
     * 头像等待上传的图片文件
     */
    public static File getImageFile(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files dir is used instead.
        if (folder == null) {
            folder = context.getFilesDir();
        }
        folder.mkdirs();
        // Names use the current millisecond, so two calls in the same millisecond return the same
        // file.
        return new File(folder, "img_" + System.currentTimeMillis() + ".jpg");
    }

    public static String file2String(String path, String charset) {
        return path == null ? null : file2String(new File(path), charset);
    }

    /**
     * 读出整个文件, 文件不存在或读取失败时返回 null
     */
    public static String file2String(File file, String charset) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized once from the file length; the loop stops when the buffer is
            // full or the stream ends, and only offset bytes are decoded.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
            // An unknown charset throws UnsupportedEncodingException, which is an IOException, so
            // that case also returns null.
            return new String(data, 0, offset, charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean string2File(String content, String path) {
        return path != null && string2File(content, new File(path));
    }

    /**
     * 覆盖写入文件, 目录不存在时创建
     */
    public static boolean string2File(String content, File file) {
        // An empty string still truncates the file to zero bytes.
        if (content == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Always writes UTF-8, whatever charset file2String is later given.
            out.write(content.getBytes("utf-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 复制文件
     *
     * @param rewrite 目标已存在时是否覆盖
     */
    public static boolean copyfile(File from, File to, boolean rewrite) {
        if (from == null || !from.exists() || !from.isFile() || to == null) {
            return false;
        }
        // With rewrite false, an existing target is left untouched and false is returned.
        if (to.exists() && !rewrite) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // A failure mid-copy returns false and leaves the partly written target behind.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 删除目录下的全部内容(目录本身保留)
     */
    public static void clearCache(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        // Works depth-first: each subdirectory is emptied before its own delete, since File.delete
        // fails on a non-empty directory. Delete failures are ignored, and the root itself stays.
        for (File child : children) {
            if (child.isDirectory()) {
                clearCache(child);
            }
            child.delete();
        }
    }

    /**
     * 文件或目录的总字节数
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        // Example: a folder holding files of 100 and 50 bytes plus an empty subfolder sums to 150.
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 外部存储可用空间, 单位 MB
     */
    public static long getSDAvailableSize(Context context) {
        File path = context.getExternalFilesDir(null);
        if (path == null) {
            path = context.getFilesDir();
        }
        try {
            StatFs stat = new StatFs(path.getAbsolutePath());
            // Integer division by 1,048,576 truncates, e.g. 1,572,864 available bytes gives 1; any
            // exception gives 0.
            return stat.getAvailableBytes() / (1024 * 1024);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static boolean isExist(Context context, String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isinstall(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 距上次时间 lastTime(毫秒) 是否已超过 interval 小时
     */
    public static boolean isTime(String lastTime, SharedPreferences prefs, String interval) {
        long last = ParseUtils.toLong(lastTime);
        long hours = ParseUtils.toLong(interval);
        // Example: interval "2" gives 7,200,000 ms, so the result is true once that long has
        // passed since last.
        return System.currentTimeMillis() - last >= hours * 60 * 60 * 1000L;
    }

    /**
     * 安装包是否完整可解析
     */
    public static boolean getUninatllApkInfo(Context context, String apkPath) {
        if (apkPath == null || !new File(apkPath).exists()) {
            return false;
        }
        // getPackageArchiveInfo returns null when the archive cannot be parsed, so a truncated
        // download reports false.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return info != null;
    }

    /**
     * 打开安装界面安装 apk
     */
    public static void fixApps(Activity activity, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        try {
            // Fully qualified because this package has its own AppUtils; any exception is only
            // printed.
            com.velbenix.appupdate.utils.AppUtils.installApp(apkFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File dir(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            // The mkdirs result is ignored, so the returned File may still not exist.
            folder.mkdirs();
        }
        return folder;
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text hashes as the empty string, so all null inputs share one name.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("utf-8"));
            // BigInteger(1, ...) reads the digest as positive, and %032x restores leading zeros,
            // e.g. a digest starting 0x0f keeps its leading 0, so names are always 32 hex digits.
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            // Runs only when MD5 or UTF-8 is unavailable: returns the decimal hashCode, or "0" for
            // null.
            return String.valueOf(text == null ? 0 : text.hashCode());
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
