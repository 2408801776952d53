/*
 * Shows the signed-in user's profile header and a menu of entries, or a prompt to log in when
 * nobody is signed in. onCreate inflates the layout, binds the views, then points every clickable
 * view at this activity's single onClick, which dispatches by view id. onResume redraws the header
 * from UserManager each time the screen returns, so a login or logout done elsewhere shows up
 * here. A one-time guide overlay appears one second after creation, and a persisted flag stops it
 * from showing again.
 */
package com.syletia.app.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.app.bean.infor.UserInfor;
import com.syletia.app.bean.infor.UserTask;
import com.syletia.app.config.Constants;
import com.syletia.customview.NewsListImageView;
import com.syletia.app.manager.UserManager;
import com.syletia.view.set.SetActivity;
import com.syletia.app.view.user.usertask.UserTaskActivity;
import com.syletia.AppApplication;
import com.syletia.view.set.NewSendFeedbackActivity;

/**
 * Class describe：我的页面
 */
public class MyHomePageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The title text is hidden and this right-hand image is used as the settings button, handled
     * by the tv_appright case in onClick.
     */
    private TextView titleView;
    private ImageView rightView;

    private NewsListImageView avatarView;// 用户头像
    private TextView nameView;// 用户姓名
    private TextView fansView;//粉丝
    private TextView followsView;//关注

    private NewsListImageView rankIconView;// 军衔图标

    private LinearLayout loginLayout;// 未登录区域
    private TextView promptView;//提示框
    private View rankLayout; //军衔区域
    private RelativeLayout todayTaskLayout;//任务中心
    private RelativeLayout collectionLayout;// 我的收藏
    private RelativeLayout homePageLayout; //我的主页
    private RelativeLayout feedbackLayout;// 帮助反馈

    private LinearLayout guideLayout; // 蒙版引导层

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The swipe-back setting from BaseActivity is turned off before the layout is set.
        setSwipeBackEnabled(false);

        // The layout must be set before initPageViews, because every findViewById there looks up views
        // in this layout.
        setContentView(R.layout.activity_myhomepage);
        initPageViews();
        // Must run after initPageViews, because the views it wires up are still null until
        // findViewById has filled them.
        initListeners();
    }

    private void initPageViews() {

        titleView = (TextView) findViewById(R.id.tv_apptitle);
        rightView = (ImageView) findViewById(R.id.tv_appright);
        titleView.setVisibility(View.GONE);
        rightView.setVisibility(View.VISIBLE);
        rightView.setImageResource(R.drawable.stup_btn_selector);

        avatarView = (NewsListImageView) findViewById(R.id.civ_userinfor_avater);
        nameView = (TextView) findViewById(R.id.tv_name_or_login);
        fansView = (TextView) findViewById(R.id.tv_jungong);
        followsView = (TextView) findViewById(R.id.tv_junxiang);
        promptView = (TextView) findViewById(R.id.tv_prompt);
        loginLayout = (LinearLayout) findViewById(R.id.ll_tologin);
        rankLayout = findViewById(R.id.ll_junxian);
        rankIconView = (NewsListImageView) findViewById(R.id.civ_junxian);
        todayTaskLayout = (RelativeLayout) findViewById(R.id.rl_todaytask);
        collectionLayout = (RelativeLayout) findViewById(R.id.rl_collection);
        homePageLayout = (RelativeLayout) findViewById(R.id.rl_userhomepage);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        guideLayout = (LinearLayout) findViewById(R.id.ll_guide_bg);

        // Called after guideLayout has been looked up, since showGuideOnce posts its delayed work
        // on that view.
        showGuideOnce();
    }

    private void initListeners() {

        rightView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        todayTaskLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        homePageLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        // The overlay gets a listener too, so a tap anywhere on it reaches the ll_guide_bg case
        // and hides it.
        guideLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the header matches the current
        // login state after returning from login, settings or the profile screen.
        refreshUserState();
    }

    /**
     * Method describe：刷新登录或者未登录
     */
    private void refreshUserState() {
        // When isLogin() is true, this branch needs getUserInfor() and its getTask() to be
        // non-null, since both are used without checks.
        if (UserManager.getInstance().isLogin()) {
            promptView.setVisibility(View.INVISIBLE);
            rankLayout.setVisibility(View.VISIBLE);
            UserInfor userInfor = UserManager.getInstance().getUserInfor();
            UserTask userTask = userInfor.getTask();
            ImageLoader.getInstance().displayImage(avatarView, userInfor.getHeadPic());
            nameView.setText(userInfor.getNickName());
            // Html.fromHtml draws the number in the colour #ffdb0c after a plain label. For
            // example, 12 fans gives the label "粉丝 " followed by a coloured 12.
            String fans = "粉丝 <font color=\"#ffdb0c\">" + userTask.getFans() + "</font>";
            fansView.setText(Html.fromHtml(fans));
            String putmoney = "关注 <font color=\"#ffdb0c\">" + userTask.getFollows() + "</font>";
            followsView.setText(Html.fromHtml(putmoney));
            ImageLoader.getInstance().displayImage(rankIconView, userTask.getRankIcon());
        } else {
            // Logged out: the prompt is shown, the rank area is removed from layout, and the name
            // and both counters fall back to fixed resource strings.
            promptView.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.GONE);
            nameView.setText(getResources().getString(R.string.user_tologin));
            ImageLoader.getInstance().displayImageWithDefault(avatarView, "");
            fansView.setText(getResources().getString(R.string.user_militaryexploit));
            followsView.setText(getResources().getString(R.string.user_militarypay));
        }
    }

    @Override
    public void onClick(View v) {
        // Every listener set in initListeners lands here, and the case is chosen by the clicked
        // view's id.
        switch (v.getId()) {
            case R.id.civ_userinfor_avater://个人信息界面
                // The avatar opens the profile screen for a signed-in user and starts the login
                // flow otherwise.
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, UserInforActivity.class));
                } else {
                    UserManager.getInstance().toLogin(this);
                }
                break;
            case R.id.ll_tologin:// 跳转登录
                // This area only acts when logged out; a tap while signed in does nothing.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().toLogin(this);
                }
                break;
            case R.id.tv_appright://app设置
                startActivity(new Intent(this, SetActivity.class));
                StatService.onEvent(this, "006", "设置", 1);
                break;
            case R.id.rl_todaytask:
                //任务中心
                startActivity(new Intent(this, UserTaskActivity.class));
                StatService.onEvent(this, "002", "我的页面任务中心", 1);
                break;
            case R.id.rl_collection:
                //我的收藏
                startActivity(new Intent(this, MyHomePageCollectionActicity.class));
                StatService.onEvent(this, "003", "我的页面我的收藏", 1);
                break;
            case R.id.rl_userhomepage:
                //我的主页
                if (UserManager.getInstance().isLogin()) {
                    Intent intentUser = new Intent(this, MyHomepageDynamicActivity.class);
                    // The uid travels to the dynamic-page screen under the extra key "parameter1".
                    intentUser.putExtra("parameter1", UserManager.getInstance().getUserInfor().getUid());
                    startActivity(intentUser);
                } else {
                    UserManager.getInstance().toLogin(this);
                }
                // The statistics event is recorded on every tap, whether the tap opened the page
                // or started login.
                StatService.onEvent(this, "016", "我的主页", 1);

                break;
            case R.id.rl_feedback:
                //帮助反馈
                startActivity(new Intent(this, NewSendFeedbackActivity.class));
                StatService.onEvent(this, "005", "我的页面帮助反馈", 1);
                break;
            case R.id.ll_guide_bg:
                //引导层
                if (guideLayout.getVisibility() == View.VISIBLE) {
                    guideLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Method describe：蒙版引导层
     */
    private void showGuideOnce() {
        // Defaults to false when the key has never been written, so the guide appears on the first
        // visit only.
        boolean isShow = AppApplication.getApp().getBooleanInConfigFile(Constants.KEY_MY_HOMEPAGE_GUIDE, false);
        // The check keeps a delayed show from being scheduled while the activity is already
        // finishing.
        if (!isShow && !isFinishing()) {
            if (guideLayout != null) {
                guideLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is saved inside the runnable, when the overlay actually becomes
                        // visible, rather than when the one-second (1000 ms) delay is scheduled.
                        guideLayout.setVisibility(View.VISIBLE);
                        AppApplication.getApp().saveBooleanInConfigFile(Constants.KEY_MY_HOMEPAGE_GUIDE, true);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so it replaces the default exit transition. The value 0
        // means no enter animation.
        overridePendingTransition(0, R.anim.base_slide_left_out);//返回动画
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_LOGIN with RESULT_OK counts as a finished login; any other result is
        // ignored here.
        if (requestCode == UserManager.REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {//已经登录成功
                // onActivityResult runs before onResume, so the header is redrawn by
                // refreshUserState right after UserManager records the login.
                UserManager.getInstance().onLoginSuccess(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
