package com.syletia.view.news.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.NewsContent;
import com.syletia.bean.NewsEntity;
import com.syletia.config.AppConfig2;
import com.syletia.config.ExtraKeys;
import com.syletia.news.ui.NewsHost;
import com.syletia.utils.AppManager;
import com.syletia.utils.AppSwitches;
import com.syletia.utils.AppUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.LoginManager;
import com.syletia.utils.SharePrefUtils;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.SendCommentActivity;
import com.syletia.view.news.fragment.NewsDetailFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 文章详情页：正文、相关新闻和评论都在 NewsDetailFragment 里，本页提供标题栏和底部评论栏。
 * 文章来自 extra "news"（NewsEntity），也可以只给 "newsid"。从推送（parameter2 为 1018）或桌面
 * 小部件打开时，返回会先回到首页。
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener, NewsHost, NewsDetailFragment.DetailCallback {

    private FrameLayout contentContainer;
    private TextView commentTextView;
    private View bottomLayout;
    private NewsDetailFragment detailFragment;
    private NewsContent newsContent;
    private String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        parseIntent();
        super.onCreate(savedInstanceState);
        changeMode();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String parameter1 = intent.getStringExtra("parameter1");
        if (TextUtils.isEmpty(parameter1)) {
            parameter1 = "generalDetail";
        }
        if ("1018".equals(intent.getStringExtra("parameter2"))) {
            intent.putExtra("isPush", true);
        }
        MobclickAgent.onEvent(this, "1164", parameter1);
        NewsEntity news = (NewsEntity) intent.getSerializableExtra("news");
        if (news != null) {
            newsId = news.getId() + "";
        } else {
            newsId = intent.getStringExtra("newsid");
        }
    }

    /**
     * 按日间或夜间主题重建页面（夜间模式切换后由正文页调用）
     */
    public void changeMode() {
        if (AppConfig2.isTimerRunning) {
            setTheme(R.style.AppThemeDefault);
        } else {
            setTheme(R.style.AppThemeNight);
        }
        setContentView(R.layout.activity_detail);
        if (AppSwitches.isSimplify()) {
            findViewById(R.id.cm_layout).setVisibility(View.GONE);
        }
        contentContainer = (FrameLayout) findViewById(R.id.newsdetail_content);
        commentTextView = (TextView) findViewById(R.id.detail_textview_comment);
        RelativeLayout commentLayout = (RelativeLayout) findViewById(R.id.newsDetail_comment_layout);
        commentLayout.setVisibility(View.VISIBLE);
        commentLayout.setOnClickListener(this);
        bottomLayout = findViewById(R.id.linearLayout_bottom);
        findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
        findViewById(R.id.iv_topview).setOnClickListener(this);
        findViewById(R.id.iv_bottomview).setOnClickListener(this);

        detailFragment = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("newsid", newsId);
        bundle.putBoolean(ExtraKeys.Keys.isOriginalKey, false);
        detailFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.newsdetail_content, detailFragment);
        transaction.commitAllowingStateLoss();
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 正文加载完成后，标题栏只留下返回和更多两个图标，叠在正文上面
     */
    public void hintTitle() {
        ImageView backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtils.Dp2Px(this, 28f), DisplayUtils.Dp2Px(this, 28f)));
        LinearLayout imageBgLayout = (LinearLayout) findViewById(R.id.ll_image_bg);
        LinearLayout imageBackBgLayout = (LinearLayout) findViewById(R.id.ll_imageback_bg);
        ImageView moreImage = (ImageView) findViewById(R.id.newsDetail_img_more);
        if (AppConfig2.isTimerRunning) {
            backImage.setImageResource(R.drawable.btn_back_normal);
            moreImage.setImageResource(R.drawable.article_nav_more_normal);
        } else {
            backImage.setImageResource(R.drawable.btn_back_normal_night);
            moreImage.setImageResource(R.drawable.article_nav_more_night);
        }
        imageBgLayout.setBackgroundResource(R.drawable.image_view_bg);
        imageBackBgLayout.setBackgroundResource(R.drawable.image_view_bg);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.ABOVE, R.id.linearLayout_bottom);
        contentContainer.setLayoutParams(contentParams);
        View titleView = findViewById(R.id.newsDetail_include_title);
        if (AppUtils.compareBuildSDk(Build.VERSION_CODES.JELLY_BEAN)) {
            titleView.setBackground(null);
        } else {
            titleView.setBackgroundDrawable(null);
        }
        titleView.findViewById(R.id.title_line).setVisibility(View.GONE);
        titleView.findViewById(R.id.frameLayout_title).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_textview_comment:
                openCommentActivity();
                break;
            case R.id.iv_topview:
                v.setVisibility(View.GONE);
                detailFragment.scrollToTop();
                break;
            case R.id.newsDetail_include_title:
                detailFragment.scrollToTop();
                break;
            case R.id.iv_bottomview:
                v.setVisibility(View.GONE);
                break;
            case R.id.newsDetail_comment_layout:
                detailFragment.scrollToComment();
                break;
            default:
                break;
        }
    }

    private void openCommentActivity() {
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(this);
            return;
        }
        Intent commentIntent = new Intent(this, SendCommentActivity.class);
        commentIntent.putExtra("saveKey", "news_" + newsId);
        startActivityForResult(commentIntent, 1);
        overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("newsid", newsId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        String restored = savedInstanceState.getString("newsid");
        if (!TextUtils.isEmpty(restored)) {
            newsId = restored;
            getIntent().putExtra("newsid", newsId);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (detailFragment != null) {
            boolean forward;
            switch (requestCode) {
                case 301:
                case 2000:
                    forward = resultCode == RESULT_OK;
                    break;
                case 1:
                case 2:
                case 2111:
                    forward = resultCode == 1;
                    break;
                default:
                    forward = false;
                    break;
            }
            if (forward) {
                detailFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (detailFragment == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomLayout.setVisibility(View.GONE);
            detailFragment.fullscreenLandscape = false;
            detailFragment.setFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomLayout.setVisibility(View.VISIBLE);
            detailFragment.fullscreenLandscape = true;
            detailFragment.quitFullScreen();
        }
    }

    @Override
    public void onBackPressed() {
        if (detailFragment != null && !detailFragment.fullscreenLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (goBackInPage()) {
            return;
        }
        leave();
    }

    @Override
    public void doBack(View view) {
        if (goBackInPage()) {
            return;
        }
        leave();
    }

    /**
     * 正文里点开过链接时先在网页里后退
     */
    private boolean goBackInPage() {
        if (detailFragment == null) {
            return false;
        }
        if (AppConfig2.loadCount != 0 && detailFragment.getmNewsWebView() != null
                && detailFragment.getmNewsWebView().canGoBack()) {
            detailFragment.getmNewsWebView().goBack();
            return true;
        }
        return detailFragment.goBackToNews();
    }

    /**
     * 从推送或桌面小部件进来且首页没有在运行时，返回到首页
     */
    private void leave() {
        Intent intent = getIntent();
        boolean fromOutside = intent != null && ("1018".equals(intent.getStringExtra("parameter2"))
                || intent.getBooleanExtra(ExtraKeys.Keys.fromWidgetKey, false)
                || "pushDetail".equals(intent.getStringExtra("parameter1")));
        if (fromOutside && !AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            AppManager.getAppManager().finishActivity();
            startActivity(new Intent(this, MainActivity.class));
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        AppConfig2.isFirstLaunch = false;
        SharePrefUtils.saveSharePf("commentMsg", "");
        AppApplication.cancelAllRequests(this);
        super.onDestroy();
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public NewsContent getNewsContent() {
        return newsContent;
    }

    @Override
    public void changeUI() {
        commentTextView.setOnClickListener(this);
    }

    @Override
    public void sendResult(NewsContent newsContent) {
        this.newsContent = newsContent;
    }

    @Override
    public void setUrl(String url) {
    }
}
