/*
 * Two paged lists share one ListView, switched by tabs in a header. profits and records each have
 * their own list and adapter, and dataList mirrors whichever is visible for the base class's empty
 * checks. onLoadPage builds the header once, then requests a page for the active tab. Results flow
 * through showPageResponse into onPageAdded, and onClick switches tabs and reloads from page 0.
 */
package com.syletia.view.earn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.adapter.WeizCashRecordAdapter;
import com.syletia.adapter.WeizProfitAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.WeizProfitSource;
import com.syletia.bean.WeizRecoredData;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.shop.manager.ShopListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益：收益明细（ApiUrls.redEnvelopeUrl）和提现记录（ApiUrls.exchangeDetailsUrl，type=cash）两页，
 * 由表头的两个按钮切换，各自分页加载。
 */
public class WeizProfitActivity extends BaseListActivity<Object> implements View.OnClickListener {

    private final List<WeizProfitSource> profits = new ArrayList<>();
    private final List<WeizRecoredData> records = new ArrayList<>();
    private WeizProfitAdapter profitAdapter;
    private WeizCashRecordAdapter recordAdapter;
    private TextView profitTab;
    private TextView recordTab;
    /** true 显示提现记录 */
    private boolean showRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so syncDataList never meets a null list.
        dataList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.weiz_profit_title);
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        // profitAdapter is null only on the first load. The header and both adapters are built
        // once here, with the profit tab preselected.
        if (profitAdapter == null) {
            View header = getLayoutInflater().inflate(R.layout.weiz_profit_header, null);
            profitTab = (TextView) header.findViewById(R.id.tab_weiz_profit);
            recordTab = (TextView) header.findViewById(R.id.tab_weiz_record);
            profitTab.setOnClickListener(this);
            recordTab.setOnClickListener(this);
            profitTab.setSelected(true);
            refreshListView.getRefreshableView().addHeaderView(header);
            profitAdapter = new WeizProfitAdapter(this, profits);
            recordAdapter = new WeizCashRecordAdapter(this, records);
            refreshListView.setAdapter(profitAdapter);
        }
        showState(2, null);
        // The tab is captured per request. A response that arrives after the user switched tabs is
        // dropped in onSuccess and onError.
        final boolean forRecords = showRecords;
        ApiParams params = new ApiParams();
        // The server counts pages from 1 while pageIndex starts at 0, so pageIndex 0 requests page
        // 1.
        params.addBodyParameter("page", pageIndex + 1);
        String url;
        if (forRecords) {
            params.addBodyParameter("type", "cash");
            url = ApiUrls.exchangeDetailsUrl;
        } else {
            url = ApiUrls.redEnvelopeUrl;
        }
        netUtils.post(params, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (forRecords != showRecords) {
                    return;
                }
                // 表头的切换按钮要留在页面上，所以空列表只给提示
                String empty = getString(R.string.base_list_empty);
                if (forRecords) {
                    // The parsed page is added to the list that matches the captured tab.
                    showPageResponse(pageIndex, ShopListResponse.parse(result, WeizRecoredData.class), records, 3, empty);
                } else {
                    showPageResponse(pageIndex, ShopListResponse.parse(result, WeizProfitSource.class), profits, 3, empty);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (forRecords == showRecords) {
                    // A failure is reported only if its tab is still the visible one.
                    onPageFailed(pageIndex, null);
                }
            }
        });
    }

    @Override
    protected void onPageAdded() {
        // Notifies only the adapter currently attached to the ListView.
        if (showRecords) {
            recordAdapter.notifyDataSetChanged();
        } else {
            profitAdapter.notifyDataSetChanged();
        }
        syncDataList();
    }

    /** dataList 跟随当前显示的列表，供空页面判断 */
    private void syncDataList() {
        // dataList is a separate list refilled from the visible one, not an alias. Switching tabs
        // therefore needs this resync.
        dataList.clear();
        dataList.addAll(showRecords ? records : profits);
    }

    @Override
    public void onClick(View v) {
        boolean records = v.getId() == R.id.tab_weiz_record;
        // Ignores clicks from any view other than the two tabs.
        if (v.getId() != R.id.tab_weiz_profit && !records) {
            return;
        }
        // Tapping the tab already shown does nothing, so no reload is started.
        if (records == showRecords) {
            return;
        }
        showRecords = records;
        profitTab.setSelected(!records);
        recordTab.setSelected(records);
        // The adapter is swapped and dataList synced before reloading, so the base class sees the
        // new tab's rows.
        refreshListView.setAdapter(records ? recordAdapter : profitAdapter);
        syncDataList();
        // Restarts the newly shown tab from its first page.
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
