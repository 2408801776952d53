/*
 * Gold-coin goods list built on BaseListActivity: each page request hands parsed goods to
 * showPageResponse for dataList, and onPageAdded then rebuilds the two-column adapter from the
 * whole list. Item clicks are left to the cells.
 */
package com.syletia.view.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.adapter.GoldExchangeAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.GoodsList;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.view.shop.manager.ShopListResponse;

import java.util.ArrayList;

/**
 * 金币商城：可用金币兑换的商品，两列，分页加载（ApiUrls.goodsListUrl）。点商品进入 MallDetailActivity。
 */
public class MallActivity extends BaseListActivity<GoodsList> {

    protected GoldExchangeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the list exists before any base-class setup runs.
        dataList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.mall_title);
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        // The adapter is built lazily on the first page load; onAdapterCreated runs before
        // setAdapter so subclasses can add headers.
        if (adapter == null) {
            adapter = new GoldExchangeAdapter(this);
            onAdapterCreated();
            refreshListView.setAdapter(adapter);
        }
        showState(2, null);
        // pageIndex is zero-based while server pages start at 1, so pageIndex 0 requests page 1.
        netUtils.send_get(ApiUrls.goodsListUrl + (pageIndex + 1), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                showPageResponse(pageIndex, ShopListResponse.parse(result, GoodsList.class), dataList, 1, null);
            }

            @Override
            public void onError(HttpException error, String msg) {
                onPageFailed(pageIndex, null);
            }
        });
    }

    @Override
    protected void onPageAdded() {
        // 适配器按两列分行，用全部商品重排
        adapter.clear();
        adapter.addData(new ArrayList<GoodsList>(dataList));
    }

    /**
     * 列表适配器建好、还没设给列表时调用（可加表头）
     */
    protected void onAdapterCreated() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 每行两个商品，点击由各自的格子处理
    }
}
