/*
 * Shows centered short toasts through one shared Toast, changing the text and icon in its inflated
 * view rather than building a new toast each time. The makeText overloads without a Context skip a
 * repeat of the same content within 2000 ms, using static last-shown fields that they share, and
 * set isUse while they run. The Context overload always builds a fresh toast and replaces the
 * shared one. showText bypasses all of this with a plain system toast.
 */
package com.norrano.news.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.news.R;
import com.syletia.AppApplication;

/**
 * Toast工具
 */
public class ToastUtils {

    /**
     * Holds the last icon shown by the icon overload, used with mLastIconStr and mLastTime to skip
     * repeats.
     */
    private static int mDrawable;
    private static String mLastStr = "";
    private static String mLastIconStr = "";
    /**
     * Both overloads share this field, so a toast from either one restarts the 2000 ms window for
     * the other.
     */
    private static long mLastTime;
    static boolean isUse = false;

    @SuppressLint("HandlerLeak")
    static Handler handler = new ToastHandler();

    /**
     * The shared toast is created by the first successful call and reused afterwards; the Context
     * overload replaces it.
     */
    static Toast mToast;

    public static void makeText(String mString) {
        isUse = true;
        // The same text within 2000 ms is dropped: "Saved" at 0 ms shows, again at 1500 ms
        // returns, and at 2100 ms shows.
        if (mString.equals(mLastStr) && System.currentTimeMillis() - mLastTime < 2000) {
            return;
        }
        mLastStr = mString;
        mLastTime = System.currentTimeMillis();
        // Only the first call inflates a layout. Later calls change the text of whatever view the
        // shared toast already has, which may come from the icon layout.
        if (mToast == null) {

            try {
                mToast = new Toast(AppApplication.getApp());
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setDuration(Toast.LENGTH_SHORT);
                View v = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.an_positive_toast, null);
                TextView textView = (TextView) v.findViewById(android.R.id.text1);
                textView.setText(mString);
                mToast.setView(v);
                // After a successful build the handler gets message 0 with a 2000 ms delay; a
                // failed build sends it at once.
                handler.sendEmptyMessageDelayed(0, 2000);
            } catch (Exception e) {
                isUse = false;
                handler.sendEmptyMessage(0);
                return;
            }

        } else {
            if (mToast != null) {
                TextView textView = (TextView) mToast.getView().findViewById(android.R.id.text1);
                textView.setText(mString);
            } else {
                return;
            }
        }
        mToast.show();
        isUse = false;
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 显示 Toast 提示消息
     */
    public static void showText(String text) {
        Toast.makeText(AppApplication.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void makeText(int drawable, CharSequence mString) {
        isUse = true;
        if (AppApplication.getApp() == null) {
            return;
        }
        // A repeat needs the same drawable and the same text, compared as strings, within 2000 ms.
        if (drawable == mDrawable && String.valueOf(mString).equals(mLastIconStr) && System.currentTimeMillis() - mLastTime < 2000) {
            return;
        }
        mDrawable = drawable;
        mLastIconStr = String.valueOf(mString);
        mLastTime = System.currentTimeMillis();
        if (mToast == null) {
            try {
                mToast = new Toast(AppApplication.getApp());
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setDuration(Toast.LENGTH_SHORT);
                View v = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.an_toast, null);
                ImageView imageView = (ImageView) v.findViewById(android.R.id.icon);
                imageView.setImageResource(drawable);
                TextView textView = (TextView) v.findViewById(android.R.id.text1);
                textView.setText(mString);
                mToast.setView(v);
                handler.sendEmptyMessageDelayed(0, 2000);
            } catch (Exception e) {
                isUse = false;
                handler.sendEmptyMessage(0);
                return;
            }
        } else {
            // Without a view there is nothing to update, so the call clears isUse and ends.
            if (mToast.getView() == null) {
                isUse = false;
                return;
            }
            ImageView imageView = (ImageView) mToast.getView().findViewById(android.R.id.icon);
            // The null checks allow a reused view that lacks the icon or text id.
            if (null != imageView) {
                imageView.setImageResource(drawable);
            }

            TextView textView = (TextView) mToast.getView().findViewById(android.R.id.text1);
            if (null != textView) {
                textView.setText(mString);
            }
        }
        mToast.show();
        isUse = false;
    }

    public static void makeText(int drawable, String mString, Context mContext) {
        try {
            // Every call builds a new toast with the given context and makes it the shared mToast,
            // with no repeat check.
            mToast = new Toast(mContext);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);
            // The layout is still inflated from the application context, not from mContext.
            View v = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.an_toast, null);
            ImageView imageView = (ImageView) v.findViewById(android.R.id.icon);
            imageView.setImageResource(drawable);
            TextView textView = (TextView) v.findViewById(android.R.id.text1);
            textView.setText(mString);
            mToast.setView(v);
            handler.sendEmptyMessageDelayed(0, 2000);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
