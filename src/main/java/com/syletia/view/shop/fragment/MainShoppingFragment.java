/*
 * Reuses ShoppingFragment's layout, cart badge and goods grid, and only hides the back view;
 * backView is set only once super.onCreateView has inflated the layout, so it must be hidden after
 * that call.
 */
package com.syletia.view.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主页第三个底部标签的商城页：商城首页，没有返回按钮。
 */
public class MainShoppingFragment extends ShoppingFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        backView.setVisibility(View.GONE);
        return rootView;
    }
}
