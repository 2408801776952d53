/*
 * Article version of the video detail page. It reuses the parent's layout, fragment and comment
 * handling and overrides only intent parsing, fragment display, title bar styling and back
 * navigation. parseIntent records the analytics event and picks the article id, and hintTitle
 * restyles the title bar when it is called. Back, from both the key and the title bar button,
 * first tries to go back inside the web view or the fragment and only then leaves. If the page
 * came from a push or widget and MainActivity is not running, leaving opens MainActivity.
 */
package com.syletia.view.news.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.config.AppConfig2;
import com.syletia.config.ExtraKeys;
import com.syletia.utils.AppManager;
import com.syletia.utils.AppUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.view.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 文章详情页：正文、相关新闻和评论都在 NewsDetailFragment 里，本页提供标题栏和底部评论栏。
 * 文章来自 extra "news"（NewsEntity），也可以只给 "newsid"。从推送（parameter2 为 1018）或桌面
 * 小部件打开时，返回会先回到首页。
 * 页面搭建、点击、评论和结果转发沿用视频详情页，这里只写文章页不同的地方：不带网址栏，
 * 标题栏等正文加载完成后才隐藏，返回的处理也不同。
 */
public class DetailsActivity extends DetailsVideoActivity {

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Without a parameter1 extra the analytics event is counted as generalDetail.
        String parameter1 = intent.getStringExtra("parameter1");
        if (TextUtils.isEmpty(parameter1)) {
            parameter1 = "generalDetail";
        }
        if ("1018".equals(intent.getStringExtra("parameter2"))) {
            // Marks push-opened pages in the intent itself, so later reads of this intent see
            // isPush.
            intent.putExtra("isPush", true);
        }
        MobclickAgent.onEvent(this, "1164", parameter1);
        NewsEntity news = (NewsEntity) intent.getSerializableExtra("news");
        // A full NewsEntity takes priority; only without it is the newsid string used, which
        // leaves newsId null when that extra is missing too.
        if (news != null) {
            newsId = news.getId() + "";
        } else {
            newsId = intent.getStringExtra("newsid");
        }
    }

    /**
     * 标题栏此时不隐藏（正文加载完成后由正文页调用 hintTitle）；重建页面时换掉旧的正文
     */
    @Override
    protected void showDetailFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.newsdetail_content, detailFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, where commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 正文加载完成后，标题栏只留下返回和更多两个图标，叠在正文上面
     */
    @Override
    public void hintTitle() {
        ImageView backImage = (ImageView) findViewById(R.id.imageView_back);
        // The back icon is set to 28 by 28 dp, converted to pixels for the current screen.
        backImage.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtils.Dp2Px(this, 28f), DisplayUtils.Dp2Px(this, 28f)));
        LinearLayout imageBgLayout = (LinearLayout) findViewById(R.id.ll_image_bg);
        LinearLayout imageBackBgLayout = (LinearLayout) findViewById(R.id.ll_imageback_bg);
        ImageView moreImage = (ImageView) findViewById(R.id.newsDetail_img_more);
        if (AppConfig2.isDayMode) {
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
        // The content now fills the screen down to the bottom bar, so it also runs under the title
        // bar, which keeps only its two icons on a transparent background.
        contentParams.addRule(RelativeLayout.ABOVE, R.id.linearLayout_bottom);
        contentContainer.setLayoutParams(contentParams);
        View titleView = findViewById(R.id.newsDetail_include_title);
        // Chooses setBackground, which exists from Jelly Bean on, or the older
        // setBackgroundDrawable.
        if (AppUtils.compareBuildSDk(Build.VERSION_CODES.JELLY_BEAN)) {
            titleView.setBackground(null);
        } else {
            titleView.setBackgroundDrawable(null);
        }
        titleView.findViewById(R.id.title_line).setVisibility(View.GONE);
        titleView.findViewById(R.id.frameLayout_title).setVisibility(View.GONE);
    }

    /**
     * 返回键按 Activity 的默认方式处理（松开时调用 onBackPressed），不走视频详情页按下时的处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Tracking the key lets the framework's onKeyUp call onBackPressed when the key is
            // released.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the fragment's fullscreenLandscape flag is false, back only requests portrait
        // orientation and goes no further.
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
        // Web history is used only when AppConfig2.loadCount is non-zero and the web view can go
        // back.
        if (AppConfig2.loadCount != 0 && detailFragment.getmNewsWebView() != null
                && detailFragment.getmNewsWebView().canGoBack()) {
            detailFragment.getmNewsWebView().goBack();
            return true;
        }
        // Otherwise the fragment decides whether it can return to the article itself; false means
        // nothing was undone.
        return detailFragment.goBackToNews();
    }

    /**
     * 从推送或桌面小部件进来且首页没有在运行时，返回到首页
     */
    private void leave() {
        Intent intent = getIntent();
        // A push opening is recognised by parameter2 1018 or parameter1 pushDetail, and a widget
        // opening by the boolean extra.
        boolean fromOutside = intent != null && ("1018".equals(intent.getStringExtra("parameter2"))
                || intent.getBooleanExtra(ExtraKeys.Keys.fromWidgetKey, false)
                || "pushDetail".equals(intent.getStringExtra("parameter1")));
        if (fromOutside && !AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            // Finishes the current activity through AppManager and starts MainActivity so the user
            // lands on the home page.
            AppManager.getAppManager().finishActivity();
            startActivity(new Intent(this, MainActivity.class));
            return;
        }
        finish();
    }

    /**
     * Left empty because the article page has no address bar to fill.
     */
    @Override
    public void setUrl(String url) {
    }
}
