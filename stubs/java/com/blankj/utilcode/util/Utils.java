// Stand-in for blankj utilcode's Utils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the Application, and tracks the activities through ActivityLifecycleCallbacks so the top
 * activity and the app's foreground/background changes are known.
 */
public final class Utils {

    private static Application sApp;

    private static final ActivityLifecycleImpl ACTIVITY_LIFECYCLE = new ActivityLifecycleImpl();

    private Utils() {
    }

    public static void init(final Application app) {
        if (app == null || sApp == app) {
            return;
        }
        if (sApp != null) {
            // Another Application (a new test run in the same process): forget the old one's state.
            sApp.unregisterActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
            ACTIVITY_LIFECYCLE.reset();
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
    }

    public static Application getApp() {
        if (sApp == null) {
            // Not initialised yet: take the running application from ActivityThread.
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    init((Application) app);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sApp == null) {
                throw new NullPointerException("u should init first");
            }
        }
        return sApp;
    }

    static List<Activity> getActivityList() {
        return new LinkedList<>(ACTIVITY_LIFECYCLE.activities);
    }

    static Activity getTopActivity() {
        List<Activity> list = ACTIVITY_LIFECYCLE.activities;
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    static void addOnAppStatusChangedListener(OnAppStatusChangedListener listener) {
        if (listener != null && !ACTIVITY_LIFECYCLE.statusListeners.contains(listener)) {
            ACTIVITY_LIFECYCLE.statusListeners.add(listener);
        }
    }

    public interface OnAppStatusChangedListener {

        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private static final class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

        final List<Activity> activities = new CopyOnWriteArrayList<>();

        final List<OnAppStatusChangedListener> statusListeners = new CopyOnWriteArrayList<>();

        private int foregroundCount;

        private int configCount;

        // The first start is no return to the foreground: only a return after onBackground is.
        private boolean background;

        void reset() {
            activities.clear();
            statusListeners.clear();
            foregroundCount = 0;
            configCount = 0;
            background = false;
        }

        private void setTop(Activity activity) {
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (!background) {
                setTop(activity);
            }
            if (configCount < 0) {
                configCount++;
            } else {
                foregroundCount++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
            if (background) {
                background = false;
                for (OnAppStatusChangedListener listener : statusListeners) {
                    listener.onForeground(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                configCount--;
            } else {
                foregroundCount--;
                if (foregroundCount <= 0) {
                    foregroundCount = 0;
                    background = true;
                    for (OnAppStatusChangedListener listener : statusListeners) {
                        listener.onBackground(activity);
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
