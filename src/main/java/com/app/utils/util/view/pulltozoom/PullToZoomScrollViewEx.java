/*
 * ScrollView that passes each new vertical scroll offset to one optional ScrollListener, after the
 * normal scroll handling has run.
 */
package com.app.utils.util.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 上报滚动位置的 ScrollView(用于标题栏随滚动渐变)
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private ScrollListener scrollListener;

    public PullToZoomScrollViewEx(Context context) {
        super(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only t, the new top offset, is reported; horizontal and old offsets are dropped. With no
        // listener set, the call is skipped.
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }
}
