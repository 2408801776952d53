/*
 * Shows a web page inside PayDetailsFragment, working out the address and title from the launching
 * intent. Explicit "url" and "title" extras take priority, and a passed NewsEntity only fills
 * whichever one is empty. A back press first navigates back inside the page, and the activity
 * closes only when the page has no history left.
 */
package com.syletia.view.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.NewsEntity;
import com.syletia.config.ExtraKeys;
import com.syletia.view.news.fragment.PayDetailsFragment;

/**
 * 网页页面（VIP、付费文章、金币商城、用户中心的 H5 入口等），网页本身由 PayDetailsFragment 显示。
 * 地址取 extra "url"，或 "news"（NewsEntity）的 otherData.url；标题取 "title"，或文章的 topTitle、title。
 */
public class PayDetailsActivity extends BaseActivity {

    private PayDetailsFragment payDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);

        String url = getIntent().getStringExtra(ExtraKeys.Keys.urlKey);
        String title = getIntent().getStringExtra("title");
        NewsEntity news = (NewsEntity) getIntent().getSerializableExtra("news");
        if (news != null) {
            // The article's otherData URL is used only when no explicit URL extra was given.
            if (TextUtils.isEmpty(url) && news.getOtherData() != null) {
                url = news.getOtherData().getUrl();
            }
            if (TextUtils.isEmpty(title)) {
                // A non-empty topTitle is preferred over the plain article title.
                title = !TextUtils.isEmpty(news.getTopTitle()) ? news.getTopTitle() : news.getTitle();
            }
        }
        setTitleText(title);

        payDetailsFragment = new PayDetailsFragment();
        Bundle bundle = new Bundle();
        // A null address becomes an empty string, so the fragment always receives a non-null "url"
        // argument.
        bundle.putString("url", url == null ? "" : url);
        payDetailsFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pay_details_content, payDetailsFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // 网页能后退时先后退
        if (payDetailsFragment != null && payDetailsFragment.canBack()) {
            // canBack both checks for and performs the in-page back step. When it returns true,
            // the press is consumed and the activity stays open.
            return;
        }
        super.onBackPressed();
    }
}
