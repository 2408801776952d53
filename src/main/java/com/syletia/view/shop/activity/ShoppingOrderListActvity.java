/*
 * Creates one ShoppingOrderListFragment and one tab view for each entry of the shop_order_tabs
 * array, using the entry's index as the order type, and shows the fragments in a ViewPager. A tab
 * click moves the pager, and onPageSelected moves the highlight through selectTab, so tabs and
 * pages stay in step. The start page comes from UserCenterFragment.ORDER_TYPE_KEY.
 */
package com.syletia.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.view.shop.adapter.OrderListFragmentAdapter;
import com.syletia.view.shop.fragment.ShoppingOrderListFragment;
import com.syletia.view.user.UserCenterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：按状态分页（全部、待付款、待发货、待收货、待评价），extra order_type 选初始页。
 * 评价页返回后刷新当前页。
 */
public class ShoppingOrderListActvity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout tabLayout;
    /**
     * Position i is both the pager page and the order type given to newInstance, so the tab
     * array's order has to follow the type numbering.
     */
    private final List<ShoppingOrderListFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_order_list);
        setTitleText(getString(R.string.shop_order_title));
        viewPager = (ViewPager) findViewById(R.id.order_viewpager);
        tabLayout = (LinearLayout) findViewById(R.id.order_tabs);
        String[] tabs = getResources().getStringArray(R.array.shop_order_tabs);
        for (int i = 0; i < tabs.length; i++) {
            fragments.add(ShoppingOrderListFragment.newInstance(i));
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.shop_order_tab, tabLayout, false);
            tab.setText(tabs[i]);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab);
        }
        // With the limit equal to the tab count, every page stays alive, so switching tabs does
        // not rebuild a fragment or its loaded list.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.setAdapter(new OrderListFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        int type = getIntent().getIntExtra(UserCenterFragment.ORDER_TYPE_KEY, 0);
        // An out-of-range type falls back to the first tab; e.g. 7 with 5 tabs opens page 0.
        if (type < 0 || type >= tabs.length) {
            type = 0;
        }
        viewPager.setCurrentItem(type);
        // setCurrentItem(0) on a new pager is not a page change and fires no onPageSelected, so
        // the highlight is set here directly.
        selectTab(type);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 评价提交成功
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only the page now shown reloads; the other pages keep their current lists.
            fragments.get(viewPager.getCurrentItem()).flushData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
