// Stand-in for blankj utilcode's ScreenUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The whole screen's width in pixels, system bars included.
     */
    public static int getScreenWidth() {
        return getRealSize().x;
    }

    /**
     * The whole screen's height in pixels, system bars included.
     */
    public static int getScreenHeight() {
        return getRealSize().y;
    }

    /**
     * The width in pixels the app can draw in.
     */
    public static int getAppScreenWidth() {
        return getAppSize().x;
    }

    /**
     * The height in pixels the app can draw in.
     */
    public static int getAppScreenHeight() {
        return getAppSize().y;
    }

    private static Point getRealSize() {
        Point point = new Point();
        WindowManager wm = getWindowManager();
        if (wm == null) {
            return point;
        }
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    private static Point getAppSize() {
        Point point = new Point();
        WindowManager wm = getWindowManager();
        if (wm == null) {
            return point;
        }
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    private static WindowManager getWindowManager() {
        return (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
    }
}
