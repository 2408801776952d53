/*
 * Shows one news detail screen, with a bottom bar and an adjustable title bar, around a
 * NewsDetailFragment that displays the article itself. onCreate reads the news id and the
 * isOriginalKey flag from the launching intent, then builds the themed layout and attaches the
 * fragment with those values as arguments. Acting as NewsHost and DetailCallback, the activity
 * stores the NewsContent the fragment sends, shows the URL it reports and enables comment clicks
 * when asked. Clicks, activity results, orientation changes and back presses are handed to the
 * fragment first, and the activity falls back to its own handling.
 */
package com.syletia.view.news.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.NewsContent;
import com.syletia.config.AppConfig2;
import com.syletia.config.ExtraKeys;
import com.syletia.news.ui.NewsHost;
import com.syletia.utils.AppManager;
import com.syletia.utils.AppSwitches;
import com.syletia.utils.AppUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.LoginManager;
import com.syletia.utils.SharePrefUtils;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.SendCommentActivity;
import com.syletia.view.news.fragment.NewsDetailFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频详情页
 */

public class DetailsVideoActivity extends BaseActivity implements View.OnClickListener, NewsHost, NewsDetailFragment.DetailCallback {
    /**
     * 容器控件
     */
    public FrameLayout contentContainer;
    /**评论图标*/
    private TextView commentTextView;
    /**
     * Tapping this layout scrolls the fragment to its comment list; the separate comment text view
     * opens the comment editor instead.
     */
    private RelativeLayout commentLayout;
    /**
     * 底部导航
     */
    private View bottomLayout;
    /**标题*/
    private View titleView;
    /**
     * These URL-editing views are looked up lazily on the first toggleUrlInput call, so they stay
     * null until then.
     */
    private View hideSoftView;
    private View shadeView;
    private EditText shadeUrlEdit;
    /**
     * Assigned in setUrl; toggleUrlInput copies its text into shadeUrlEdit when opening the
     * editor.
     */
    private TextView urlTextView;
    private View urlInclude;
    /**
     * Read from the "newsid" intent extra, passed to the fragment as its "newsid" argument, saved
     * across recreation and used in the comment draft key.
     */
    protected String newsId;
    private ImageView topViewImage;
    private ImageView bottomViewImage;
    /**
     * Null until the fragment calls sendResult; getNewsContent returns whatever is stored here.
     */
    public NewsContent newsContent;
    /**
     * Taken from the isOriginalKey intent extra (false when absent); it goes into the fragment
     * arguments and triggers vipSuccess on every restart.
     */
    private boolean isVip;
    private ImageView backImage;
    private ImageView moreImage;
    private LinearLayout imageBgLayout;
    private LinearLayout imageBackBgLayout;
    /**
     * Either restored by the fragment manager or created in changeMode; most handlers call it
     * directly, so it must be set before they run.
     */
    protected NewsDetailFragment detailFragment;


