/*
 * Opens PayDetailsActivity on the rank explanation page by filling default extras into the
 * launching intent.
 */
package com.syletia.view.earn.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.syletia.config.ApiUrls;
import com.syletia.config.ExtraKeys;
import com.syletia.view.news.activity.PayDetailsActivity;

/**
 * 积分与军衔等级说明（H5 页 ApiUrls.RANK_DETAILS_URL）
 */
public class RankDetailsActivity extends PayDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults are written before super.onCreate runs, and only when the caller left the extra
        // empty. Caller-supplied url and title are kept.
        if (TextUtils.isEmpty(getIntent().getStringExtra(ExtraKeys.Keys.urlKey))) {
            getIntent().putExtra(ExtraKeys.Keys.urlKey, ApiUrls.RANK_DETAILS_URL);
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            getIntent().putExtra("title", "军衔等级");
        }
        super.onCreate(savedInstanceState);
    }
}
