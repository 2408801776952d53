/*
 * Base page for the collapsing-header pager; it holds the ScrollTabHolder that subclasses report
 * their list scrolls to.
 */
package com.syletia.view.earn.view;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * 带可折叠头部的分页中的一页：滚动时转告 ScrollTabHolder（通常是宿主 Activity）
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    /**
     * Empty by default, so only subclasses that override it report scrolls; mScrollTabHolder stays
     * null until setScrollTabHolder is called.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }
}
