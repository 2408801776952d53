/*
 * Shows a user's personal homepage: onCreate reads the viewed user's uid from the "parameter1"
 * extra, and loadData posts it with the logged-in uid and a page type ("1" for one's own page, "2"
 * for someone else's). On success, renderHomePage fills the header, the follower and fan counts,
 * the row of followed users' avatars, the buttons and the comment or news tab fragments.
 * toggleAttention and reloadHomePage later change only the follow state and the buttons.
 * onHeaderScroll moves the header and fades the title-bar views as the tab content scrolls. All of
 * these share homePage, pageType and targetUid, and onBackPressed returns the final follow state
 * to the caller.
 */
package com.syletia.app.view.user.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.base.AbstractBaseActivity;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.AttentionStautsBean;
import com.syletia.app.bean.infor.UserHomePage;
import com.syletia.app.bean.infor.UserHomePageAttBean;
import com.syletia.app.bean.infor.UserInfor;
import com.syletia.app.bean.interactive.BaseOprationListener;
import com.syletia.app.custom.view.AvatarView;
import com.syletia.customview.NewsListImageView;
import com.syletia.customview.LoadView;
import com.syletia.app.custom.view.SwipeBackLayout;
import com.syletia.app.helper.BlacklistManager;
import com.syletia.utils.DialogHelper;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.utils.http.HttpManager;
import com.syletia.app.helper.ShareHelper;
import com.syletia.utils.AppManager;
import com.syletia.app.manager.UserManager;
import com.syletia.callback.HttpCallback;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.ImageShowActivity;
import com.syletia.app.view.user.userinfo.adapter.UserHomePagerAdapter;
import com.syletia.app.view.user.userinfo.fragment.CommentTabFragment;
import com.syletia.app.view.user.userinfo.fragment.NewsTabFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.syletia.config.AppConfig2;

/**
 * 我的首页
 */
public class MyHomepageDynamicActivity extends AbstractBaseActivity implements View.OnClickListener, ShareHelper.ShareCallback, DialogHelper.DialogClickListener {
    private LinearLayout headBg;
    private TextView nicknameText;
    /**
     * Compact follow button in the title bar; it fades in with the title in onHeaderScroll and is
     * hidden whenever the viewer already follows the user.
     */
    private TextView attentionTopButton;
    private TextView attentionCountText;
    private TextView fansCountText;
    private LinearLayout attentionLayout;
    private LinearLayout fansLayout;
    private SlidingTabLayout tabLayout;// 导航
    private TextView editButton;// 编辑
    private ImageView signatureIcon;
    private LinearLayout signatureLayout;
    /**
     * Holds one small avatar per followed user, rebuilt by layoutAttentionAvatars on every render.
     */
    private LinearLayout attentionAvatarLayout;
    /**
     * "More" button that opens the share menu; loading and error states hide it, and
     * renderHomePage itself never shows it again.
     */
    private ImageView moreButton;

    /**
     * Switches between the loading, error, empty and content states; its error-page click comes
     * back to onClick as the error_page case.
     */
    private LoadView loadView;
    /**
     * Large header avatar, looked up only in renderHomePage, so it stays null until the first
     * successful load and refreshLocalUserInfo skips it until then.
     */
    private NewsListImageView headImage;
    /**
     * Small title-bar avatar, faded in by onHeaderScroll at the same ratio as the title.
     */
    NewsListImageView headAvatar;
    /**
     * headBg2 is the title-bar background that onHeaderScroll fades with the header scroll.
     */
    private View rankLayout, headBg2;
    NewsListImageView rankIcon;
    TextView headTitle;
    TextView attentionButton;
    private FrameLayout headFrame;
    private ShareHelper shareHelper;

    /**
     * Time of the last accepted back click, used by doBack to drop repeats within 500 ms.
     */
    private long lastClickTime = 0;
    private TextView signatureText;
    private ImageView vipIcon;
    String targetUid;// 被查看个人主页的uid
    /**
     * Only loadData and reloadHomePage change it, and only when a user is logged in, so a
     * logged-out viewer keeps the default "2".
     */
    String pageType = "2";// 1.自己 2.他人 默认值 2
    /**
     * Reused on every render: it is cleared and refilled, while the adapter that receives it is
     * built only once.
     */
    private ArrayList<Fragment> fragments;
    private LinearLayout titleInfoLayout;

