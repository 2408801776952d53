// Stand-in for blankj utilcode's ColorUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import android.os.Build;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour of a colour resource, read from the app's resources.
     */
    @SuppressWarnings("deprecation")
    public static int getColor(final int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Utils.getApp().getColor(id);
        }
        return Utils.getApp().getResources().getColor(id);
    }
}
