/*
 * Sets a pull-to-refresh list to Mode.BOTH so it responds to both pull-down refresh and pull-up
 * loading.
 */
package com.syletia.app.helper;

import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.pulltorefresh.PullToRefreshView;

/**
 * 列表的共用设置：可下拉刷新、上拉加载
 */
public class ListViewHelper {

    public static void init(PullToRefreshListView listView) {
        listView.setMode(PullToRefreshView.Mode.BOTH);
    }
}
