/*
 * Hosts the original-article fragment and a bottom bar with two actions. One writes a comment:
 * after a login check it opens SendCommentActivity for a result. The other jumps to the comments
 * inside the fragment. Every result that carries data is passed to the fragment, which does the
 * actual sending.
 */
package com.syletia.view.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.NewsEntity;
import com.syletia.config.ExtraKeys;
import com.syletia.utils.LoginManager;
import com.syletia.view.circle.activity.SendCommentActivity;
import com.syletia.view.news.original.NewsDetailCommentOriginalFragment;

/**
 * 原创文章详情：显示 NewsDetailCommentOriginalFragment（它从本页的 intent 读 "news"）。
 * 底栏写评论（结果交给该 fragment 发送）或翻到评论。
 */
public class DetailsOriginalActivity extends BaseActivity implements View.OnClickListener {

    private static final String FRAGMENT_TAG = "original_detail";
    private NewsDetailCommentOriginalFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_original);
        // After recreation the fragment manager already holds the fragment under this tag, so it
        // is reused instead of adding a second copy.
        fragment = (NewsDetailCommentOriginalFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new NewsDetailCommentOriginalFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.details_original_container, fragment, FRAGMENT_TAG)
                    .commit();
        }
        findViewById(R.id.details_original_write).setOnClickListener(this);
        findViewById(R.id.details_original_comments).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_original_write:
                if (!AppApplication.getApp().isLogin()) {
                    // When the user is not logged in, only the login flow starts and no comment
                    // screen opens.
                    LoginManager.getInstence().login(this);
                    return;
                }
                Object news = getIntent().getSerializableExtra(ExtraKeys.Keys.newsKey);
                Intent intent = new Intent(this, SendCommentActivity.class);
                if (news instanceof NewsEntity) {
                    // saveKey is built from the article id, for example news_42; if the extra is
                    // missing or not a NewsEntity, the comment screen opens without either extra.
                    intent.putExtra("saveKey", "news_" + ((NewsEntity) news).getId());
                    intent.putExtra("com_obj", (NewsEntity) news);
                }
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
                break;
            case R.id.details_original_comments:
                fragment.scrollToComment();
                break;
        }
    }

    /**
     * 写评论（1）等结果交给正文 fragment 处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are not forwarded to the fragment.
        if (fragment != null && data != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
