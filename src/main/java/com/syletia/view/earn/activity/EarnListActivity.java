/*
 * Hosts PayDetailsFragment in the H5 container, passing the earn-list URL as "url" and the screen
 * title as "type_name".
 */
package com.syletia.view.earn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.config.ApiUrls;
import com.syletia.view.news.fragment.PayDetailsFragment;

/**
 * 微赚：显示赚金币页面（ApiUrls.getEarnListUrl()，启动配置可改写），页面由 PayDetailsFragment 承载
 */
public class EarnListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_h5_host);
        setTitleText(getString(R.string.user_earn_title));
        // Adds the fragment only on first creation, so a restored fragment is not duplicated.
        if (savedInstanceState == null) {
            Fragment fragment = new PayDetailsFragment();
            Bundle args = new Bundle();
            // The URL is read once when the fragment is built. A later change to what ApiUrls
            // returns applies only to a newly created screen.
            args.putString("url", ApiUrls.getEarnListUrl());
            args.putString("type_name", getString(R.string.user_earn_title));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.user_h5_container, fragment).commit();
        }
    }
}
