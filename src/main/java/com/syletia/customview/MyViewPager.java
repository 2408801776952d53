/*
 * A pager that keeps the touch gesture while it is more horizontal than vertical. On down it
 * blocks the parent from intercepting. On each move it keeps blocking only if the horizontal
 * distance from the down point is at least the vertical one. Any other action releases the parent.
 */
package com.syletia.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在列表头部的图片 ViewPager: 横向滑动时不让外层列表抢走触摸事件
 */
public class MyViewPager extends ViewPager {

    private float downX;
    private float downY;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocking on down stops the parent from taking the gesture before the first move
                // can be judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example: 30 across and 10 down keeps the gesture; 10 across and 30 down hands it
                // to the parent list.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            default:
                // getAction() is not masked, so secondary-pointer actions also land here and
                // release the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
