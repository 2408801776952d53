/*
 * Shows toasts from any thread: each public method funnels into showText or showWithIcon, which
 * hand a runnable to runOnMain. The runnable cancels the toast held in the static field before
 * building and showing a new one, so only the latest message stays visible. Because that field is
 * touched only inside these runnables, it is read and written on the main thread alone.
 */
package com.app.utils.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * 提示工具: 普通提示、长提示、带图标的居中提示. 可在任意线程调用.
 */
public class ToastUtil {

    /**
     * Bound to the main looper so runnables posted from worker threads run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    /**
     * Every single-string variant except showLong shows a short toast; the names differ only for
     * callers.
     */
    public static void show(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        showText(msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showTip(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showNotice(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showError(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int iconRes, String msg) {
        showWithIcon(iconRes, msg);
    }

    public static void showToast(int iconRes, String msg) {
        showWithIcon(iconRes, msg);
    }

    /**
     * 居中显示, 图标在上文字在下
     */
    public static void showWithIcon(final int iconRes, final String msg) {
        // Only null is rejected here, so an empty message still shows the icon with blank text,
        // unlike showText.
        if (msg == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = Utils.getApp();
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                // 16dp converted by display density, e.g. density 2.0 gives 32px of padding on
                // each side.
                int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
                layout.setPadding(padding, padding, padding, padding);
                layout.setBackgroundColor(0xCC000000);
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                layout.addView(icon);
                TextView text = new TextView(context);
                text.setTextColor(0xFFFFFFFF);
                text.setGravity(Gravity.CENTER);
                text.setText(msg);
                layout.addView(text);
                // The previous toast is cancelled just before the new one is assigned, keeping the
                // single-field replacement rule.
                cancel();
                toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    private static void showText(final String msg, final int duration) {
        // Null and empty messages are dropped before any thread hop.
        if (msg == null || msg.length() == 0) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancel();
                toast = Toast.makeText(Utils.getApp(), msg, duration);
                toast.show();
            }
        });
    }

    private static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once, keeping order with the caller; elsewhere
        // it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
