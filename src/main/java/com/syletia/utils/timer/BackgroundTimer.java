/*
 * Keeps one shared main-thread timer. postDelayed schedules a runnable that sets the static
 * timeElapsed flag after the given number of seconds, and resetMessages cancels any pending run
 * and clears the flag.
 */
package com.syletia.utils.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * 应用退到后台后的计时: 到时后 timeElapsed 置为 true, 回到前台时据此决定是否再显示开屏
 */
public class BackgroundTimer {

    public static volatile boolean timeElapsed = false;

    private static BackgroundTimer instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable elapsed = new Runnable() {
        @Override
        public void run() {
            timeElapsed = true;
        }
    };

    public static synchronized BackgroundTimer getInstance() {
        if (instance == null) {
            instance = new BackgroundTimer();
        }
        return instance;
    }

    /**
     * 取消未到时的计时, 并清除到时标记
     */
    public void resetMessages() {
        handler.removeCallbacks(elapsed);
        timeElapsed = false;
    }

    /**
     * @param seconds 在后台停留多少秒后算到时
     */
    public void postDelayed(int seconds) {
        // Negative seconds are clamped to 0, so -5 posts with no delay and 30 gives 30000 ms. Each
        // call posts again and does not remove earlier posts.
        handler.postDelayed(elapsed, Math.max(0, seconds) * 1000L);
    }
}
