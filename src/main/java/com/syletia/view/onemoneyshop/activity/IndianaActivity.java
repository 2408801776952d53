/*
 * Hosts IndianaFragment in the activity_indiana container and sets the page title.
 */
package com.syletia.view.onemoneyshop.activity;

import android.os.Bundle;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.view.onemoneyshop.fragment.IndianaFragment;

/**
 * 一元夺宝列表页（发现页、文章列表入口），内容是 IndianaFragment。
 */
public class IndianaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana);
        setTitleText(getString(R.string.indiana_title));
        // Adding is skipped when the container already holds a fragment, as after the activity is
        // recreated, so two list fragments never stack.
        if (getSupportFragmentManager().findFragmentById(R.id.indiana_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.indiana_container, new IndianaFragment()).commit();
        }
    }
}
