/*
 * Fills in default url and title extras on its own intent, then lets PayDetailsActivity handle the
 * page with them.
 */
package com.syletia.view.user.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.syletia.config.ApiUrls;
import com.syletia.config.ExtraKeys;
import com.syletia.view.news.activity.PayDetailsActivity;

/**
 * 任务中心（军衔、签到、任务）：用户中心菜单下发的 H5 页 ApiUrls.militaryUrl
 */
public class FightCenterActivity extends PayDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A url supplied by the caller is kept; otherwise militaryUrl is used, falling back to
        // militaryRankUrl when it is empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra(ExtraKeys.Keys.urlKey))) {
            getIntent().putExtra(ExtraKeys.Keys.urlKey,
                    TextUtils.isEmpty(ApiUrls.militaryUrl) ? ApiUrls.militaryRankUrl : ApiUrls.militaryUrl);
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            getIntent().putExtra("title", "任务中心");
        }
        // The defaults are written before super.onCreate so they are in place for the parent's
        // setup.
        super.onCreate(savedInstanceState);
    }
}
