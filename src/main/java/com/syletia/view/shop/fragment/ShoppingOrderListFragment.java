/*
 * Each instance loads one order type from Order/orderList page by page into dataList and shows
 * each order through the inner OrderAdapter. requestData uses the base fragment's page counter and
 * steps it back by one when a load-more fails or returns no orders. Each order row builds its
 * goods views eagerly from a goods adapter, choosing the comment adapter for the wait-comment tab
 * or for orders flagged can_comment.
 */
package com.syletia.view.shop.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.adapter.OrderListAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListAdapter;
import com.syletia.base.BaseListFragment;
import com.syletia.bean.ShoppingCarEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.shop.adapter.OrderPJListAdapter;
import com.syletia.view.shop.manager.ShopListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类订单（Order/orderList，type：0 全部 1 待付款 2 待发货 3 待收货 4 待评价），分页加载。
 * 每个订单列出它的商品；待评价订单的商品带"评价"按钮。
 */
public class ShoppingOrderListFragment extends BaseListFragment<ShoppingOrderListFragment.OrderItem> {

    public static final String ARG_ORDER_TYPE = "order_type";
    /**
     * On this tab every order gets the comment adapter; on other tabs only orders with can_comment
     * 1 do.
     */
    public static final int TYPE_WAIT_COMMENT = 4;

    /**
     * 一个订单
     */
    public static class OrderItem {
        public String order_id;
        public String order_sn;
        public String status_desc;
        public String total_fee;
        /** 1 表示可以评价 */
        public int can_comment;
        public List<ShoppingCarEntity> goods;
    }

    /**
     * Read once in onCreate from the arguments; 0 (all orders) when none were given.
     */
    private int orderType;

    /**
     * Passing the type through arguments, not a field, lets it survive a recreation, because
     * Android restores a fragment's arguments.
     */
    public static ShoppingOrderListFragment newInstance(int orderType) {
        ShoppingOrderListFragment fragment = new ShoppingOrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ORDER_TYPE, orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderType = getArguments() != null ? getArguments().getInt(ARG_ORDER_TYPE, 0) : 0;
        // OrderAdapter reads this same list, so it must be created here, before initView builds
        // the adapter.
        dataList = new ArrayList<>();
    }

    @Override
    public void initView() {
        adapter = new OrderAdapter();
        refreshListView.setAdapter(adapter);
    }

    @Override
    protected void requestData(final boolean isRefresh) {
        if (isRefresh) {
            // Only a refresh shows the loading state; a load-more keeps the list on screen.
            showState(2, null);
        }
        ApiParams params = new ApiParams();
        params.addPublicParameter("Order", "orderList");
        params.addBodyParameter("type", orderType);
        params.addBodyParameter("page", page);
        httpUtils.post_shop(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ShopListResponse<OrderItem> response = ShopListResponse.parse(result, OrderItem.class);
                // A parse failure or a nonzero error leaves dataList untouched; a failed load-more
                // also takes back the page step so that page is not counted as loaded.
                if (response == null || response.error != 0) {
                    if (!isRefresh) {
                        page--;
                    }
                    // msg is only read when the response exists; a null response shows the failure
                    // state with no text.
                    showState(0, response == null ? null : response.msg);
                    return;
                }
                if (isRefresh) {
                    // A refresh replaces the list, while a load-more appends to it.
                    dataList.clear();
                }
                dataList.addAll(response.data);
                adapter.notifyDataSetChanged();
                if (dataList.isEmpty()) {
                    showState(1, hostActivity.getString(R.string.shop_order_empty));
                } else if (response.data.isEmpty()) {
                    page--;
                    showState(3, null);
                    showState(4, hostActivity.getString(R.string.shop_no_more));
                } else {
                    showState(3, null);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (!isRefresh) {
                    page--;
                }
                showState(0, null);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private class OrderAdapter extends BaseListAdapter<OrderItem> {

        OrderAdapter() {
            super(hostActivity, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, but every field and the goods layout are set again below,
            // so nothing from the old order remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.shop_order_item, parent, false);
            }
            OrderItem order = dataList.get(position);
            ((TextView) convertView.findViewById(R.id.text_order_sn)).setText(getString(R.string.shop_order_sn, order.order_sn == null ? "" : order.order_sn));
            ((TextView) convertView.findViewById(R.id.text_order_status)).setText(order.status_desc);
            ((TextView) convertView.findViewById(R.id.text_order_total)).setText(getString(R.string.shop_order_total, order.total_fee == null ? "" : order.total_fee));
            LinearLayout goodsLayout = (LinearLayout) convertView.findViewById(R.id.layout_order_goods);
            // Old goods views are removed first; otherwise a recycled row would keep the last
            // order's goods as well.
            goodsLayout.removeAllViews();
            // Null goods are treated as an empty list, so the row shows the order with no goods
            // views.
            List<ShoppingCarEntity> goods = order.goods == null ? new ArrayList<ShoppingCarEntity>() : order.goods;
            BaseAdapter goodsAdapter;
            if (orderType == TYPE_WAIT_COMMENT || order.can_comment == 1) {
                goodsAdapter = new OrderPJListAdapter(order.order_id, goods, hostActivity);
            } else {
                goodsAdapter = new OrderListAdapter(goods, hostActivity);
            }
            // Goods are added to a LinearLayout instead of a nested list, so each goods view is
            // built fresh with a null convertView and none are recycled.
            for (int i = 0; i < goodsAdapter.getCount(); i++) {
                goodsLayout.addView(goodsAdapter.getView(i, null, goodsLayout));
            }
            return convertView;
        }
    }
}
