// Stand-in for the novel SDK's internals: helpers of the guide screen. Events go to logcat, no ad app has been downloaded (so no install popup), and no Lottie animation is played.
package com.baidu.searchbox.discovery.novel.guide;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.baidu.searchbox.novel.common.ui.bdview.lottie.LottieAnimationView;

import sdk.novel.core.app.runtime.AppRuntime;
import sdk.novel.core.base.model.data.bean.AppendDownloadAdInfo;
import sdk.novel.core.theme.night.NightModeHelper;

public final class NovelUtils {
    private static final String TAG = "NovelUtils";

    private NovelUtils() {
    }

    public static void reportEvent(String id, String type, String page, String value) {
        Log.d(TAG, "event " + id + " " + type + " " + page + " " + value);
    }

    /** The ad app whose download finished, or null when there is none. */
    public static AppendDownloadAdInfo getDownloadedAdInfo(boolean isLegal) {
        return null;
    }

    public static void saveShowCount(String adId, int count) {
        AppRuntime.getAppContext().getSharedPreferences("novel_one_time_flags", Context.MODE_PRIVATE)
                .edit().putInt("append_download_ad_show_count_" + adId, count).apply();
    }

    public static String getAdEventSource(boolean isLegal) {
        return isLegal ? "reader" : "web";
    }

    /** The colour laid over icons: none by day, a dark veil by night. */
    public static int getIconFilterColor() {
        return NightModeHelper.isNightMode() ? 0x66000000 : Color.TRANSPARENT;
    }

    public static void playLottie(LottieAnimationView view, String jsonPath, String imagesFolder,
                                  float speed, int startFrame, int repeatCount,
                                  Animator.AnimatorListener listener) {
    }
}
