/*
 * Persists update state in the private "config" preferences file: server update details, download
 * flags and day markers. Typed accessors delegate to generic helpers that write with commit().
 * getInstance shares one lazily created instance, keeping the Context of its first caller. Missing
 * values read as "" for strings, false for booleans and -1 for days.
 */
package com.velbenix.appupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SharedPreferencesUtils
{
    private final SharedPreferences preferences;

    private final Context context;

    public  final String prefsName = "config";

    private final String fileLenKey = "fileLen";

    /**
     * Prefix joined with a download URL, giving each URL its own completion flag.
     */
    private final String doneKey = "done";

    private final String downKey = "down";

    private final String packageKey = "package";

    private final String nameKey = "name";

    private final String desKey = "des";

    public  final String urlKey = "ulr";

    public  final String typeKey = "type";

    public  final String versionKey = "version";

    public  final String updateKey = "update";

    public  final String installKey = "intall";

    public final String dayKey = "day";

    public final String showInstallDayKey = "show_install_day";

    public SharedPreferencesUtils(Context context)
    {
        this.context = context;
        preferences = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferencesUtils instance;

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static SharedPreferencesUtils getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }

    public void saveUpdate(boolean isUpdate)
    {
        saveBoolean(installKey, isUpdate);
    }

    public boolean isUpdate()
    {
        return getBoolean(installKey);
    }

    public void saveInstall(boolean isInstall)
    {
        saveBoolean(installKey, isInstall);
    }

    public boolean isInstall()
    {
        return getBoolean(installKey);
    }

    public void saveDay(int day)
    {
        preferences.edit().putInt(dayKey, day).commit();
    }

    /**
     * Returns -1 when no day was saved. It is boxed as Integer but is never null.
     */
    public Integer getDay()
    {
        return preferences.getInt(dayKey, -1);
    }


    public void saveShowInstallDay(int day)
    {
        preferences.edit().putInt(showInstallDayKey, day).commit();
    }

    public Integer getShowInstallDay()
    {
        return preferences.getInt(showInstallDayKey, -1);
    }

    public void saveFileLen(String fileLen)
    {
        saveString(fileLenKey, fileLen);
    }

    public String getFileLen()
    {
        return getString(fileLenKey);
    }

    public void saveName(String name)
    {
        saveString(nameKey, name);
    }

    public String getName()
    {
        return getString(nameKey);
    }

    public void saveVersion(String version)
    {
        saveString(versionKey, version);
    }

    public String getVersion()
    {
        return getString(versionKey);
    }

    public void saveINSTALL_TYPE(String type)
    {
        saveString(typeKey, type);
    }

    public String getINSTALL_TYPE()
    {
        return getString(typeKey);
    }

    public void saveDes(String des)
    {

        saveString(desKey, des);
    }

    public String getDes()
    {
        return getString(desKey);
    }

    public void savePackage(String packageNames)
    {
        saveString(packageKey, packageNames);
    }

    public String getPackage()
    {
        return getString(packageKey);
    }

    public void saveURL(String url)
    {
        saveString(urlKey, url);
    }

    public String getURL()
    {
        return getString(urlKey);
    }

    public void saveDownLoadStatus(boolean b, String url)
    {
        saveBoolean(doneKey + url, b);
    }

    public boolean getDownLoadStatus(String url)
    {

        return getBoolean(doneKey + url);
    }

    /**
     * One global flag, unlike the per-URL completion flags.
     */
    public void saveIsDownLoad(boolean b)
    {
        saveBoolean(downKey, b);
    }

    public boolean getIsDownLoad()
    {
        return getBoolean(downKey);
    }

    // =========================基本类型=======================

    public void saveString(String key, String value)
    {
        // commit() writes synchronously on the calling thread before returning, as do the other
        // save helpers below.
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key)
    {
        return preferences.getString(key, "");
    }

    public void saveSet(String key, Set<String> sets)
    {
        preferences.edit().putStringSet(key, sets).commit();
    }

    public Set<String> getSet(String key)
    {
        // Returns null, not an empty set, when the key is absent. Callers must not modify the
        // returned set.
        Set<String> datas = preferences.getStringSet(key, null);
        return datas;
    }

    /**
     * All entries go into one editor and one commit, so they are stored together.
     */
    public void saveStrings(Map<String, String> strings)
    {
        Set<Entry<String, String>> sets = strings.entrySet();

        Editor edit = preferences.edit();

        for (Entry<String, String> e : sets)
        {
            edit.putString(e.getKey(), e.getValue());
        }

        edit.commit();
    }

    public void saveBoolean(String key, boolean boo)
    {
        preferences.edit().putBoolean(key, boo).commit();
    }

    /**
     * Returns false for absent keys and is never null. A key stored with a different type makes
     * getBoolean throw ClassCastException.
     */
    public Boolean getBoolean(String key)
    {
        return preferences.getBoolean(key, false);
    }

}
