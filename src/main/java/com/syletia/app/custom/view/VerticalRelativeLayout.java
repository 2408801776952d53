/*
 * Takes over a touch gesture once it moves more vertically than horizontally and beyond the touch
 * slop. It then reports raw screen y values to a listener instead of letting the children handle
 * them. With no listener it intercepts nothing and behaves as a plain RelativeLayout.
 */
package com.syletia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 竖直拖动：纵向移动超过横向时接管触摸，把按下和当前的 y 交给监听，松手时交出最后的 y
 */
public class VerticalRelativeLayout extends RelativeLayout {

    public interface OnTouchMoveListener {
        void onVerticalMove(int downY, int currentY);

        void onVerticalRelease(int finalY);
    }

    private final int touchSlop;
    private OnTouchMoveListener listener;
    private float downX;
    private float downY;
    private boolean dragging;

    public VerticalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTouchMoveListener(OnTouchMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Screen coordinates, not view-relative ones, so every y handed to the listener is in
            // screen pixels.
            downX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = Math.abs(ev.getRawY() - downY);
            // Recomputed on every move. With slop 16, dy 30 and dx 10 starts the drag, while dy 30
            // and dx 40 does not.
            dragging = dy > touchSlop && dy > Math.abs(ev.getRawX() - downX);
        }
        return dragging && listener != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // downY is the raw y of the first press, so the listener gets the whole distance
                // since the touch began rather than a per-move delta.
                listener.onVerticalMove((int) downY, (int) ev.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onVerticalRelease((int) ev.getRawY());
                dragging = false;
                return true;
            default:
                // Returning true for the other actions, including a down that no child took, keeps
                // the rest of the gesture coming to this view.
                return true;
        }
    }
}
