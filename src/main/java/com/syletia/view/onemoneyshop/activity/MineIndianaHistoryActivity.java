/*
 * Lists the user's own indiana records page by page on top of the base list activity. onLoadPage
 * posts Order/myIndiana, and showPageResponse merges each parsed page into dataList. The adapter
 * is created on the first load. Tapping a row opens OneShopDetailActivity for that row's phase id.
 */
package com.syletia.view.onemoneyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.IndianaGetBean;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.onemoneyshop.adapter.IndianaListAdapter;
import com.syletia.view.shop.manager.ShopListResponse;

import java.util.ArrayList;

/**
 * 我的夺宝记录（ego Order/myIndiana，分页，需登录）。点一条进入该期详情。
 */
public class MineIndianaHistoryActivity extends BaseListActivity<IndianaGetBean.DataBean> {

    private IndianaListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the list exists before any work the base onCreate
        // does.
        dataList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.indiana_history_title);
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        // Created on the first page load and bound to the same dataList that the responses fill.
        if (adapter == null) {
            adapter = new IndianaListAdapter(dataList, this);
            refreshListView.setAdapter(adapter);
        }
        showState(2, null);
        ApiParams params = new ApiParams();
        params.addPublicParameter("Order", "myIndiana");
        // pageIndex counts from 0 but the server counts pages from 1, so index 0 is sent as page
        // 1.
        params.addBodyParameter("page", pageIndex + 1);
        netUtils.postEgoByVolley(this, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // ShopListResponse.parse and showPageResponse handle parsing and list updates, and
                // the history-empty text is passed for a result with no rows.
                showPageResponse(pageIndex, ShopListResponse.parse(result, IndianaGetBean.DataBean.class), dataList,
                        1, getString(R.string.indiana_history_empty));
            }

            @Override
            public void onError(HttpException error, String msg) {
                onPageFailed(pageIndex, null);
            }
        });
    }

    @Override
    protected void onPageAdded() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item from itemAt means no data row, and the tap is ignored.
        IndianaGetBean.DataBean item = itemAt(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, OneShopDetailActivity.class);
        intent.putExtra(OneShopDetailActivity.EXTRA_PHASE_ID, item.getPhase_id());
        startActivity(intent);
    }
}
