/*
 * Subclass that adds no behavior: each constructor forwards to DrawableLeftCenterTextView, so it
 * centers the left icon and text exactly as its parent does.
 */
package com.app.utils.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 左侧图标与文字一起居中显示的 TextView(同 DrawableLeftCenterTextView)
 */
public class DrawableLeftTextCenterTextView extends DrawableLeftCenterTextView {

    public DrawableLeftTextCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftTextCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftTextCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
