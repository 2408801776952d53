// Stand-in for blankj utilcode's IntentUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import android.content.Intent;

public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * The intent that opens the package's launcher activity in a new task, or null when it has none.
     */
    public static Intent getLaunchAppIntent(final String pkgName) {
        Intent intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            return null;
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
