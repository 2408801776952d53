/*
 * Decides whether an already downloaded update APK can be reused instead of fetching it again.
 * checkFileExist rebuilds the cache path from the saved URL the same way FileDownloader builds
 * savePath. It stores that path in cachedFile so getDataFile can return it afterwards, even when
 * the check fails. The file is accepted only if it exists, that URL's completion flag is set and
 * its version code equals the expected one.
 */
package com.velbenix.appupdate.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class DownLoadFileHelper
{
    private final Context context;

    private File cachedFile; //缓存的apk文件

    public File getDataFile()
    {
        return cachedFile;
    }

    public DownLoadFileHelper(Context context)
    {
        this.context = context;
    }

    public boolean checkFileExist(String latestVersionCode)
    {
        String urlStr = SharedPreferencesUtils.getInstance(context).getURL();
        if (!TextUtils.isEmpty(urlStr))
        {
            cachedFile = new File(AppUtils.getCacheDir(context), "/toutiaojunshitemp/" + urlStr.substring(urlStr.lastIndexOf("/") + 1));
            if (cachedFile.exists())
            {
                return SharedPreferencesUtils.getInstance(context).getDownLoadStatus(urlStr) && isApkVersionMatch(cachedFile, latestVersionCode);
            }
        }
        return false;
    }

    private boolean isApkVersionMatch(File cachedFile, String latestVersionCode)
    {
        // A null file, an empty or non-numeric version, or a failed parse all return false.
        if (cachedFile == null || TextUtils.isEmpty(latestVersionCode))
        {
            return false;
        }
        int latestCode;
        try
        {
            latestCode = Integer.parseInt(latestVersionCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        com.velbenix.appupdate.utils.AppUtils.AppInfo apkInfo = com.velbenix.appupdate.utils.AppUtils.getApkInfo(cachedFile);
        int apkCode = 0;
        // An unreadable APK counts as version 0, so it matches only when the expected version is
        // "0".
        if (apkInfo != null)
        {
            apkCode = apkInfo.getVersionCode();
        }
        return apkCode == latestCode;
    }
}
