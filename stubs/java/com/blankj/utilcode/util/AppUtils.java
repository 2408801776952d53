// Stand-in for blankj utilcode's AppUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The listener hears when the app's first activity comes to the front and when its last one
     * leaves it.
     */
    public static void registerAppStatusChangedListener(final Utils.OnAppStatusChangedListener listener) {
        Utils.addOnAppStatusChangedListener(listener);
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    /**
     * Finishes every activity, then ends the process.
     */
    public static void exitApp() {
        ActivityUtils.finishAllActivities();
        System.exit(0);
    }
}
