/*
 * Adapts the generic pull-to-refresh container to list views. The constructor hooks a scroll
 * listener onto the list the superclass has already created; it tracks whether the end is in view
 * and fires OnLastItemVisibleListener when scrolling stops there. The two isReady methods tell the
 * superclass when a pull may start, and onRefreshStarted routes a started refresh to the
 * direction-specific listener as well as the plain one.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 可刷新视图为列表(AbsListView)的下拉刷新控件: 设置适配器, 空视图, 点击监听,
 * 区分下拉/上拉的刷新监听, 以及滑到最后一项的监听.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends PullToRefreshView<T> {

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private OnRefreshListener2<T> onRefreshListener2;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base constructor has already called createRefreshableView, so the list exists here.
        // This listener replaces any earlier scroll listener on it, and a later
        // setOnScrollListener on the list would replace this one.
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once per stop, only when the last scroll left the end in view.
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last or second-to-last item is on screen. Example: with 20 items,
                // first visible 15 and 4 visible gives 19 >= 19.
                lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** 列表无数据时显示的视图 (应已在布局中) */
    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected void onRefreshStarted(boolean fromStart) {
        // The plain OnRefreshListener runs first, then the pull-down or pull-up callback, chosen
        // by which end started the refresh.
        super.onRefreshStarted(fromStart);
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        // An empty list, or one with no laid-out children, counts as ready at both ends, so an
        // empty screen can still be pulled.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // The first row must be showing and not scrolled under the top padding.
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getListPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last row must be showing, and its bottom must not extend past the bottom padding.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getListPaddingBottom();
    }
}
