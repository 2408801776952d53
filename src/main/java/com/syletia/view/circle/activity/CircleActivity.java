/*
 * Pages through the threads of one board. initPageName takes the board from the intent and sets
 * the page title. onLoadPage posts the board's fid and a page number to the thread endpoint,
 * parses the result and either starts a new list or appends to the old one. Tapping a row opens
 * CircleDetailActivity with that thread.
 */
package com.syletia.view.circle.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.BoardListBean;
import com.syletia.bean.ForumEntityFather;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.view.circle.adapter.ThreadListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个圈子的帖子列表（"dataEntity" 为圈子），数据来自 thread_json（fid、page）
 */
public class CircleActivity extends BaseListActivity<ForumEntityFather> {

    private BoardListBean board;
    private ThreadListAdapter adapter;

    @Override
    protected void initPageName() {
        Object entity = getIntent().getSerializableExtra("dataEntity");
        // A missing or wrong-typed extra gives an empty board, so fid is sent as an empty string
        // and the title falls back to the string resource.
        board = entity instanceof BoardListBean ? (BoardListBean) entity : new BoardListBean();
        mPageName = TextUtils.isEmpty(board.getName()) ? getString(R.string.circle_board_title) : board.getName();
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        showState(2, null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("fid", board.getFid() == null ? "" : board.getFid());
        // pageIndex counts from 0 and the server counts from 1, so pageIndex 0 sends page 1.
        params.addBodyParameter("page", String.valueOf(pageIndex + 1));
        netUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.threadJsonUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                List<ForumEntityFather> list = ForumEntityFather.parseList(result);
                // A null parse result shows state 0 and keeps the list as it was.
                if (list == null) {
                    showState(0, null);
                    return;
                }
                // The first page, or having no list yet, starts a fresh list and drops the adapter
                // so a new one is bound. Later pages append and only notify.
                if (dataList == null || pageIndex == 0) {
                    dataList = new ArrayList<ForumEntityFather>();
                    adapter = null;
                }
                dataList.addAll(list);
                if (adapter == null) {
                    adapter = new ThreadListAdapter(dataList, CircleActivity.this);
                    refreshListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Here state 1 means the combined list is empty, and state 3 means it has rows.
                showState(dataList.size() == 0 ? 1 : 3, null);
            }

            @Override
            public void onError(HttpException error, String msg) {
                showState(0, null);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ForumEntityFather thread = itemAt(position);
        if (thread == null) {
            return;
        }
        // Threads from the list may lack a board name. Filling it from this board lets the detail
        // page show the board and link back to it.
        if (TextUtils.isEmpty(thread.getFname())) {
            thread.setFname(board.getName());
        }
        Intent intent = new Intent(this, CircleDetailActivity.class);
        intent.putExtra("news", thread);
        startActivity(intent);
    }
}
