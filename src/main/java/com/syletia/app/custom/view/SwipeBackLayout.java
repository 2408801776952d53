/*
 * Wraps an activity's content so that a rightward drag starting near the left edge slides the
 * content with the finger. Released past a third of the width, the drag closes the activity.
 * Interception decides when a drag starts, and onTouchEvent then moves the first child and settles
 * it on release. attachToActivity must run before any drag, because the release step calls into
 * the stored activity.
 */
package com.syletia.app.custom.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：包住页面的内容，从左边缘向右滑过三分之一宽度时关闭页面
 */
public class SwipeBackLayout extends FrameLayout {

    private final int touchSlop;
    private Activity activity;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 把 activity 的内容放进这个布局
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the content; it is re-parented under this layout,
        // which then takes its place in the decor.
        ViewGroup content = (ViewGroup) decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A drag starts only when the press lands in the left tenth of the width and the finger
        // then moves right by more than the touch slop. For example, a 1080 px wide layout needs
        // downX < 108.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX < getWidth() / 10f
                && ev.getX() - downX > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Translation follows the finger's offset from downX and is clamped at 0, so the
                // content never moves left of where it started.
                getChildAt(0).setTranslationX(Math.max(0, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past one third of the width (360 px on a 1080 px layout) the activity is sent
                // back; otherwise the content snaps back to 0.
                if (getChildAt(0).getTranslationX() > getWidth() / 3f) {
                    activity.onBackPressed();
                } else {
                    getChildAt(0).setTranslationX(0);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
