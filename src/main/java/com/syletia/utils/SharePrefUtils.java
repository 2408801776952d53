/*
 * Wraps one private preference file named "useInfo", opened from the application on first use and
 * kept in a static field, with typed get and save helpers. Each save commits synchronously and
 * ignores the result. It also pushes the user's extra info to the account SDK as JSON and checks
 * whether a stored day differs from today.
 */
package com.syletia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.velbenix.account.AccountSdk;
import com.syletia.AppApplication;
import com.syletia.bean.UserInfo;

public class SharePrefUtils {
    private static SharedPreferences sharedPrefs;
    public static void saveUserInfo(UserInfo user) {
        AccountSdk.getInstance(AppApplication.getApp()).updataExpandAccountInformation(AppApplication.getApp(), JSONObject.toJSONString(user.getMoreInfo()));
    }

    /**
     * Compares today's day of the month with the int stored under key; a missing key defaults to
     * yesterday's number, so it counts as a new day. On a new day it resets
     * today_binding_phone_num to "0" and returns true. It does not store today under key, so the
     * caller must. An unparsable day returns true without the reset.
     */
    public static boolean getIsFirstByPamars(SharedPreferences pref, String key){
        String currentTime = TimeUtils.getCurrentTime("dd");
        long daySaved = -1,currentDay=-1;
        try {
            currentDay =Integer.valueOf(currentTime);
            daySaved =pref.getInt(key,(int)currentDay-1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return true;
        }
        if (currentDay != daySaved){
            AppApplication.getApp().saveStringInConfigFile("today_binding_phone_num", "0");
            return true;
        }else
            return false;
    }

    public static SharedPreferences getSharePf() {
        if (sharedPrefs == null)
            sharedPrefs = AppApplication.getApp().getSharedPreferences("useInfo", Context.MODE_PRIVATE);
        return sharedPrefs;
    }

    public static String getSharePf(String key, String def) {
        return getSharePf().getString(key,def);
    }

    public static int getSharePf(String key, int def) {
        return getSharePf().getInt(key,def);
    }

    public static boolean getSharePf(String key, boolean def) {
        return getSharePf().getBoolean(key,def);
    }

    public static void saveSharePf(String key,String value) {
        SharedPreferences.Editor editor = getSharePf().edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static void saveSharePf(String key,int value) {
        SharedPreferences.Editor editor = getSharePf().edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static void saveSharePf(String key,boolean value) {
        SharedPreferences.Editor editor = getSharePf().edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
}
