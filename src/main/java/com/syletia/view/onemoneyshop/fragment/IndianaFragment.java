/*
 * Lists indiana phases from homepage/index page by page in a base list fragment. requestData sends
 * the shared page counter; a refresh clears dataList first, and a load-more appends. The counter
 * is stepped back after a failed load-more or an empty one, so it matches the pages actually
 * received. Replies that arrive after the fragment is detached are ignored.
 */
package com.syletia.view.onemoneyshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.base.BaseListFragment;
import com.syletia.bean.IndianaGetBean;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.onemoneyshop.activity.OneShopDetailActivity;
import com.syletia.view.onemoneyshop.adapter.IndianaListAdapter;
import com.syletia.view.shop.manager.ShopListResponse;

import java.util.ArrayList;

/**
 * 一元夺宝：进行中和已开奖的期次（ego homepage/index，分页）。点一期进入 OneShopDetailActivity。
 */
public class IndianaFragment extends BaseListFragment<IndianaGetBean.DataBean> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created here so initView can bind the adapter to it.
        dataList = new ArrayList<>();
    }

    @Override
    public void initView() {
        adapter = new IndianaListAdapter(dataList, hostActivity);
        refreshListView.setAdapter(adapter);
    }

    @Override
    protected void requestData(final boolean isRefresh) {
        if (isRefresh) {
            showState(2, null);
        }
        ApiParams params = new ApiParams();
        params.addPublicParameter("homepage", "index");
        // page is sent as it is. This method never raises it; it only steps it back.
        params.addBodyParameter("page", page);
        netUtils.postEgoByVolley(this, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Stops the callback from touching views or resources after the fragment was
                // detached while the request ran.
                if (!isAdded()) {
                    return;
                }
                ShopListResponse<IndianaGetBean.DataBean> response = ShopListResponse.parse(result, IndianaGetBean.DataBean.class);
                if (response == null || response.error != 0) {
                    failed(isRefresh, response == null ? null : response.msg);
                    return;
                }
                if (isRefresh) {
                    dataList.clear();
                }
                dataList.addAll(response.data);
                adapter.notifyDataSetChanged();
                // An empty list after merging gives state 1; otherwise state 3 is shown.
                if (dataList.isEmpty()) {
                    showState(1, null);
                } else {
                    if (!isRefresh && response.data.isEmpty()) {
                        // A load-more that brought no rows steps page back, so the next attempt
                        // asks for the same page again; for example, an empty page 3 leaves page
                        // at 2.
                        page--;
                    }
                    showState(3, null);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (isAdded()) {
                    failed(isRefresh, null);
                }
            }
        });
    }

    private void failed(boolean isRefresh, String msg) {
        // Only a load-more past page 1 is rolled back. A failed page 3 leaves page 2, and a failed
        // refresh leaves page unchanged.
        if (!isRefresh && page > 1) {
            page--;
        }
        showState(0, msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position includes list header rows, so their count is subtracted. Positions that
        // land outside dataList, such as headers, are ignored.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        Intent intent = new Intent(hostActivity, OneShopDetailActivity.class);
        intent.putExtra(OneShopDetailActivity.EXTRA_PHASE_ID, dataList.get(index).getPhase_id());
        startActivity(intent);
    }
}
