/*
 * Shows all circles from the board-count endpoint in one list. Depending on how the screen was
 * opened, a tap either returns the chosen circle to the caller or opens that circle's thread page.
 * initPageName fixes the mode once from the intent, onLoadPage fetches the complete list in a
 * single POST, and onItemClick reads the same flag to pick the branch.
 */
package com.syletia.view.circle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syletia.adapter.BoardListAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.BoardListBean;
import com.syletia.bean.CircleList;
import com.syletia.config.ApiUrls;

import java.util.List;

/**
 * 全部圈子（boardCount）。由发帖页打开（"sendarticle"）时点选一个圈子带回 circleId、circleName；
 * 否则点开该圈子的帖子列表。
 */
public class CircleListActivity extends BaseListActivity<BoardListBean> {

    /**
     * Set once in initPageName. It is true whenever the intent carries a "sendarticle" string,
     * even an empty one.
     */
    private boolean forPick;

    @Override
    protected void initPageName() {
        forPick = getIntent().getStringExtra("sendarticle") != null;
        mPageName = getString(forPick ? R.string.circle_pick_title : R.string.circle_list_title);
    }

    @Override
    protected void onLoadPage(int pageIndex) {
        // No parameters are sent and pageIndex is ignored, so every load hands WholeListCallback
        // the entire list.
        netUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.boardCountUrl, new RequestParams(), new WholeListCallback() {
            @Override
            protected List<BoardListBean> parseList(String result) {
                CircleList circleList = null;
                // A parse failure is logged and left as null, so the base callback gets null
                // rather than an exception. A response whose data field is missing also yields
                // null.
                try {
                    circleList = JSONObject.parseObject(result, CircleList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return circleList == null ? null : circleList.getData();
            }

            @Override
            protected ListAdapter createAdapter(List<BoardListBean> list) {
                return new BoardListAdapter(list, CircleListActivity.this);
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // There is no paging here, so a pull-up only closes the refresh indicator.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BoardListBean board = itemAt(position);
        // itemAt can return null for a position that has no item, such as a header row. Such taps
        // are ignored.
        if (board == null) {
            return;
        }
        if (forPick) {
            Intent data = new Intent();
            data.putExtra("circleId", board.getFid());
            data.putExtra("circleName", board.getName());
            // The caller reads circleId and circleName only from a RESULT_OK result. finish() then
            // hands control back to the posting page.
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, CircleActivity.class);
            intent.putExtra("dataEntity", board);
            startActivity(intent);
        }
    }
}
