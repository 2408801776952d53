/*
 * onCreateView inflates the title bar, points both badge fields at the same TextView and shows the
 * cart count that ShopCartManager already holds. onActivityCreated reads the cat_id argument and
 * attaches one ChildNewShopFragment that receives it. From onResume to onPause this fragment is
 * ShopCartManager's listener, so every setGoods_nums call updates its badge. flushData passes a
 * reload on to the child fragment.
 */
package com.syletia.view.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.view.shop.manager.ShopCartManager;

/**
 * 商城页：标题栏（购物车商品数角标）和商品格子（ChildNewShopFragment，homepage/new_index）。
 * 参数 cat_id 为 0 时是商城首页，否则是该分类的商品。
 */
public class ShoppingFragment extends Fragment implements ShopCartManager.OnCartNumChangeListener {

    public static final String ARG_CAT_ID = "cat_id";

    /** 购物车商品数角标（子页面直接设置） */
    public TextView cartNumText;
    /** 同一个角标，ChildShopFragment 用这个名字 */
    public TextView cartCountView;
    protected View backView;
    protected TextView titleText;
    private ChildNewShopFragment childFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shopping, container, false);
        backView = rootView.findViewById(R.id.shop_back);
        titleText = (TextView) rootView.findViewById(R.id.shop_title);
        cartNumText = (TextView) rootView.findViewById(R.id.shop_cart_num);
        cartCountView = cartNumText;
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Shows the current count straight away, because the listener is only set in onResume and
        // would otherwise leave the badge blank until the next change.
        onCartNumChange(ShopCartManager.getInstence().getGoods_nums());
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int catId = getArguments() != null ? getArguments().getInt(ARG_CAT_ID, 0) : 0;
        // Only a category page changes the title; 0 keeps the title from the layout.
        if (catId != 0) {
            titleText.setText(R.string.shop_category_title);
        }
        // After recreation the child manager already holds the restored child, so a new one is
        // added only when none exists.
        childFragment = (ChildNewShopFragment) getChildFragmentManager().findFragmentById(R.id.shop_content);
        if (childFragment == null) {
            childFragment = new ChildNewShopFragment();
            Bundle args = new Bundle();
            args.putString("index", "0");
            args.putInt("cat_id", catId);
            childFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.shop_content, childFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager keeps a single listener, so this replaces whatever page registered before
        // and the shop page now visible gets the updates.
        ShopCartManager.getInstence().setOnCartNumChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener stops count changes from reaching a paused fragment.
        ShopCartManager.getInstence().setOnCartNumChangeListener(null);
    }

    /**
     * 刷新商品列表
     */
    public void flushData() {
        if (childFragment != null) {
            childFragment.flushData();
        }
    }

    @Override
    public void onCartNumChange(int num) {
        // Guards against calls that come before onCreateView has found the badge view.
        if (cartNumText == null) {
            return;
        }
        // Zero or less hides the badge; e.g. 3 shows "3".
        if (num <= 0) {
            cartNumText.setVisibility(View.GONE);
        } else {
            cartNumText.setVisibility(View.VISIBLE);
            cartNumText.setText(String.valueOf(num));
        }
    }
}
