/*
 * Hides the soft keyboard from the window of a given view, or of the activity's focused view when
 * no view is passed.
 */
package com.app.utils.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtil {

    public static void hideSoftInput(Activity activity, View view) {
        View target = view;
        if (target == null && activity != null) {
            target = activity.getCurrentFocus();
        }
        // With no view and no focused view the target stays null and the call below returns
        // without effect.
        hideSoftInput(target);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
