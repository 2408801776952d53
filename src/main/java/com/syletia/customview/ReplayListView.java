/*
 * A pull-to-refresh list with one public flag, replying. Callers set it while a load runs and
 * check it before starting another; the class itself never reads or writes it.
 */
package com.syletia.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 评论回复页的列表（下拉加载更早的回复）。replying 为 true 表示正在加载，这时不再发起加载。
 */
public class ReplayListView extends PullToRefreshListView {

    public boolean replying;

    public ReplayListView(Context context) {
        super(context);
    }

    public ReplayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
