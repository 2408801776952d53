/*
 * Pages thread lists from the hot-thread endpoint into dataList, which ThreadListAdapter shares.
 * requestData posts type and page. showList then merges the result, replacing it on refresh and
 * appending otherwise, and picks the view state. Failures roll back the page counters. Taps open
 * CircleDetailActivity, and onActivityResult either prepends a newly posted thread or reloads.
 */
package com.syletia.view.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syletia.app.R;
import com.syletia.base.BaseListFragment;
import com.syletia.bean.ForumEntityFather;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.view.circle.activity.CircleDetailActivity;
import com.syletia.view.circle.activity.CircleListActivity;
import com.syletia.view.circle.adapter.ThreadListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区的帖子列表：dataType 0 为推荐（热帖），1 为精华。数据来自 hot_thread（type、page），
 * 点帖子进入帖子详情；发帖成功后新帖放在最前面。
 */
public class HotFourmFragment extends BaseListFragment<ForumEntityFather> {

    /**
     * Sent as "type" on every request, so it must be set before the first load.
     */
    private int dataType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * 打开全部圈子列表
     */
    public void gotoMoreCircle() {
        // Falls back to getActivity() when hostActivity is unset, and does nothing while the
        // fragment is detached.
        Activity host = hostActivity != null ? hostActivity : getActivity();
        if (host == null) {
            return;
        }
        host.startActivity(new Intent(host, CircleListActivity.class));
        host.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void requestData(final boolean isRefresh) {
        // The showState codes belong to BaseListFragment. Here 2 is shown before the request, 0 on
        // failure, 1 for an empty list and 3 when rows exist.
        showState(2, null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", String.valueOf(dataType));
        // page is the base-class counter; for a load-more it has already been advanced.
        params.addBodyParameter("page", String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.hotThreadUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                List<ForumEntityFather> list = ForumEntityFather.parseList(result);
                if (list == null) {
                    // A null list means the response could not be parsed. For a load-more, both
                    // counters drop back one so the same page is requested next time; for example,
                    // a failing page 3 is retried as page 3.
                    if (!isRefresh) {
                        page--;
                        currentPage--;
                    }
                    showState(0, null);
                    return;
                }
                showList(isRefresh, list);
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (!isRefresh) {
                    page--;
                    currentPage--;
                }
                showState(0, hostActivity.getString(R.string.base_list_error));
            }
        });
    }

    private void showList(boolean isRefresh, List<ForumEntityFather> list) {
        // Created lazily. The adapter holds this same list object, so clear and addAll are what
        // notifyDataSetChanged reflects.
        if (dataList == null) {
            dataList = new ArrayList<ForumEntityFather>();
        }
        if (isRefresh) {
            dataList.clear();
        }
        dataList.addAll(list);
        if (adapter == null) {
            // The first batch creates the adapter; later batches only notify it.
            adapter = new ThreadListAdapter(dataList, hostActivity);
            refreshListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (dataList.size() == 0) {
            showState(1, null);
        } else {
            // A load-more that returns zero rows keeps the list and shows the no-more message. A
            // refresh with rows shows no message.
            showState(3, !isRefresh && list.size() == 0 ? hostActivity.getString(R.string.circle_no_more) : null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count list header views such as the pull-to-refresh header. With one header,
        // position 1 maps to dataList index 0.
        int index = position - refreshListView.getRefreshableView().getHeaderViewsCount();
        if (dataList == null || index < 0 || index >= dataList.size()) {
            return;
        }
        Intent intent = new Intent(hostActivity, CircleDetailActivity.class);
        intent.putExtra("news", dataList.get(index));
        intent.putExtra("isShowHeadCircle", true);
        startActivity(intent);
    }

    /**
     * 发帖成功（110 / 50000）时把新帖放在最前面；从帖子详情返回（2）时刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Builds a new list with the posted thread first and the old rows after it. Passing it as
        // a refresh clears dataList before addAll, which is why the old rows must be copied into
        // the new list first.
        if (requestCode == 110 && data != null) {
            Object thread = data.getSerializableExtra("sendArticl");
            if (thread instanceof ForumEntityFather) {
                List<ForumEntityFather> list = new ArrayList<ForumEntityFather>();
                list.add((ForumEntityFather) thread);
                if (dataList != null) {
                    list.addAll(dataList);
                }
                showList(true, list);
            }
        } else if (requestCode == 2 && refreshListView != null) {
            // Request code 2 reloads from the start, but only once the list view exists.
            flushData();
        }
    }
}