    @Override
    protected void onRestart() {
        // When the activity comes back from the stopped state with the flag set, the fragment is
        // told again through vipSuccess.
        super.onRestart();
        LogUtils.e("onRestart----");
        if(isVip){
            detailFragment.vipSuccess();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // parseIntent runs before super.onCreate so newsId and isVip are filled in before
        // changeMode copies them into the fragment arguments.
        parseIntent();
        super.onCreate(savedInstanceState);
        changeMode();
    }

    public void changeMode() {
        // The theme must be set before setContentView to take effect; isDayMode true gives
        // the default theme, false the night theme.
        if (AppConfig2.isDayMode) {
            setTheme(R.style.AppThemeDefault);
        }else{
            setTheme(R.style.AppThemeNight);
        }
        setContentView(R.layout.activity_detail);
        // In simplified mode the cm_layout block is removed from the layout entirely.
        if(AppSwitches.isSimplify()){
            findViewById(R.id.cm_layout).setVisibility(View.GONE);
        }
        contentContainer = (FrameLayout) findViewById(R.id.newsdetail_content);

        commentTextView = (TextView) findViewById(R.id.detail_textview_comment);
        commentLayout= (RelativeLayout) findViewById(R.id.newsDetail_comment_layout);
        commentLayout.setVisibility(View.VISIBLE);
        commentLayout.setOnClickListener(this);
        bottomLayout = findViewById(R.id.linearLayout_bottom);
        titleView = findViewById(R.id.newsDetail_title);
        findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
        topViewImage = (ImageView) findViewById(R.id.iv_topview);
        bottomViewImage = (ImageView) findViewById(R.id.iv_bottomview);
        topViewImage.setOnClickListener(this);
        bottomViewImage.setOnClickListener(this);

        // After recreation the fragment manager has already restored the fragment into this
        // container, so a new one with fresh arguments is built only when the lookup finds
        // nothing.
        detailFragment = (NewsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.newsdetail_content);
        if (detailFragment == null) {
            detailFragment = new NewsDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("newsid", newsId);
            bundle.putBoolean(ExtraKeys.Keys.isOriginalKey,isVip);
            detailFragment.setArguments(bundle);
        }
        showDetailFragment();
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏标题栏并放入正文
     */
    protected void showDetailFragment() {
        ((DetailsVideoActivity) activity).hintTitle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!detailFragment.isAdded()) {
            transaction.add(R.id.newsdetail_content, detailFragment);
            transaction.commit();
        }
    }

    /**
     * 显示顶部箭头
     */
    public void setViewVisible() {
        // The arrow becomes visible right away; its animated drawable is set and started 100 ms
        // later, and message 0 hides it after 4000 ms.
        topViewImage.setVisibility(View.VISIBLE);
        topViewImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                topViewImage.setImageResource(R.drawable.detailtopview);
                AnimationDrawable animationDrawable = (AnimationDrawable) topViewImage.getDrawable();
                animationDrawable.start();
            }
        }, 100L);
        hintHandler.sendEmptyMessageDelayed(0, 4000L);
    }

    /**
     * 显示底部收藏箭头
     */

    public void setBottomViewVisible() {
        // Message 1 hides this arrow after 4000 ms and records that it has been shown.
        bottomViewImage.setVisibility(View.VISIBLE);
        bottomViewImage.setImageResource(R.drawable.inside_collection);
        hintHandler.sendEmptyMessageDelayed(1, 4000L);
    }

    protected void parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            String parameter1 = intent.getStringExtra("parameter1");
            String parameter2 = intent.getStringExtra("parameter2");
            // If either extra is missing or empty, both fall back to "generalDetail" and "1017".
            // The defaults stay local, so the intent itself still lacks parameter2.
            if (TextUtils.isEmpty(parameter1) || TextUtils.isEmpty(parameter2)) {
                parameter1 = "generalDetail";
                parameter2 = "1017";
            }
            // A parameter2 of "1018" marks the launch as a push by adding isPush to the intent;
            // onKeyDown and doBack check the same value.
            if ("1018".equals(parameter2)) {
                getIntent().putExtra("isPush", true);
            }
            // The analytics event "1164" gets parameter1 as its label, so "generalDetail" is used
            // whenever the extras were incomplete.
            MobclickAgent.onEvent(activity, "1164", parameter1);
            this.newsId = intent.getStringExtra("newsid");
            isVip = intent.getBooleanExtra(ExtraKeys.Keys.isOriginalKey, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This view only gets this activity as its click listener once changeUI runs.
            case R.id.detail_textview_comment:
                openCommentActivity();
                break;
            case R.id.iv_topview:
                topViewImage.setVisibility(View.GONE);
                detailFragment.scrollToTop();
                break;
            case R.id.newsDetail_include_title:
                detailFragment.scrollToTop();
                break;
            case R.id.iv_bottomview:
                bottomViewImage.setVisibility(View.GONE);
                break;
            // This click is wired in setUrl, and the two cases below are wired in toggleUrlInput,
            // which also looks up urlInclude and shadeView before they are used here.
            case R.id.editView_url:
                toggleUrlInput();
                break;
            case R.id.imageView_hidesoft:
            case R.id.newsDetail_shade:
                KeyboardUtils.closeInputSoft(activity, shadeUrlEdit);
                urlInclude.setVisibility(View.GONE);
                shadeView.setVisibility(View.GONE);
                break;
            case R.id.newsDetail_comment_layout:
                scrollToComment2();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // newsId is saved so that a recreated activity can put it back into its intent.
        outState.putString("newsid", newsId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The restored id is written into the intent extra, so later getIntent reads see it. This
        // runs after onCreate, which has already read the intent.
        newsId = savedInstanceState.getString("newsid");
        if (!TextUtils.isEmpty(newsId)) {
            getIntent().putExtra("newsid", newsId);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 滚动到评论列表
     *
     */
    private void scrollToComment2() {
        detailFragment.scrollToComment();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    private void openCommentActivity() {
        // A user who is not logged in is sent to login and no editor opens; after logging in, a
        // second tap is needed.
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(this);
            return;
        }
        Intent commentIntent = new Intent(this, SendCommentActivity.class);
        // Drafts are keyed by news id, e.g. "news_42" for id 42. Request code 1 is forwarded to
        // the fragment in onActivityResult when the result code is 1.
        commentIntent.putExtra("saveKey", "news_" + newsId);
        startActivityForResult(commentIntent, 1);
        overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
    }

    // 延时隐藏提示箭头
    Handler hintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                topViewImage.setVisibility(View.GONE);
                // 记录顶部提示已显示过
                SharedPreferences.Editor mEditor = AppApplication.getApp().getAppConfigFile().edit();
                mEditor.putBoolean("first_showtopview", true);
                mEditor.commit();
            } else if (msg.what == 1) {
                bottomViewImage.setVisibility(View.GONE);
                SharedPreferences.Editor mEditor = AppApplication.getApp().getAppConfigFile().edit();
                mEditor.putBoolean("first_showbottomview", true);
                mEditor.commit();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pending hint messages are removed so that handleMessage cannot touch views or write
        // preferences after the activity is gone.
        AppConfig2.isFirstLaunch = false;
        SharePrefUtils.saveSharePf("commentMsg","");
        AppApplication.cancelAllRequests(this);
        if (hintHandler != null) {
            hintHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }

    @Override
    public Handler getHandler() {
        // Hosts calling getHandler always receive null from this activity.
        return null;
    }

    @Override
    public void sendResult(NewsContent newsContent) {
        this.newsContent = newsContent;
    }
    @Override
    public void setUrl(String url) {
        // The title is hidden and the URL view is made INVISIBLE, which keeps its layout space.
        // From then on, title clicks toggle the URL editor instead of scrolling to the top,
        // because the listener set in changeMode is replaced. url must not be null because of
        // trim().
        titleView.setVisibility(View.GONE);
        if (urlTextView == null) {
            urlTextView = (TextView) findViewById(R.id.editView_url);
        }
        urlTextView.setText(url.trim());
        urlTextView.setVisibility(View.INVISIBLE);
        urlTextView.setOnClickListener(this);
        findViewById(R.id.newsDetail_include_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUrlInput();
            }
        });
    }

    @Override
    public void changeUI() {
        // The comment text view becomes clickable only after the fragment calls this method.
        commentTextView.setOnClickListener(this);
    }

    private void toggleUrlInput() {
        // The first call looks up the editor views and sets their click listeners. Later calls
        // reuse them and switch between the open and closed states.
        if (null == urlInclude) {
            urlInclude = findViewById(R.id.newsDetail_include_url);
            shadeUrlEdit = (EditText) findViewById(R.id.editView_shadeurl);
            hideSoftView = findViewById(R.id.imageView_hidesoft);
            shadeView = findViewById(R.id.newsDetail_shade);
            hideSoftView.setOnClickListener(DetailsVideoActivity.this);
            shadeView.setOnClickListener(DetailsVideoActivity.this);
        }
        if (urlInclude.getVisibility() == View.VISIBLE) {
            // Closing hides the keyboard, the input area and the shade together, the same steps
            // the hidesoft and shade clicks perform.
            KeyboardUtils.closeInputSoft(activity, shadeUrlEdit);
            urlInclude.setVisibility(View.GONE);
            shadeView.setVisibility(View.GONE);
        } else {
            // Opening pre-fills the editor with the current URL text, focuses it and shows the
            // keyboard.
            shadeUrlEdit.setText(urlTextView.getText().toString());
            urlInclude.setVisibility(View.VISIBLE);
            shadeView.setVisibility(View.VISIBLE);
            shadeUrlEdit.requestFocus();
            KeyboardUtils.showSoftwareByView(shadeUrlEdit);
        }
    }

    @Override
    public NewsContent getNewsContent() {
        return newsContent;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is forwarded only with its expected result code: -1 (RESULT_OK) for
        // 301 and 2000, and 1 for 2111, 1 and 2. super.onActivityResult is called in every case.
        switch (requestCode) {
            case 301:
                if (resultCode == -1) {
                    if (detailFragment != null) {
                        detailFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 2000:
                if (resultCode == -1) {
                    if (detailFragment != null) {
                        detailFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 2111:
                if (resultCode == 1) {
                    if (detailFragment != null) {
                        detailFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 1:
            case 2:
                if (resultCode == 1) {
                    detailFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (detailFragment == null) {
            return;
        }
        // Going to landscape hides the bottom bar, the more icon and the back button background,
        // then sets fullscreenLandscape to false and asks the fragment for full screen. Portrait
        // reverses all of this and sets the flag back to true.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//切換到横屏
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.GONE);
            }
            if (imageBackBgLayout != null) {
                imageBackBgLayout.setVisibility(View.GONE);
            }
            detailFragment.fullscreenLandscape = false;
            detailFragment.setFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.VISIBLE);
            }
            if (imageBackBgLayout != null) {
                imageBackBgLayout.setVisibility(View.VISIBLE);
            }
            detailFragment.fullscreenLandscape = true;
            detailFragment.quitFullScreen();
        }
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order. First, when AppConfig2.loadCount is nonzero, a web view that
        // can go back steps back one page. Next, the fragment's goBackToNews may consume the
        // press. Last, for a push launch ("1018") with no MainActivity tracked by AppManager,
        // MainActivity is started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            if (intent != null) {
                if (AppConfig2.loadCount != 0) {
                    if (detailFragment != null && detailFragment.getmNewsWebView() != null) {
                        if (detailFragment.getmNewsWebView().canGoBack()) {
                            detailFragment.getmNewsWebView().goBack();
                            return true;
                        }
                    }
                }
                if (detailFragment != null && detailFragment.goBackToNews()) {
                    return true;
                }
                if ("1018".equals(intent.getStringExtra("parameter2"))) {
                    if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                        return super.onKeyDown(keyCode, event);
                    } else {
                        Intent intent1 = new Intent(this, MainActivity.class);
                        AppManager.getAppManager().finishActivity();
                        this.startActivity(intent1);
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // fullscreenLandscape is false only after a switch to landscape, so back then forces
        // portrait and keeps the screen open.
        if (!detailFragment.fullscreenLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Without a tracked MainActivity, back starts MainActivity instead of simply closing this
        // screen.
        if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            AppManager.getAppManager().finishActivity();
            this.startActivity(intent);

        }
    }

    @Override
    public void doBack(View view) {
        // Uses the same order as onKeyDown: web view history, then goBackToNews, then the
        // push-launch check, and the base doBack as the last fallback.
        Intent intent = getIntent();
        if (intent != null) {
            if (AppConfig2.loadCount != 0) {
                if (detailFragment != null && detailFragment.getmNewsWebView() != null) {
                    if (detailFragment.getmNewsWebView().canGoBack()) {
                        detailFragment.getmNewsWebView().goBack();
                        return;
                    }
                }
            }
            if (detailFragment != null && detailFragment.goBackToNews()) {
                return;
            }
            if ("1018".equals(intent.getStringExtra("parameter2"))) {
                if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                    super.doBack(view);
                } else {
                    Intent intent1 = new Intent(this, MainActivity.class);
                    AppManager.getAppManager().finishActivity();
                    this.startActivity(intent1);
                }
                return;
            }
        }
        super.doBack(view);
    }

    /**
     * 隐藏标题栏
     */
    @TargetApi(16)
    public void hintTitle() {
        // The back icon is set to 28 dp square, converted to pixels by DisplayUtils.Dp2Px, and its
        // icon depends on day or night mode. Both modes use the same image_view_bg background.
        backImage = (ImageView) findViewById(R.id.imageView_back);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DisplayUtils.Dp2Px(activity, 28f), DisplayUtils.Dp2Px(activity, 28f));
        backImage.setLayoutParams(layoutParams);

        imageBgLayout = (LinearLayout) findViewById(R.id.ll_image_bg);
        imageBackBgLayout = (LinearLayout) findViewById(R.id.ll_imageback_bg);
        moreImage = (ImageView) findViewById(R.id.newsDetail_img_more);
        if (AppConfig2.isDayMode) {
            backImage.setImageResource(R.drawable.btn_back_normal);
            moreImage.setImageResource(R.drawable.article_nav_more_normal);
            imageBgLayout.setBackgroundResource(R.drawable.image_view_bg);
            imageBackBgLayout.setBackgroundResource(R.drawable.image_view_bg);
        } else {
            backImage.setImageResource(R.drawable.btn_back_normal_night);
            moreImage.setImageResource(R.drawable.article_nav_more_night);
            imageBgLayout.setBackgroundResource(R.drawable.image_view_bg);
            imageBackBgLayout.setBackgroundResource(R.drawable.image_view_bg);
        }
        // The content container fills its parent above the bottom bar.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.ABOVE, R.id.linearLayout_bottom);
        contentContainer.setLayoutParams(contentParams);
        View titleView = findViewById(R.id.newsDetail_include_title);
        // setBackground exists only from API 16, so this check picks between it and the older
        // setBackgroundDrawable to clear the title backgrounds.
        if (AppUtils.compareBuildSDk(Build.VERSION_CODES.JELLY_BEAN)) {
            titleView.setBackground(null);
            titleView.findViewById(R.id.imageView_back).setBackground(null);
            titleView.findViewById(R.id.newsDetail_img_more).setBackground(null);
        } else {
            titleView.setBackgroundDrawable(null);
            titleView.findViewById(R.id.imageView_back).setBackgroundDrawable(null);
            titleView.findViewById(R.id.newsDetail_img_more).setBackgroundDrawable(null);
        }
        // Hiding the divider line and the title frame leaves only the back and more icons of the
        // title bar visible.
        titleView.findViewById(R.id.title_line).setVisibility(View.GONE);
        titleView.findViewById(R.id.frameLayout_title).setVisibility(View.GONE);
    }


}
