/*
 * Static helpers for the update flow. They find a writable cache directory, read this app's
 * package info, and build the form parameters sent to the update server. They also derive a hashed
 * device identifier and install or inspect a downloaded APK. Most version and package lookups go
 * through getPackageInfo, which returns null on failure. installApp and getApkInfo take their
 * Context from Utils.getApp() instead of a parameter.
 */
package com.velbenix.appupdate.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import android.support.v4.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppUtils
{
    public static List<Activity> activities = new ArrayList<Activity>();

    /**
     * Prefers the external cache dir when storage is mounted, otherwise the internal cache dir,
     * and creates the chosen directory if it is missing. If the mounted path is unavailable, it
     * falls back to the external storage root. It returns null when none of these applies.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getCacheDir(Context c)
    {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            if (c.getExternalCacheDir() != null)
            {
                path = c.getExternalCacheDir().getPath();
            }
        }
        else
        {

            if (c.getCacheDir() != null)
            {
                path = c.getCacheDir().getPath();
            }
        }
        if (path != null)
        {
            File f = new File(path);
            if (!f.exists())
            {
                f.mkdirs();
            }
        }
        else
        {
            // 没有缓存目录时，若有SD卡则使用其根目录
            if (SdCardExit())
            {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return path;
    }

    public static boolean SdCardExit()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getVersion(Context context)
    {

        return getPackageInfo(context).versionCode + "";
    }

    /**
     * Concatenating with an empty string means a null versionName becomes the text "null".
     */
    public static String getVersionName(Context context)
    {

        return getPackageInfo(context).versionName + "";
    }

    /**
     * Returns null instead of throwing when package info could not be read.
     */
    public static String getPackage(Context ctx)
    {

        PackageInfo pi = getPackageInfo(ctx);
        if (pi == null)
        {
            return null;
        }
        return pi.packageName;
    }

    /**
     * Looks up this app's ApplicationInfo by its own package name and turns the launcher icon into
     * a bitmap. Returns null if that lookup fails.
     */
    public static Bitmap getAppIcon(Context context)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(getPackage(context), 0);
            context.getResources();
            Bitmap appIcon = drawableToBitmap(info.loadIcon(pm));
            return appIcon;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws at the drawable's intrinsic size, so the drawable needs a positive intrinsic width and
     * height, which Bitmap.createBitmap requires. It uses ARGB_8888 for any non-opaque format and
     * the smaller RGB_565 when opaque.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取包的信息
     */
    public static PackageInfo getPackageInfo(Context context)
    {
        // 相当于获取到apk里面的清单文件，状态拿到版本名称 版本号
        PackageInfo packageInfo = null;
        // Any failure is printed and swallowed, leaving null as the result.
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Adds the fields that route the request to the server's update handling, this package name,
     * and the channel from ChannelUtils under key "a". Returns the same params object it was
     * given.
     */
    public static RequestParams getMetaDatas(Context context, RequestParams t)
    {
        try
        {
            t.addBodyParameter("action", "app_update"); // 传一个标识，说明我们操作的是哪个模块
            t.addBodyParameter("controller", "system");
            t.addBodyParameter("app_package", getPackage(context));
            t.addBodyParameter("a", ChannelUtils.getChannelName(context));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return t;
    }

    // 卸载
    public static void unInstall(Context context, String packageName)
    {
        // Opens the system uninstall screen. A non-Activity context would need
        // FLAG_ACTIVITY_NEW_TASK, which is not set here.
        Uri uri = Uri.parse("package:" + packageName);
        context.startActivity(new Intent(Intent.ACTION_DELETE, uri));
    }

    /**
     * 获取apk包名packageName
     */
    public static String getAppPackage(Context context, File file)
    {
        // Reads the package name from an APK on disk without installing it. Null if the file is
        // absent or cannot be parsed.
        if (file.exists())
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null)
            {
                return packageInfo.packageName;
            }
        }
        return null;
    }

    /**
     * 添加公共请求参数
     */
    public static RequestParams addPublicParams(RequestParams t, Context context, String uid)
    {
        if (context == null)
        {
            return t;
        }

        /* 公共参数 */
        t.addBodyParameter("plat", "android");
        t.addBodyParameter("proct", "mierapp");
        t.addBodyParameter("versioncode", getVersion(context));
        t.addBodyParameter("user_id", uid);
        // Sends the hashed value from getIdentification, not the raw device ID.
        t.addBodyParameter("device_uuid", getIdentification(context));
        // Model and release are joined by a comma; e.g. model "X" on release "9" gives "X,9".
        t.addBodyParameter("os_version", android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE);
        t.addBodyParameter("app_version", getVersionName(context));
        t.addBodyParameter("os_sdk", android.os.Build.VERSION.SDK_INT + "");
        t.addBodyParameter("apps", "2");

        return t;
    }

    /**
     * Produces a stable per-install identifier. It uses the telephony device ID if readable,
     * otherwise a value cached in the config_file preferences, otherwise a new timestamp-based
     * value that is then cached. The chosen value is MD5-hashed into 32 lowercase hex characters.
     */
    public static String getIdentification(Context context)
    {

        String deviceId = "";
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission this throws, and a missing service gives a null
            // pointer. Both are caught, leaving deviceId empty or null, which the isEmpty check
            // below handles.
            deviceId = telephonyManager.getDeviceId();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(deviceId))
        {
            SharedPreferences sp = context.getSharedPreferences("config_file", Context.MODE_PRIVATE);

            if (sp != null)
            {
                deviceId = sp.getString("bdtest_imei", "");
            }

            if (TextUtils.isEmpty(deviceId))
            {
                // E.g. a clock reading of 12345 gives "no_imei_12345". Saving it makes later calls
                // reuse the same value instead of a new timestamp.
                long currentTimeMillis = System.currentTimeMillis();
                // 没值的前提：模拟器中 或 已经拒绝给APP读手机IMEI状态权限
                if (currentTimeMillis > 0)
                {
                    deviceId = "no_imei_" + currentTimeMillis;
                }
                else
                {
                    deviceId = "no_imei_no_time";
                }

                if (sp != null)
                {
                    Editor edit = sp.edit();
                    edit.putString("bdtest_imei", deviceId);
                    edit.commit();
                }
            }

        }

        // 用来消除唯一的特殊的字符
        byte[] sha256 = null;
        try
        {
            // MD5 gives 16 bytes. If the digest cannot be computed, the unhashed deviceId is
            // returned as is.
            sha256 = MessageDigest.getInstance("MD5").digest(deviceId.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
        }

        if (sha256 != null)
        {
            StringBuilder ret = new StringBuilder(sha256.length << 1);
            for (byte b : sha256)
            {
                // Masking maps signed bytes to 0..255, and values below 0x10 get a leading zero so
                // each byte is exactly two hex digits. E.g. 0x0A gives "0a" and -1 gives "ff".
                int c = b & 0xFF;
                if (c < 0x10)
                {
                    ret.append("0");
                }
                ret.append(Integer.toHexString(c));
            }
            deviceId = ret.toString();
        }
        return deviceId;
    }

    public static boolean checkApkInstall(Context context, String packageName)
    {
        // Null or empty names return false without querying the PackageManager.
        // GET_UNINSTALLED_PACKAGES also matches packages removed but whose data was kept.
        if (packageName == null || "".equals(packageName))
            return false;
        try
        {
            return (context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES) != null);
        }
        catch (NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Compares the top activity of the most recent task with this package. An empty task list
     * counts as foreground.
     */
    public static boolean isAppForground(Context mContext)
    {
        ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty())
        {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(mContext.getPackageName()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks at most 40 running services and needs an exact match on the full class name.
     */
    public static boolean isServiceWork(Context mContext, String serviceName)
    {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> runningService = myManager.getRunningServices(40);
        if (runningService.size() <= 0)
        {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++)
        {
            if (runningService.get(i).service.getClassName().equals(serviceName))
            {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    public static void putActivity(Activity activity)
    {
        activities.add(activity);
    }

    public static int getWidth(Activity activity)
    {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getHeight(Activity activity)
    {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * 安装下载好的apk
     */
    public static void installApp(String filePath)
    {
        Context context = Utils.getApp();
        File file = new File(filePath);
        if (!file.exists())
        {
            return;
        }
        // The authority must match a FileProvider declared with this package name plus
        // ".utilcode.provider", otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".utilcode.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because the application context is not an activity. The read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 读取apk文件的包信息
     */
    public static AppInfo getApkInfo(File apkFile)
    {
        // Parses only the version code from an APK on disk. Null when the file is absent or not a
        // readable package.
        if (apkFile == null || !apkFile.exists())
        {
            return null;
        }
        PackageInfo pi = Utils.getApp().getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        if (pi == null)
        {
            return null;
        }
        return new AppInfo(pi.versionCode);
    }

    /**
     * Immutable holder for the version code read from an APK.
     */
    public static class AppInfo
    {
        private final int versionCode;

        public AppInfo(int versionCode)
        {
            this.versionCode = versionCode;
        }

        public int getVersionCode()
        {
            return versionCode;
        }
    }
}
