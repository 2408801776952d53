/*
 * Shows a short toast and silently ignores a null context or message; only the application context
 * is passed to Toast.
 */
package com.velbenix.account.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void makeText(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
