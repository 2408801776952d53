package com.syletia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syletia.AppApplication;

/**
 * Toast工具: 居中提示, 两秒内相同内容只提示一次
 */
public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String mLastStr = "";
    private static int mLastDrawable;
    private static long mLastTime;

    public static void makeText(String mString) {
        makeText(0, mString);
    }

    public static void makeText(final int drawable, final CharSequence mString) {
        if (mString == null || AppApplication.getApp() == null) {
            return;
        }
        long now = System.currentTimeMillis();
        String str = mString.toString();
        if (str.equals(mLastStr) && drawable == mLastDrawable && now - mLastTime < 2000) {
            return;
        }
        mLastStr = str;
        mLastDrawable = drawable;
        mLastTime = now;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = AppApplication.getApp();
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(createView(context, drawable, mString));
                toast.show();
            }
        });
    }

    /**
     * 显示系统样式的 Toast 提示消息
     */
    public static void showText(final String text) {
        if (text == null || AppApplication.getApp() == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.getApp(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static LinearLayout createView(Context context, int drawable, CharSequence text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        if (drawable != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setId(android.R.id.icon);
            imageView.setImageResource(drawable);
            layout.addView(imageView);
        }
        TextView textView = new TextView(context);
        textView.setId(android.R.id.text1);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        layout.addView(textView);
        return layout;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
