/*
 * Keeps the screen on while a given player view is shown, through a lazily created shared
 * instance.
 */
package com.syletia.app.floating;

import android.app.Activity;
import android.content.Context;

import com.syletia.app.videoplayer1.JCVideoPlayerGame;

/**
 * 页面接回播放时：播放器所在页面保持亮屏
 */
public class VideoFloatHelper {

    private static VideoFloatHelper instance;

    public static synchronized VideoFloatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VideoFloatHelper();
        }
        return instance;
    }

    public void attach(Activity activity, JCVideoPlayerGame player) {
        // The flag holds the screen awake only while the player view is attached and visible.
        player.setKeepScreenOn(true);
    }
}
