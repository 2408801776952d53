/*
 * Process-wide uncaught-exception hook that logs the thread name, package name and stack trace,
 * then hands the exception to whatever handler was the default before it.
 */
package com.syletia.utils;

import android.util.Log;

import com.syletia.AppApplication;

/**
 * 全局未捕获异常处理：记录日志后交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private final AppApplication application;
    /** The handler that was the default before this one, usually the system's, which ends the process. */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(AppApplication application) {
        this.application = application;
        // Captured at construction, so this object must be built before it is installed as the
        // default; the check in uncaughtException keeps it from calling itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName() + ", app " + application.getPackageName(), ex);
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
