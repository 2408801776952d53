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
        dataList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.mall_title);
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        if (adapter == null) {
            adapter = new GoldExchangeAdapter(this);
            onAdapterCreated();
            refreshListView.setAdapter(adapter);
        }
        showState(2, null);
        netUtils.send_get(ApiUrls.goodsListUrl + (pageIndex + 1), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ShopListResponse<GoodsList> response = ShopListResponse.parse(result, GoodsList.class);
                if (response == null || response.error != 0) {
                    backPage(pageIndex);
                    showState(0, response == null ? null : response.msg);
                    return;
                }
                if (pageIndex == 0) {
                    dataList.clear();
                    adapter.clear();
                }
                dataList.addAll(response.data);
                adapter.addData(new ArrayList<GoodsList>(response.data));
                if (dataList.isEmpty()) {
                    showState(1, null);
                } else if (response.data.isEmpty()) {
                    backPage(pageIndex);
                    showState(3, getString(R.string.shop_no_more));
                } else {
                    showState(3, null);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                backPage(pageIndex);
                showState(0, null);
            }
        });
    }

    /**
     * 加载更多失败或没有更多时回到上一页
     */
    private void backPage(int failedPage) {
        if (failedPage > 0 && this.pageIndex == failedPage) {
            this.pageIndex--;
        }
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
