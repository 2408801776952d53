/*
 * Hosts a single ShoppingFragment and passes the cat_id extra on as its ARG_CAT_ID, using 0 when
 * the extra is absent, which the fragment treats as the shop home page.
 */
package com.syletia.view.shop.activity;

import android.os.Bundle;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.view.shop.fragment.ShoppingFragment;

/**
 * 商城页面：商城首页，或带 cat_id 时某个分类的商品。
 */
public class ShoppingActivity extends BaseActivity {

    public static final String EXTRA_CAT_ID = "cat_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty; otherwise two fragments would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.shopping_container) == null) {
            ShoppingFragment fragment = new ShoppingFragment();
            Bundle args = new Bundle();
            args.putInt(ShoppingFragment.ARG_CAT_ID, getIntent().getIntExtra(EXTRA_CAT_ID, 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.shopping_container, fragment).commit();
        }
    }
}