    /**
     * Data from the last successful homepage response; null until then. Follow toggles and
     * blacklist changes write back into it, and onBackPressed reports its follow state.
     */
    UserHomePage homePage;
    /**
     * Tag attached to every request made here so that onDestroy can cancel them as a group.
     */
    private String logTag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(this);
        // 禁止横竖屏转换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SwipeBackLayout layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.view_swipeback_layout, null);
        layout.attachToActivity(this);
        // The uid must be read before loadData runs, because it decides whether the page is one's
        // own and is sent as "toUid".
        Intent intent = getIntent();
        if (intent != null) {
            targetUid = intent.getStringExtra("parameter1");
        }
        // loadData, reloadHomePage and toggleAttention tag their requests with logTag so onDestroy
        // can cancel them.
        logTag = "MyHomepageDynamicActivity";
        super.onCreate(savedInstanceState);
        // setContentView has to come before findViews, and findViews before loadData, since
        // loadData changes the visibility of buttons that findViews looks up.
        setContentView(R.layout.activity_myhomepage_dynamic);
        findViews();
        loadData();
    }

    /**
     * Returns the follow state ("parameter1") to the caller as RESULT_OK so the caller can update
     * its own follow display. If MainActivity is already on the stack, it just finishes with a
     * slide-out. Otherwise it starts MainActivity first, so leaving this page always lands on the
     * main screen.
     */
    @Override
    public void onBackPressed() {
        if (homePage != null) {
            Intent intent = new Intent();
            intent.putExtra("parameter1", homePage.getIsAttention());
            setResult(RESULT_OK, intent);
        }

        if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            AppManager.getAppManager().finishActivity();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            AppManager.getAppManager().finishActivity();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws one's own avatar, nickname and signature from the locally stored profile every
        // time the page resumes, without a network request.
        refreshLocalUserInfo();
        StatService.onResume(this);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * Every launch from this activity, including those in onClick, gets the slide-in-from-right
     * animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Same slide-in animation for launches that expect a result, such as the profile editor opened
     * with request code 1.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.cancelAllRequests(logTag);
    }

    /**
     * Looks up the views and registers this activity as the click listener for the header, follow,
     * edit, signature, counts and more buttons, and for the load view's error page. headerLayout
     * and viewPager are also set here for the scroll and tab code.
     */
    private void findViews() {
        headBg2 = findViewById(R.id.head_bg);
        headFrame = (FrameLayout) findViewById(R.id.rl_homepage_head);
        headFrame.setOnClickListener(this);
        headAvatar = (NewsListImageView) findViewById(R.id.civ_headimg);
        rankLayout = findViewById(R.id.ll_junxian);
        rankLayout.setOnClickListener(this);
        rankIcon = (NewsListImageView) findViewById(R.id.civ_junxian);
        headTitle = (TextView) findViewById(R.id.tv_headtitle);
        attentionButton = (TextView) findViewById(R.id.home_header_attention_bt);
        attentionTopButton = (TextView) findViewById(R.id.home_header_attention_bt_top);
        attentionButton.setOnClickListener(this);
        attentionTopButton.setOnClickListener(this);
        signatureText = (TextView) findViewById(R.id.signature);
        attentionLayout = (LinearLayout) findViewById(R.id.ll_attention);
        fansLayout = (LinearLayout) findViewById(R.id.ll_fans);
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        attentionAvatarLayout = (LinearLayout) findViewById(R.id.ll_attentionhead);
        attentionCountText = (TextView) findViewById(R.id.tv_attentionnum);
        fansCountText = (TextView) findViewById(R.id.tv_fansnum);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        headBg = (LinearLayout) findViewById(R.id.ll_header_bg);
        tabLayout = (SlidingTabLayout) findViewById(R.id.navig_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        editButton = (TextView) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);
        vipIcon = (ImageView) findViewById(R.id.iv_v);
        signatureIcon = (ImageView) findViewById(R.id.iv_signature);
        signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
        signatureLayout.setOnClickListener(this);
        loadView = (LoadView) findViewById(R.id.ld_loadview);
        loadView.setErrorPageClickListener(this);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        titleInfoLayout = (LinearLayout) findViewById(R.id.ll_title_info);
    }

    /**
     * Left empty: views are found in findViews, which onCreate calls directly.
     */
    @Override
    protected void setupViews() {
    }

    /**
     * Derives the scroll limits from the measured header height and the tab bar's layout height.
     * With a 600 px header and a 120 px tab bar, expandedOffset is 480 and maxScroll is -480 + 120
     * = -360. The measured height is zero before the header has been measured, so this runs when a
     * response is rendered, not in onCreate.
     */
    private void computeHeaderMetrics() {
        expandedOffset = headerLayout.getMeasuredHeight() - tabLayout.getLayoutParams().height;
        collapseOffset = headerLayout.getMeasuredHeight() - tabLayout.getLayoutParams().height;
        maxScroll = -expandedOffset + tabLayout.getLayoutParams().height;
    }

    /**
     * Left empty: loading starts from onCreate through loadData.
     */
    @Override
    protected void onLoadData() {
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A logged-out viewer sends no "uid", and pageType stays unchanged.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        if (UserManager.getInstance().isLogin()) {// 已登录
            paramsMap.put("uid", UserManager.getInstance().getUserInfo().getUid());// 当前登录用户uid
            if (TextUtils.equals(targetUid, UserManager.getInstance().getUserInfo().getUid())) {// 查看自己的页面
                pageType = "1";
                // The buttons are switched before the request is sent, so the own-page or
                // other-page controls show even while the page is loading.
                attentionButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                attentionTopButton.setVisibility(View.GONE);

            } else {// 查看别人页面
                pageType = "2";
                editButton.setVisibility(View.GONE);
                attentionButton.setVisibility(View.VISIBLE);
                attentionTopButton.setVisibility(View.VISIBLE);
                // Index 0 is the left compound drawable, so the button must have one. Level 3 goes
                // with the "关注" label, as in updateAttentionButtons.
                attentionButton.getCompoundDrawables()[0].setLevel(3);
                attentionButton.setText("关注");
            }
        }
        paramsMap.put("toUid", targetUid);// 被查看用户uid
        paramsMap.put("type", pageType);// 1自己己查看 2他人查看  默认值 2.
        HttpCallback jsonCallback = new HttpCallback() {

            @Override
            public void onStart() {
                // Shows the loading page and hides the title-bar extras until the result arrives.
                if (loadView != null) {
                    loadView.showLoadPage();
                    hideTitleInfo();
                }
            }

            @Override
            public void onSuccess(Object response) {
                DataBean<UserHomePage> stringDataBean = (DataBean<UserHomePage>) response;
                handleResult(stringDataBean);
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A network failure shows the error page, and tapping it retries through onClick.
                if (loadView != null) {
                    loadView.showErrorPage(getString(R.string.neterror));
                    hideTitleInfo();
                }
            }


            // The page is rendered only when the response has no error and carries data. Otherwise
            // the server message is shown both as a toast and on the error page.
            private void handleResult(DataBean<UserHomePage> response) {
                if (response.noError() && response.getData() != null) {
                    homePage = response.getData();
                    renderHomePage(response);
                } else {
                    ToastUtil.showTip(response.getNnderstoodMsg());
                    if (loadView != null) {
                        loadView.showErrorPage(response.getNnderstoodMsg());
                    } else {
                        ToastUtil.showTip(response.getNnderstoodMsg());
                    }
                }
            }
        };
        // The TypeToken makes the HTTP layer deliver a DataBean<UserHomePage>, which is why
        // onSuccess can cast the response directly.
        HttpManager.getInstance().postForType("http://api.homepage.example/my/personalHome", new TypeToken<DataBean<UserHomePage>>() {
        }.getType(), logTag, paramsMap, jsonCallback);
    }

    /**
     * Hides all three title-bar extras together, but only when all three views exist.
     */
    private void hideTitleInfo() {
        if(titleInfoLayout!=null && attentionTopButton!=null && moreButton!=null){
            titleInfoLayout.setVisibility(View.GONE);
            attentionTopButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Restores only the title info layout. The top follow button comes back through renderHomePage
     * or updateAttentionButtons, and the more button through onHeaderScroll, reloadHomePage or a
     * follow response.
     */
    private void showTitleInfo() {
        if(titleInfoLayout !=null ){
            titleInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only on one's own page, meaning the user is logged in and the uids match. Each view is
     * null-checked because headImage and nicknameText exist only after the first render.
     */
    private void refreshLocalUserInfo() {
        if (!isViewingOthers()) {
            UserInfor userInfor = UserManager.getInstance().getUserInfo();
            if (userInfor != null) {
                if (headImage != null) {
                    ImageLoader.getInstance().displayAvatar(headImage, userInfor.getHeadPic());
                }
                if (headAvatar != null) {
                    ImageLoader.getInstance().displayAvatar(headAvatar, userInfor.getHeadPic());
                }
                if (headTitle != null) {
                    headTitle.setText(userInfor.getNickName());
                }
                if (nicknameText != null) {
                    nicknameText.setText(userInfor.getNickName());
                }
                if (signatureText != null && signatureIcon != null) {
                    // An empty signature shows the edit prompt in green with the edit icon
                    // visible. The icon's alpha is 0.4 in night mode (isDayMode false) and 1 in
                    // day mode.
                    if (TextUtils.isEmpty(userInfor.getSignature())) {
                        signatureText.setText(AppApplication.getApp().getString(R.string.user_signature_edit));
                        // 显示编辑图标
                        signatureIcon.setVisibility(View.VISIBLE);
                        if (!AppConfig2.isDayMode) {
                            signatureIcon.setAlpha(0.4f);
                        } else {
                            signatureIcon.setAlpha(1f);

                        }
                        signatureText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_bg_green_5));
                    } else {
                        signatureText.setText(userInfor.getSignature());
                        signatureIcon.setVisibility(View.GONE);
                        signatureText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_white_color_80));
                    }
                }
            }
        }
    }

    private void renderHomePage(DataBean<UserHomePage> response) {
        // Must run before the fragments are built, because each fragment receives expandedOffset.
        computeHeaderMetrics();
        if (homePage != null && attentionButton != null) {
            // 被禁言
            if (homePage.getIsForbid()) {
                // For a banned user, only an empty page is shown, with a button that goes to
                // MainActivity through the empty_text_go case. It returns before the header or
                // tabs are filled, and the load view never reaches its success state.
                loadView.showEmptyPage(R.drawable.user_per_homepage_banspeech, getString(R.string.my_home_fengjin), null, getString(R.string.msg_empty_go));
                loadView.setEmptyGoClickListener(this);
                return;
            } else {
                // Stores the viewed uid in the page data so that later users of homePage, such as
                // the share and blacklist helpers, carry it.
                homePage.setIToUid(targetUid);
            }

            // headImage and nicknameText are looked up here, not in findViews, so they stay null
            // until this first render.
            headImage = (NewsListImageView) findViewById(R.id.img_head);
            ImageLoader.getInstance().displayAvatar(headImage, homePage.getHeadPic());
            ImageLoader.getInstance().displayImage(rankIcon, homePage.getRankIcon());
            headImage.setOnClickListener(this);
            ImageLoader.getInstance().displayAvatar(headAvatar, homePage.getHeadPic());

            nicknameText = (TextView) findViewById(R.id.txt_nickname);
            nicknameText.setText(homePage.getNickName());
            headTitle.setText(homePage.getNickName());
            TextView timeText = (TextView) findViewById(R.id.txt_time);
            timeText.setText(homePage.getMilitaryTime());
            TextView txt_rankName = (TextView) findViewById(R.id.tv_rankname);
            txt_rankName.setText(homePage.getRankName());

            if (isViewingOthers()) {
                // Other viewers see a default text for an empty signature and never see the edit
                // icon. Unlike refreshLocalUserInfo, the own-page branch here does not set the
                // icon's alpha.
                signatureText.setText(TextUtils.isEmpty(homePage.getSignature()) ? AppApplication.getApp().getString(R.string.user_signature) : homePage.getSignature());
                signatureIcon.setVisibility(View.GONE);
                signatureText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_white_color_80));
            } else {
                if (TextUtils.isEmpty(homePage.getSignature())) {
                    signatureText.setText(AppApplication.getApp().getString(R.string.user_signature_edit));
                    // 显示编辑图标
                    signatureIcon.setVisibility(View.VISIBLE);
                    signatureText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_bg_green_5));
                } else {
                    signatureText.setText(homePage.getSignature());
                    signatureIcon.setVisibility(View.GONE);
                    signatureText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_white_color_80));
                }
            }

            // An empty count from the server is shown as "0".
            fansCountText.setText(TextUtils.isEmpty(homePage.getFans()) ? "0" : homePage.getFans());
            attentionCountText.setText(TextUtils.isEmpty(homePage.getFollows()) ? "0" : homePage.getFollows());
            // 关注头像区域布局
            layoutAttentionAvatars();

            // 按钮
            if ("1".equals(pageType)) {
                editButton.setVisibility(View.VISIBLE);// 编辑
                attentionButton.setVisibility(View.GONE);// 关注
                attentionTopButton.setVisibility(View.GONE);
            } else if ("2".equals(pageType)) {
                editButton.setVisibility(View.GONE);
                attentionButton.setVisibility(View.VISIBLE);
                attentionTopButton.setVisibility(View.VISIBLE);
                // Sets the button labels, drawable levels and top-button visibility from the
                // current isAttention value.
                updateAttentionButtons();
            }

            // 标识v
            if (homePage.getVip()) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

            // Authors get one tab per navigation item. Everyone else gets a single comment tab
            // with the tab bar hidden.
            if (homePage.getIsAuthor()) {

                if (homePage.getNavList() != null && !homePage.getNavList().isEmpty()) {
                    // If several items are marked selected, the last one wins, because the loop
                    // keeps overwriting currentPage.
                    int currentPage = 0;
                    if (fragments == null) {
                        fragments = new ArrayList<Fragment>();
                    }
                    fragments.clear();
                    for (int i = 0; i < homePage.getNavList().size(); i++) {
                        if (homePage.getNavList().get(i).getSelected()) {// 如果有默认选中的,就选中默认的.
                            currentPage = i;
                        }
                        // Nav type "0" becomes a comment tab and any other type a news tab. Only
                        // the tab at index 0 is seeded with this response's comment or news list.
                        if (TextUtils.equals("0", homePage.getNavList().get(i).getType())) {
                            // 评论
                            CommentTabFragment fragment = CommentTabFragment.newInstance(i, targetUid, expandedOffset + ViewUtil.dip2px(this, 40.0f));
                            if (i == 0) {
                                fragment.setInitialData(homePage.getCmtList());
                            }
                            fragments.add(fragment);
                        } else {
                            // 其他
                            NewsTabFragment fragment = NewsTabFragment.newInstance(i, homePage.getNavList().get(i), targetUid, expandedOffset + ViewUtil.dip2px(this, 40.0f));
                            if (i == 0) {
                                fragment.setInitialData(homePage.getNewsList());
                            }
                            fragments.add(fragment);
                        }
                    }
                    // The adapter, tab listener and start page are set only on the first render,
                    // so a later render refills the fragment list without resetting the selected
                    // tab.
                    if (pagerAdapter == null) {
                        pagerAdapter = new UserHomePagerAdapter(getSupportFragmentManager(), fragments, homePage.getNavList());
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setOnPageChangeListener(createPageChangeListener());
                        tabLayout.setViewPager(viewPager);
                        viewPager.setCurrentItem(currentPage);
                        tabLayout.setTabSelected(currentPage);
                    }
                } else {// 用户没有发表文章,只显示一个文章-0的导航.
                    // 其他
                    NewsTabFragment fragment = NewsTabFragment.newInstance(0, null, targetUid, expandedOffset);
                    if (fragments == null) {
                        fragments = new ArrayList<Fragment>();
                    }
                    fragments.clear();
                    fragments.add(fragment);
                    if (pagerAdapter == null) {
                        pagerAdapter = new UserHomePagerAdapter(getSupportFragmentManager(), fragments, null);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setOffscreenPageLimit(0);
                        tabLayout.setOnPageChangeListener(createPageChangeListener());
                        tabLayout.setViewPager(viewPager);
                        tabLayout.setVisibility(View.GONE);
                    }
                }

            } else {
                // The single-tab cases pass expandedOffset without the extra 40 dp.
                CommentTabFragment fragment = CommentTabFragment.newInstance(0, targetUid, expandedOffset);
                fragment.setInitialData(homePage.getCmtList());

                if (fragments == null) {
                    fragments = new ArrayList<Fragment>();
                }
                fragments.clear();
                fragments.add(fragment);
                if (pagerAdapter == null) {
                    pagerAdapter = new UserHomePagerAdapter(getSupportFragmentManager(), fragments, null);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setOffscreenPageLimit(0);
                    tabLayout.setOnPageChangeListener(createPageChangeListener());
                    tabLayout.setViewPager(viewPager);
                    tabLayout.setVisibility(View.GONE);
                }
            }
            // Reached only after a full render, so title info and content appear together.
            showTitleInfo();
            loadView.showSuccess();
        }else{
            if (loadView != null) {
                loadView.showErrorPage(response.getNnderstoodMsg());
            } else {
                ToastUtil.showTip(response.getNnderstoodMsg());
            }
            ToastUtil.showTip(response.getNnderstoodMsg());
            return;
        }
    }

    @Override
    public void onHeaderScroll(int offset) {
        float justNow = Math.max(-offset, maxScroll);
        if (headerLayout == null) {
            return;
        }
        if(headBg2 == null){
            return;
        }
        if(headAvatar == null){
            return;
        }
        if(headTitle== null){
            return ;
        }
        if(attentionTopButton == null){
            return;
        }
        if(moreButton == null){
            return ;
        }

        headerLayout.setTranslationY(justNow);
        headBg2.setAlpha(justNow/maxScroll);
        headTitle.setAlpha((justNow / maxScroll));
        headAvatar.setAlpha(justNow / maxScroll);
        attentionTopButton.setAlpha(justNow / maxScroll);
        if ("1".equals(pageType)) {// 自己
            moreButton.setVisibility(View.VISIBLE);
        } else if ("2".equals(pageType) && homePage != null) {// 别人

            // When the viewer does not follow the user ("0"), the title bar shows the follow
            // button once the title alpha passes 0.4, and the more button before that. Following
            // or mutual states always show the more button.
            if ("0".equals(homePage.getIsAttention())) {
                if (headTitle.getAlpha() > 0.4f) {
                    attentionTopButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                } else {
                    attentionTopButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                }
            } else if ("1".equals(homePage.getIsAttention())) {
                moreButton.setVisibility(View.VISIBLE);
            } else if ("2".equals(homePage.getIsAttention())) {
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A logged-out viewer always counts as viewing someone else's page.
     */
    private boolean isViewingOthers() {
        return !UserManager.getInstance().isLogin() || !TextUtils.equals(UserManager.getInstance().getUserInfo().getUid(), targetUid);
    }

    /**
     * Maps isAttention to the button display: "0" gives level 3 and "关注" with the top button
     * shown; "1" gives level 6 and "已关注"; "2" gives level 2 and "互相关注". In the last two cases the
     * top button is hidden. Any other value leaves both buttons as they are.
     */
    private void updateAttentionButtons() {
        if (homePage != null && attentionButton != null && attentionTopButton != null) {
            if ("0".equals(homePage.getIsAttention())) {
                attentionButton.getCompoundDrawables()[0].setLevel(3);
                attentionButton.setText("关注");
                attentionTopButton.getCompoundDrawables()[0].setLevel(3);
                attentionTopButton.setText("关注");
                attentionTopButton.setVisibility(View.VISIBLE);
            } else if ("1".equals(homePage.getIsAttention())) {
                attentionButton.getCompoundDrawables()[0].setLevel(6);
                attentionButton.setText("已关注");
                attentionTopButton.getCompoundDrawables()[0].setLevel(6);
                attentionTopButton.setText("已关注");
                attentionTopButton.setVisibility(View.GONE);
            } else if ("2".equals(homePage.getIsAttention())) {
                attentionButton.getCompoundDrawables()[0].setLevel(2);
                attentionButton.setText("互相关注");
                attentionTopButton.getCompoundDrawables()[0].setLevel(2);
                attentionTopButton.setText("互相关注");
                attentionTopButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rebuilds the followed-users avatar row and splits the screen width between the follow and
     * fan areas.
     */
    private void layoutAttentionAvatars() {
        if (homePage.getAttentionList() != null) {
            List<UserHomePageAttBean> attentionBeanList = homePage.getAttentionList();
            attentionAvatarLayout.removeAllViews();
            //循环构建头像布局
            for (int i = 0; i < attentionBeanList.size(); i++) {
                // One 28-sized AvatarView is added for each followed user, in list order.
                AvatarView avatarView = new AvatarView(this, attentionBeanList.get(i).getHeadPic(), 28);
                attentionAvatarLayout.addView(avatarView);
            }
            // 调整头像
            for (int i = 0; i <= attentionAvatarLayout.getChildCount(); i++) {
                // Every avatar after the first gets a -5 dp left margin so the avatars overlap
                // slightly.
                if (i != 0) {
                    View child = attentionAvatarLayout.getChildAt(i);
                    if (child != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                        layoutParams.leftMargin = ViewUtil.dip2px(this, -5.0f);
                        child.setLayoutParams(layoutParams);
                    }
                }
            }
            // 调整布局宽度
            LinearLayout.LayoutParams attentionParams = (LinearLayout.LayoutParams) attentionLayout.getLayoutParams();
            LinearLayout.LayoutParams fansParams = (LinearLayout.LayoutParams) fansLayout.getLayoutParams();
            if (attentionBeanList.size() >= 0 && attentionParams != null && fansParams != null) {
                // Fewer than 4 avatars split the width in half. Four or more give the follow area
                // two thirds. On a 1080 px screen, that is 540/540 or 720/360. Integer division
                // rounds down, so on a 1081 px screen the widths are 720 and 360.
                if (attentionBeanList.size() < 4) {// 对半分
                    attentionParams.width = ViewUtil.getScreenWidth() / 2;
                    fansParams.width = ViewUtil.getScreenWidth() / 2;
                } else {// 2:1
                    attentionParams.width = ViewUtil.getScreenWidth() / 3 * 2;
                    fansParams.width = ViewUtil.getScreenWidth() / 3;
                }
                attentionLayout.setLayoutParams(attentionParams);
                fansLayout.setLayoutParams(fansParams);
            }
        } else {
            // 调整布局宽度
            LinearLayout.LayoutParams attentionParams = (LinearLayout.LayoutParams) attentionLayout.getLayoutParams();
            LinearLayout.LayoutParams fansParams = (LinearLayout.LayoutParams) fansLayout.getLayoutParams();
            attentionParams.width = ViewUtil.getScreenWidth() / 2;
            fansParams.width = ViewUtil.getScreenWidth() / 2;
            attentionLayout.setLayoutParams(attentionParams);
            fansLayout.setLayoutParams(fansParams);
        }
    }

    /**
     * Handles every click registered in findViews, the load view's error and empty buttons, and
     * the header image set in renderHomePage.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.edit_btn:// 编辑
                if (TextUtils.equals(pageType, "1")) {
                    if (UserManager.getInstance().isLogin()) {
                        // Request code 1 marks the profile editor; onActivityResult reloads the
                        // buttons when it returns on one's own page.
                        startActivityForResult(new Intent(this, UserInforActivity.class), 1);
                    }
                }
                break;
            case R.id.empty_text_go:
                Intent gomain = new Intent(this, MainActivity.class);
                startActivity(gomain);
                break;
            case R.id.img_head:// 查看大图
                // homePage is non-null here, because the header image gets its listener only in
                // renderHomePage.
                Intent bigImgintent = new Intent(this, ImageShowActivity.class);
                ArrayList<String> headLists = new ArrayList<String>();
                headLists.add(homePage.getHeadPic());
                // The image viewer gets a one-item list under "infos" and start index 0 under
                // "index".
                bigImgintent.putStringArrayListExtra("infos", headLists);
                bigImgintent.putExtra("index", 0);
                bigImgintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(bigImgintent);
                MyHomepageDynamicActivity.this.overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
                StatService.onEvent(this, "051", "点击头像", 1);
                break;
            case R.id.error_page:// 错误页面点击
                // Retrying needs a login. A logged-out viewer is sent to log in instead of
                // reloading.
                if (UserManager.getInstance().isLogin()) {
                    loadData();
                } else {
                    UserManager.getInstance().toLogin(this);
                }
                break;
            // Only the page owner can open the profile editor from the signature.
            case R.id.ll_signature:
                if (!isViewingOthers()) {
                    startActivity(new Intent(this, EditorUserInfoActivity.class));
                }
                break;
            case R.id.ll_attention:// 他关注的人
                // The list page is told which tab to show ("0" follows, "1" fans) and whose lists
                // to load.
                Intent attentionIntent = new Intent(this, AttentionAndFansSwitchPageActivity.class);
                attentionIntent.putExtra("parameter1", "0");// 0关注为，1为粉丝
                attentionIntent.putExtra("parameter2", targetUid); // 关注or粉丝列表的目标uid
                startActivity(attentionIntent);
                break;
            case R.id.ll_fans:// 他的粉丝
                Intent fansIntent = new Intent(this, AttentionAndFansSwitchPageActivity.class);
                fansIntent.putExtra("parameter1", "1");// 0关注为，1为粉丝
                fansIntent.putExtra("parameter2", targetUid); // 关注or粉丝列表的目标uid
                startActivity(fansIntent);
                break;
            case R.id.iv_more://  更多
                showMoreMenu();
                break;
            // Both follow buttons share one handler, so their states are always changed together.
            case R.id.home_header_attention_bt:
            case R.id.home_header_attention_bt_top:
                toggleAttention();
                break;
        }
    }

    /**
     * 展示分享菜单
     */
    private void showMoreMenu() {
        // Does nothing before the first successful load, because the share dialog needs the page
        // data.
        if (homePage == null) {
            return;
        }
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        // The viewed uid is stored in homePage's article id before homePage is handed to the share
        // dialog.
        homePage.setArticleId(targetUid);
        if (isViewingOthers()) {// 看别人的主页
            // Three cases pick three dialog kinds: another author's page ("14"), another
            // non-author's page ("9"), or one's own page ("8"). Only the non-author case registers
            // this activity for the share callbacks such as onDefriendClick.
            if (homePage.getIsAuthor()) {
                shareHelper.showShareDialog(homePage, "14");
            } else {
                shareHelper.showShareDialog(homePage, "9");
                shareHelper.setShareCallback(this);
            }
        } else {// 自己的主页
            shareHelper.showShareDialog(homePage, "8");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes back from the profile editor and triggers a silent reload on one's
        // own page, whatever the result code.
        if (requestCode == 1) {
            if ("1".equals(pageType)) {
                reloadHomePage();
            }
        } else {
            // Any other request that returns RESULT_OK reloads. It does a full load if nothing has
            // loaded yet, or the lighter reloadHomePage otherwise.
            if (resultCode == RESULT_OK) {
                if (homePage == null) {
                    loadData();
                } else {
                    reloadHomePage();
                }
            }
        }
        // Share results are passed on to the share library only when they carry data, and any
        // exception it throws is printed instead of propagated.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 刷新个人主页
     */
    private void reloadHomePage() {
        // Sends the same request as loadData but without the loading page or error handling. On
        // success, it refreshes only homePage and the buttons, not the header, counts or tabs.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        if (UserManager.getInstance().isLogin()) {// 已登录
            paramsMap.put("uid", UserManager.getInstance().getUserInfo().getUid());// 当前登录用户uid
            if (TextUtils.equals(targetUid, UserManager.getInstance().getUserInfo().getUid())) {// 查看自己的页面
                // pageType is recomputed from the current login, so logging in since the first
                // load can turn this into one's own page.
                pageType = "1";
            } else {// 查看别人页面
                pageType = "2";
            }
        }
        paramsMap.put("toUid", targetUid);// 被查看用户uid
        paramsMap.put("type", pageType);// 1自己己查看 2他人查看  默认值 2.
        HttpCallback jsonCallback = new HttpCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                DataBean<UserHomePage> stringDataBean = (DataBean<UserHomePage>) response;
                handleResult(stringDataBean);
            }

            @Override
            public void onError(VolleyError volleyError) {
            }

            private void handleResult(DataBean<UserHomePage> response) {
                if (attentionButton == null || attentionButton == null) {
                    return;
                }
                if (response.noError() && response.getData() != null) {
                    homePage = response.getData();
                    if ("1".equals(pageType)) {// 自己
                        editButton.setVisibility(View.VISIBLE);// 编辑
                        attentionButton.setVisibility(View.GONE);// 关注
                        attentionTopButton.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                    } else if ("2".equals(pageType)) {// 别人
                        editButton.setVisibility(View.GONE);
                        attentionButton.setVisibility(View.VISIBLE);
                        attentionTopButton.setVisibility(View.VISIBLE);
                        updateAttentionButtons();
                    }
                }
            }
        };
        HttpManager.getInstance().postForType("http://api.homepage.example/my/personalHome", new TypeToken<DataBean<UserHomePage>>() {
        }.getType(), logTag, paramsMap, jsonCallback);
    }

    /**
     * 切换我关注用户的关注状态
     */
    private void toggleAttention() {
        // Follow and unfollow both need page data and a logged-in user. Without a login, it goes
        // to the login page instead.
        if (homePage == null) {
            return;
        }
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo() != null) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("uid", UserManager.getInstance().getUserInfo().getUid());
            paramsMap.put("toUid", targetUid);
            String type;
            // The request type is "1" to follow when the current state is "0", and "2" to unfollow
            // for any other state, including mutual.
            if (TextUtils.equals(homePage.getIsAttention(), "0")) {
                type = "1";
                StatService.onEvent(this, "051", "关注", 1);
            } else {
                type = "2";
                StatService.onEvent(this, "051", "取消关注", 1);
            }
            paramsMap.put("type", type);
            HttpCallback jsonCallback = new HttpCallback() {

                @Override
                public void onStart() {
                    super.onStart();
                    // A progress dialog blocks the page while the request runs; both the error
                    // path and the response path dismiss it.
                    DialogHelper.getInstance().showProgressDialog(MyHomepageDynamicActivity.this, MyHomepageDynamicActivity.this.getResources().getString(R.string.homepage_attention_start));
                }

                @Override
                public void onSuccess(Object response) {
                    DataBean<AttentionStautsBean> stringDataBean = (DataBean<AttentionStautsBean>) response;
                    handleResult(stringDataBean);
                }

                @Override
                public void onError(VolleyError volleyError) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    ToastUtil.showTip(MyHomepageDynamicActivity.this.getResources().getString(R.string.neterror));
                }

                private void handleResult(DataBean<AttentionStautsBean> response) {
                    // Returns before dismissing the progress dialog when the page data or button
                    // is missing.
                    if (homePage == null || attentionButton == null) {
                        return;
                    }
                    DialogHelper.getInstance().dismissProgressDialog();
                    if (response.noError() && response.getData() != null) {
                        AttentionStautsBean stautsBean = response.getData();
                        // The new status is saved into homePage so that onBackPressed,
                        // onHeaderScroll and the next toggle see it.
                        homePage.setIsAttention(stautsBean.getStatus());
                        // The fan count is adjusted locally instead of being reloaded. Status "0"
                        // subtracts one, and "1" or "2" adds one, so "12" becomes "13" after a
                        // follow. An unknown status rewrites the current count unchanged.
                        int fansCountInt = NumberUtil.parseInt(homePage.getFans(), 0);
                        if ("0".equals(stautsBean.getStatus())) {
                            attentionButton.getCompoundDrawables()[0].setLevel(3);
                            attentionButton.setText("关注");
                            attentionTopButton.getCompoundDrawables()[0].setLevel(3);
                            attentionTopButton.setText("关注");
                            fansCountInt = NumberUtil.parseInt(homePage.getFans(), 0) - 1;
                            moreButton.setVisibility(View.VISIBLE);
                            attentionTopButton.setVisibility(View.VISIBLE);
                            ToastUtil.showToast("已取消关注");
                        } else if ("1".equals(stautsBean.getStatus())) {
                            attentionButton.getCompoundDrawables()[0].setLevel(6);
                            attentionButton.setText("已关注");
                            attentionTopButton.getCompoundDrawables()[0].setLevel(6);
                            attentionTopButton.setText("已关注");
                            fansCountInt = NumberUtil.parseInt(homePage.getFans(), 0) + 1;
                            moreButton.setVisibility(View.VISIBLE);
                            attentionTopButton.setVisibility(View.GONE);
                            ToastUtil.showToast("关注成功");
                        } else if ("2".equals(stautsBean.getStatus())) {
                            attentionButton.getCompoundDrawables()[0].setLevel(2);
                            attentionButton.setText("互相关注");
                            attentionTopButton.getCompoundDrawables()[0].setLevel(2);
                            attentionTopButton.setText("互相关注");
                            fansCountInt = NumberUtil.parseInt(homePage.getFans(), 0) + 1;
                            moreButton.setVisibility(View.VISIBLE);
                            attentionTopButton.setVisibility(View.GONE);
                            ToastUtil.showToast("关注成功");
                        }
                        homePage.setFans(fansCountInt + "");
                        fansCountText.setText(homePage.getFans());
                    } else {
                        ToastUtil.showToast(response.getNnderstoodMsg());
                    }
                }
            };
            HttpManager.getInstance().postForType("http://api.homepage.example/my/follow", new TypeToken<DataBean<AttentionStautsBean>>() {
            }.getType(), logTag, paramsMap, jsonCallback);
        } else {
            UserManager.getInstance().toLogin(this);
        }
    }

    /**
     * Drops back clicks that come within 500 ms of the last accepted one. Clicks at t and t+300 ms
     * trigger one back action, while a third at t+600 ms triggers another.
     */
    public void doBack(View view) {
        // 防止快速重复点击
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - lastClickTime > 500L) {
            lastClickTime = timeMillis;
            onBackPressed();
        }

    }

    @Override
    public void onDefriendClick() {
        if (UserManager.getInstance().isLogin() && homePage != null) {
            showDefriendDialog();
        } else {
            UserManager.getInstance().toLogin(this);
        }
    }

    private void showDefriendDialog() {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", getResources().getString(R.string.dialog_defriend_title));
        map.put("desc", getString(R.string.dialog_defriend_msg));
        map.put("btnPosi", getString(R.string.common_confirm));
        map.put("btnNega", getString(R.string.common_cancel));
        // The listener is set on the shared DialogHelper before show, so the confirm and cancel
        // buttons call onPositiveClick and onNegativeClick here.
        DialogHelper.getInstance().setListener(this);
        DialogHelper.getInstance().show(this, map);
    }

    @Override
    public void onPositiveClick() {
        // Confirming blacklists the user described by homePage, passing null as the result
        // listener.
        BlacklistManager.getInstance().addToBlacklist(this, homePage, null);
    }

    /**
     * Flips homePage's black flag: a set flag becomes "0" and a clear one becomes "1".
     */
    private BaseOprationListener blacklistListener = new BaseOprationListener() {

        @Override
        public void onOprationEnd() {
            if (homePage == null) {
                return;
            }
            if (homePage.getIsBlack()) {
                homePage.setIsBlack("0");
            } else {
                homePage.setIsBlack("1");
            }
        }
    };

    @Override
    public void onNegativeClick() {

    }

    /**
     * Puts the uid under the "parameter1" extra that onCreate reads, and applies the same slide-in
     * animation as this activity's own launches.
     */
    public static void start(Activity activity, String targetUid) {
        Intent intent = new Intent();
        intent.setClass(activity, MyHomepageDynamicActivity.class);
        intent.putExtra("parameter1", targetUid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

    }

    @Override
    public void onRetry() {


    }
}
