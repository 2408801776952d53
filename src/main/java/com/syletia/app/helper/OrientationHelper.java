/*
 * Switches one Activity's requested orientation between sensor-driven rotation and fixed portrait,
 * and release hands it back to the system. apply reads the static autoRotate flag; enabled and
 * active are separate statics that nothing here reads. applyActive and applyDefault simply call
 * enable and disable.
 */
package com.syletia.app.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 页面方向：随重力旋转或固定竖屏。autoRotate 为"自动旋转"开关的当前值，enabled、active 是它的另两个名字（一起设）
 */
public class OrientationHelper {

    /**
     * These are static, so one setting is shared by every helper instance.
     */
    public static boolean autoRotate, enabled, active;

    private final Activity activity;

    /**
     * @param sensor 为 true 时马上改为随重力旋转
     */
    public OrientationHelper(Activity activity, boolean sensor) {
        this.activity = activity;
        if (sensor) {
            enable();
        }
    }

    /**
     * 随重力旋转
     */
    public void enable() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * 固定竖屏
     */
    public void disable() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** 同 enable、disable */
    public void applyActive() {
        enable();
    }

    public void applyDefault() {
        disable();
    }

    /**
     * 按 autoRotate 开关设置方向
     */
    public void apply() {
        if (autoRotate) {
            enable();
        } else {
            disable();
        }
    }

    /**
     * 方向交还给系统
     */
    public void release() {
        // UNSPECIFIED lets the system choose the orientation again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
