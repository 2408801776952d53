/*
 * Static helpers shared by pages. They set up list modes and close the dialog held by the account
 * module's DialogUtils singleton.
 */
package com.norrano.news.utils;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velbenix.account.utils.DialogUtils;

/**
 * 页面共用的设置: 可下拉刷新、上拉加载的列表, 关闭显示中的对话框
 */
public class UiHelper {

    public static void initPullToRefreshListView(Context context, PullToRefreshListView listView) {
        // BOTH turns on pull-down refresh and pull-up loading together.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    public static void dismissDialog() {
        DialogUtils.getInstance().dismissDialog();
    }
}
