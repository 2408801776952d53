/*
 * Hosts CircleFragment in the shared fragment-host layout, under the community title.
 */
package com.syletia.view.circle.activity;

import android.os.Bundle;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.view.circle.fragment.CircleFragment;

/**
 * 社区：显示圈子列表 CircleFragment
 */
public class CommunityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setTitleText(getString(R.string.community_title));
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_host_container, new CircleFragment())
                    .commit();
        }
    }
}
