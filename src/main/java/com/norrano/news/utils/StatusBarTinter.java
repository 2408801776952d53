/*
 * Colors an activity's status bar from a color resource. It does so only after
 * setStatusBarTintEnabled(true) and only on Lollipop or later; otherwise the bar stays as it is.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarTinter {

    private final Activity activity;
    private boolean enabled;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        // Window.setStatusBarColor only exists from API 21.
        if (!enabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The color only shows when the translucent flag is off and the window draws the system
        // bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
