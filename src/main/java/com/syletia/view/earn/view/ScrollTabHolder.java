/*
 * Contract for pages under a shared collapsing header: pages report list scrolls with their page
 * index, and realign to the header when shown.
 */
package com.syletia.view.earn.view;

import android.widget.AbsListView;

/**
 * 带可折叠头部的分页：各页列表滚动时通知头部，切换页面时让新页对齐头部
 */
public interface ScrollTabHolder {

    /**
     * 切换到这一页时调整列表位置，使其与头部当前的位置对齐
     */
    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
