/*
 * Detaches a view from its ViewGroup parent, because Android throws when a view that still has a
 * parent is added to another container.
 */
package com.syletia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

    /**
     * 把 view 从它当前的父布局中移除, 以便重新添加到别的容器
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // A parent that is null or not a ViewGroup, such as a window's root, is left alone.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
