/*
 * A ViewPager whose swipe paging can be switched off with setScrollable(false); page changes made
 * in code still work.
 */
package com.syletia.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页频道的 ViewPager，可关闭手势翻页（setScrollable(false) 时只能通过代码翻页）
 */
public class HomePageViewPager extends ViewPager {

    private boolean scrollable = true;

    public HomePageViewPager(Context context) {
        super(context);
    }

    public HomePageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returning false lets touches go to the child pages or the parent instead
        // of being taken for paging.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
