/*
 * The list is loaded in a single Address/addressList request into dataList and shown through
 * AddressListAdapter. The first call to onLoadPage also builds the adapter and an "add address"
 * footer that opens ShoppingAddressEdit with REQUEST_EDIT. When that editor returns RESULT_OK,
 * onActivityResult resets the page and loads again. onItemClick returns the tapped address only in
 * choose mode.
 */
package com.syletia.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.adapter.AddressListAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.OrderAddress;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.shop.manager.ShopListResponse;

import java.util.ArrayList;

/**
 * 收货地址列表（Address/addressList）：设默认、删除、编辑、新增。
 * 不带 start_way=1 打开时是选择地址：点一条地址把它作为结果（extra "address"）返回。
 */
public class ShoppingAddressList extends BaseListActivity<OrderAddress> {

    public static final int REQUEST_EDIT = 1;

    private AddressListAdapter adapter;
    private boolean chooseMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any start_way other than "1", including none, means choose mode; this and dataList are
        // set before super.onCreate, so both are ready before any base-class setup runs.
        chooseMode = !"1".equals(getIntent().getStringExtra("start_way"));
        dataList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.shop_address_title);
    }

    @Override
    protected void onLoadPage(int pageIndex) {
        // The adapter doubles as a first-load flag: footer and adapter are built once, and later
        // loads only fetch the data again.
        if (adapter == null) {
            // Only pull from the start is allowed, since the request sends no page parameter and
            // returns the whole list at once.
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            TextView addView = (TextView) getLayoutInflater().inflate(R.layout.shop_list_footer_button, null);
            addView.setText(R.string.shop_address_add);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(ShoppingAddressList.this, ShoppingAddressEdit.class), REQUEST_EDIT);
                }
            });
            // The footer is added before setAdapter, which older Android ListView versions require
            // for footer views.
            refreshListView.getRefreshableView().addFooterView(addView);
            adapter = new AddressListAdapter(this, dataList, null);
            refreshListView.setAdapter(adapter);
        }
        showState(2, null);
        ApiParams params = new ApiParams();
        params.addPublicParameter("Address", "addressList");
        netUtils.post_shop(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A null result (a body that could not be parsed) and a nonzero error both lead to
                // the failure state; only the latter passes the server's msg.
                ShopListResponse<OrderAddress> response = ShopListResponse.parse(result, OrderAddress.class);
                if (response == null) {
                    showState(0, null);
                } else if (response.error != 0) {
                    showState(0, response.msg);
                } else {
                    // The old contents are replaced, not appended to, because each load returns
                    // every address.
                    dataList.clear();
                    dataList.addAll(response.data);
                    adapter.notifyDataSetChanged();
                    // With no addresses, the loading view is marked successful and the pull
                    // refresh is ended directly.
                    if (dataList.isEmpty()) {
                        loadView.showSuccess();
                        refreshListView.onRefreshComplete();
                    } else {
                        showState(3, null);
                    }
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                showState(0, null);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header views, so they are subtracted; e.g. with no headers and 3
        // addresses, a tap on the footer gives index 3 and is ignored, as is every tap outside
        // choose mode.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (!chooseMode || index < 0 || index >= dataList.size()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("address", dataList.get(index));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // Resetting pageIndex before loadData makes the reload start from the first page after
            // an address was saved.
            pageIndex = 0;
            loadData();
        }
    }
}
