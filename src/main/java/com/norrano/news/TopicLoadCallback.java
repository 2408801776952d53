/*
 * Handles one topic page for TopicListActivity. The data field is parsed into TopicInfo. A refresh
 * clears the list and shows the header, and the page's articles are appended in both cases.
 * Missing or unparsable data goes through onError, which shows the error page only when the list
 * is still empty, so a failed load-more keeps the items already shown.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.norrano.news.bean.TopicInfo;
import com.syletia.callback.HttpCallback;

/**
 * 专题的一页: 刷新时换掉列表并显示专题介绍, 加载更多时接在后面; 没有数据时显示可重试的失败页
 */
class TopicLoadCallback extends HttpCallback {

    private final TopicListActivity activity;
    private final boolean isRefresh;

    TopicLoadCallback(TopicListActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(String result) {
        TopicInfo info = null;
        try {
            info = JSON.parseObject(result).getObject("data", TopicInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends pull-to-refresh on every path, before the early return.
        activity.listView.onRefreshComplete();
        if (info == null) {
            onError(null, null);
            return;
        }
        activity.topicInfo = info;
        if (isRefresh) {
            activity.adapter.items.clear();
            // showTopicHeader receives whether sepec exists, together with the info.
            activity.showTopicHeader(info.getSepec() != null, info);
        }
        if (info.getList() != null) {
            activity.adapter.items.addAll(info.getList());
        }
        activity.adapter.notifyDataSetChanged();
        activity.loadView.showSuccess();
    }

    @Override
    public void onError(HttpException error, String msg) {
        activity.listView.onRefreshComplete();
        if (activity.adapter.items.isEmpty()) {
            activity.loadView.showErrorPage();
        }
    }
}
