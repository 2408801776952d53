/*
 * Clears ToastUtils' shared toast on a two-second timer.
 */
package com.norrano.news.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 两秒后放下复用的 Toast, 下次提示时重新创建; 正在使用时再等两秒
 */
class ToastHandler extends Handler {

    ToastHandler() {
        // Main looper, so ToastUtils' fields are touched on the UI thread.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (ToastUtils.isUse) {
            // Reschedules itself until isUse clears.
            sendEmptyMessageDelayed(0, 2000);
        } else {
            ToastUtils.mToast = null;
        }
    }
}
