/*
 * Reuses MallActivity's product list with a header showing the user's gold. onAdapterCreated adds
 * the header and fills it, and onResume fills it again. Before the header exists, showGold does
 * nothing.
 */
package com.syletia.view.earn.activity;

import android.view.View;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.bean.UserInfo;
import com.syletia.view.mall.activity.MallActivity;

/**
 * 我的金币：当前金币数，下面是可兑换的金币商城商品。
 */
public class MallDetailsActivity extends MallActivity {

    private TextView goldText;

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.mall_my_gold);
    }

    /**
     * Hook called by MallActivity once its adapter exists. The header and goldText are created
     * here.
     */
    @Override
    protected void onAdapterCreated() {
        View header = getLayoutInflater().inflate(R.layout.mall_gold_header, null);
        goldText = (TextView) header.findViewById(R.id.text_my_gold);
        refreshListView.getRefreshableView().addHeaderView(header);
        showGold();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so gold changed on another screen shows up when the user
        // returns.
        showGold();
    }

    private void showGold() {
        if (goldText == null) {
            return;
        }
        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        // With no logged-in user or no gold value, "0" is shown.
        String gold = userInfo == null || userInfo.getGold() == null ? "0" : userInfo.getGold();
        goldText.setText(getString(R.string.mall_gold_count, gold));
    }
}
