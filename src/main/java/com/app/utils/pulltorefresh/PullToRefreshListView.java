/*
 * Supplies the list for the pull-to-refresh container: a SwipeMenuListView, which the base class's
 * list logic handles as a ListView.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.app.utils.swipemenulistview.SwipeMenuListView;

/**
 * 可下拉刷新的 ListView, getRefreshableView() 取得其中的 ListView (可侧滑出菜单的 SwipeMenuListView).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new SwipeMenuListView(context);
        // android.R.id.list gives the list a fixed id, so it can be found with findViewById.
        listView.setId(android.R.id.list);
        return listView;
    }
}
