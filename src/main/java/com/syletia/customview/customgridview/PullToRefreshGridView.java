/*
 * A pull-to-refresh view from the handmark library whose scrolling content is a HeaderGridView. It
 * keeps a refresh flag that callers set and read, plus helpers that forward to inherited refresh
 * methods.
 */
package com.syletia.customview.customgridview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 下拉刷新的 HeaderGridView. isFlush 记录当前是否正在请求数据, 防止重复刷新.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    private boolean isFlush;

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new HeaderGridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }

    public boolean isFlush() {
        return isFlush;
    }

    public void setIsFlush(boolean isFlush) {
        // The flag only records a value; setting it does not change the view's state.
        this.isFlush = isFlush;
    }

    /**
     * 结束刷新, 头部和底部都收起
     */
    public void onRefreshComplete(Mode mode) {
        // The mode argument is ignored; the call forwards to the no-argument onRefreshComplete.
        onRefreshComplete();
    }

    /**
     * 显示底部加载中(上拉加载更多)
     */
    public void showFootView(Mode mode) {
        // The mode is ignored here as well.
        showFootView();
    }

    public void setState1(State state) {
        // Public access to the inherited setState.
        setState(state);
    }
}
