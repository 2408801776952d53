/*
 * Shows a vote article as a web page titled with the article title.
 */
package com.syletia.view.news.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.NewsEntity;
import com.syletia.config.ApiUrls;
import com.syletia.view.news.fragment.H5Fragment;

/**
 * 简单投票文章（is_jiandan、is_jiandan_result）：投票页是网页，地址取文章的 otherData.url，
 * 没有时用文章的手机网页地址（ApiUrls.wapArticleUrl，aid 换成文章 id）
 */
public class JianDanDetailActivity extends BaseActivity {

    private H5Fragment h5Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        NewsEntity news = (NewsEntity) getIntent().getSerializableExtra("news");
        if (news == null) {
            // A missing extra falls back to an empty NewsEntity, so the title and id calls still
            // work.
            news = new NewsEntity();
        }
        setTitleText(news.getTitle());
        String url = news.getOtherData() == null ? null : news.getOtherData().getUrl();
        if (TextUtils.isEmpty(url)) {
            // Every occurrence of aid in the template becomes the article id, for example 123.
            url = ApiUrls.wapArticleUrl.replace("aid", String.valueOf(news.getId()));
        }
        h5Fragment = H5Fragment.show(this, R.id.pay_details_content, url);
    }

    @Override
    public void onBackPressed() {
        // While canBack reports true the activity stays open.
        if (h5Fragment != null && h5Fragment.canBack()) {
            return;
        }
        super.onBackPressed();
    }
}
