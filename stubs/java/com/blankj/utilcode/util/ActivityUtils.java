// Stand-in for blankj utilcode's ActivityUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The activity on top of the app's stack, or null when none is alive.
     */
    public static Activity getTopActivity() {
        return Utils.getTopActivity();
    }

    /**
     * Starts the activity from the top activity, or from the application in a new task.
     */
    public static boolean startActivity(final Intent intent) {
        Context context = getTopActivity();
        if (context == null) {
            context = Utils.getApp();
        }
        PackageManager pm = context.getPackageManager();
        if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            LogUtils.e("ActivityUtils", "intent is unavailable");
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Finishes every activity of the app, from the top down.
     */
    public static void finishAllActivities() {
        List<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
