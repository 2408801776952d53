/*
 * Shows the wallet page: a list header with the balance and a help link, and below it the exchange
 * records loaded one page at a time. Each page load posts to the exchange-details endpoint and
 * hands the parsed page to the base list class, which calls back onPageAdded when rows change.
 * Loading the first page also refreshes the balance with a separate request. Tapping help opens
 * the help page in PayDetailsActivity.
 */
package com.syletia.view.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.adapter.WalletExchangeAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.WalletExchangeItem;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.shop.manager.ShopListResponse;

import java.util.ArrayList;

/**
 * 我的钱包：余额（ApiUrls.walletBalanceUrl）和兑换记录（ApiUrls.exchangeDetailsUrl，分页）；
 * 帮助说明在网页中打开（ApiUrls.helpfulUrl）。
 */
public class WalletActivity extends BaseListActivity<WalletExchangeItem> {

    /**
     * Created on the first page load, together with the header; a non-null adapter means the
     * header is already in the list.
     */
    private WalletExchangeAdapter adapter;
    /**
     * Lives in the list header; it is only filled in by a successful balance response.
     */
    private TextView balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is created before super.onCreate, so it is non-null for anything done during
        // creation, and the adapter built later wraps this same instance.
        dataList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.wallet_title);
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        // Runs only on the first load, so the header is added once and the adapter is set once,
        // even across refreshes.
        if (adapter == null) {
            View header = getLayoutInflater().inflate(R.layout.wallet_header, null);
            balanceText = (TextView) header.findViewById(R.id.text_wallet_balance);
            header.findViewById(R.id.text_wallet_help).setOnClickListener(this);
            refreshListView.getRefreshableView().addHeaderView(header);
            adapter = new WalletExchangeAdapter(dataList, this);
            refreshListView.setAdapter(adapter);
        }
        // Page 0 is the first load or a pull-to-refresh, so the balance is fetched again only
        // then.
        if (pageIndex == 0) {
            loadBalance();
        }
        showState(2, null);
        ApiParams params = new ApiParams();
        // The request counts pages from 1 while pageIndex counts from 0: pageIndex 0 sends page=1,
        // and pageIndex 2 sends page=3.
        params.addBodyParameter("page", pageIndex + 1);
        netUtils.post(params, ApiUrls.exchangeDetailsUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed with ShopListResponse into WalletExchangeItem rows, and
                // the base class merges them into dataList for this pageIndex.
                showPageResponse(pageIndex, ShopListResponse.parse(result, WalletExchangeItem.class), dataList, 3, null);
            }

            @Override
            public void onError(HttpException error, String msg) {
                onPageFailed(pageIndex, null);
            }
        });
    }

    @Override
    protected void onPageAdded() {
        // dataList is shared with the adapter, so a notify is enough to show the rows the base
        // class added.
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed request or an unparseable body leaves the balance text as it was and shows no
     * message.
     */
    private void loadBalance() {
        netUtils.post(new ApiParams(), ApiUrls.walletBalanceUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    JSONObject data = json.getJSONObject("data");
                    // The text is set only when "error" is 0 and a "data" object is present; any
                    // other response is ignored.
                    if (json.getIntValue("error") == 0 && data != null) {
                        balanceText.setText(getString(R.string.wallet_balance, data.getString("balance")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The help text in the header is the only view this handler acts on.
        if (v.getId() == R.id.text_wallet_help) {
            Intent intent = new Intent(this, PayDetailsActivity.class);
            intent.putExtra("url", ApiUrls.helpfulUrl);
            startActivity(intent);
        }
    }

    /**
     * Tapping an exchange record does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
