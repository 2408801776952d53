/*
 * Drives the "me" tab of MainActivity: it shows either a logged-out prompt or a header with
 * avatar, nickname, gold, score, earnings, rank icon, VIP badge and progress toward the next
 * level, above a menu list the server supplies. onStart and onResume redraw the header through
 * upDataPage, sharing lastRefreshTime so the two calls trigger at most one redraw per 500 ms.
 * onResume and onHiddenChanged reload the menu JSON, which is cached in PrefsManager and parsed
 * from that cache on first view when there is no network. Menu taps reach the handler this
 * fragment installs in MenuClickDispatcher, and onDestroy swaps it for a no-op. Shared state
 * touched here includes the static AppConfig2.isDayMode and ApiUrls.militaryUrl, and the named
 * red-dot children on MainActivity.commentRedDot.
 */
package com.syletia.view.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.AccountManager;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.SyUtils;
import com.velbenix.account.utils.UserConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.config.AppConfig2;
import com.syletia.config.ExtraKeys;
import com.syletia.config.ApiUrls;
import com.syletia.bean.RankData;
import com.syletia.bean.UserInfo;
import com.syletia.customview.CircleImageView;
import com.syletia.customview.IndicatorProgressBar;
import com.syletia.listener.LoginCallback;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.ListUtils;
import com.syletia.utils.Logger;
import com.syletia.utils.EventTracker;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.RankUtils;
import com.syletia.utils.RedPointHelper;
import com.syletia.utils.PrefsManager;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.LoginManager;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.image.loader.ImageLoadHelper;
import com.syletia.view.MainActivity;
import com.syletia.view.earn.activity.MallDetailsActivity;
import com.syletia.view.earn.activity.RankDetailsActivity;
import com.syletia.view.earn.activity.WeizProfitActivity;
import com.syletia.view.message.MessageCenterManager;
import com.syletia.view.news.activity.OffLineReadActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.set.SetActivity;
import com.syletia.view.shop.activity.ShoppingOrderListActvity;
import com.syletia.view.user.article.MyNewArcriesActivity;
import com.syletia.view.user.drafts.DraftsActivity;
import com.syletia.view.user.drafts.DraftsHelper;
import com.syletia.view.user.homepage.OtherHomePageActivity;
import com.syletia.view.user.homepage.menu.UserMenuAdapter;
import com.syletia.view.user.homepage.helper.MenuClickDispatcher;
import com.syletia.view.user.homepage.activity.ReadHistoryListActivity;
import com.syletia.view.user.homepage.bean.UserMenu;
import com.syletia.view.user.info.UserInfoActivity;
import com.syletia.view.user.save.SaveActivity;
import com.syletia.view.user.task.FightCenterActivity;
import com.syletia.view.user.wallet.WalletActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout bindLayout;
    private CircleImageView avatarView;
    private TextView userNameView, scoreTextView;
    private IndicatorProgressBar scoreProgressBar;
    private View vipAccelerateView;
    private TextView userRankNameView, userEarnView, userGoldView, userScoreView,
            currentGradeView, myHomepageView;
    private ImageView rankIconView, vipIconView;
    private LinearLayout rankLayout, noLoginLayout, infoLayout;
    private RecyclerView menuRecyclerView;
    /**
     * Set in onAttach by casting the host. Red dots, theme changes, the refresh button and several
     * intents dereference it, so the fragment must be hosted by MainActivity.
     */
    private MainActivity mainActivity;
    /**
     * Kept across view recreation: onCreateView inflates and wires the views only while this is
     * null, and afterwards returns the same instance with its listeners and adapter.
     */
    private View rootView;
    /**
     * Reassigned from ImageOptionsUtils on each refreshUserInfo. The avatar itself is loaded
     * through ImageLoadHelper with fixed placeholder drawables.
     */
    private DisplayImageOptions circleOptions;
    private UserMenuAdapter menuAdapter;
    private DraftsHelper draftsHelper;
    /**
     * Gates the VIP badge and its fading banner so they are set up once per user. refreshUserInfo
     * clears it whenever the current user id differs from lastUserId.
     */
    boolean headerInitialized;
    private String lastUserId;
    /**
     * Payload of the last reply that parsed with code 200. onClick reads its score, gold and cash
     * URLs, and falls back to native screens while it is null or the URL is empty.
     */
    private UserMenu.DataBean menuData;
    /**
     * Extra key read by the shopping order list. The shopping-order menu entry always puts 0 under
     * it.
     */
    public static String ORDER_TYPE_KEY = "order_type";
    /**
     * Created on the first shopping-order tap and reused on later taps. Only its extra is
     * rewritten each time.
     */
    private Intent orderListIntent;
    /**
     * Milliseconds of the last throttled upDataPage call, shared by onStart and onResume. Example:
     * onStart at t=1000 refreshes and stores 1000; onResume at t=1200 sees 200, which is not over
     * 500, so it skips the redraw.
     */
    private long lastRefreshTime;
    private View bindBlackView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if any other activity hosts this fragment.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: setupMenuAdapter needs menuRecyclerView from initViews, and
        // showOrHintUseLayout needs the header views bound first. setFightRedPoint reads the
        // host's preferences through mainActivity, which onAttach has already set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_user_center, null);
            initViews(rootView);
            setupMenuAdapter();
            setupAccountLoginClick(rootView);
            showOrHintUseLayout();
            setFightRedPoint();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A redraw within 500 ms of the last one is skipped. A redraw that runs also hides
        // MainActivity's refresh button.
        long duration = System.currentTimeMillis() - lastRefreshTime;
        if (duration > 500) {
            lastRefreshTime = System.currentTimeMillis();
            upDataPage(false);
            if (mainActivity != null) {
                mainActivity.refreshButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide through a fragment transaction do not rerun onResume, so the menu has to
        // be reloaded here as well.
        if (!hidden) {
            loadUserMenu(); //每次显示的时候都刷新一下菜单
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu and bind banner are refreshed on every resume. Only the user-data redraw below
        // is throttled.
        loadUserMenu(); // 刷新菜单
        updateBindLayoutVisibility();
        long duration = System.currentTimeMillis() - lastRefreshTime;
        if (duration > 500) {
            lastRefreshTime = System.currentTimeMillis();
            upDataPage(false);
            if (mainActivity != null) {
                mainActivity.refreshButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The banner is shown only when all of these hold: logged in, not dismissed by the user
     * (showBindPhoneKey, default true), isPhone false, and the server switch bindMobileControlKey
     * equal to 1. Because that switch defaults to 0, a missing value hides the banner.
     */
    private void updateBindLayoutVisibility() {
        if (AppApplication.getApp().isLogin()) {
            boolean showBindPhoneBnt = AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig2.showBindPhoneKey, true);
            boolean switchOpen = AppApplication.getApp().getAppConfigFile().getInt(AppConfig2.bindMobileControlKey, 0) == 1;
            if (showBindPhoneBnt && !AppApplication.getApp().isPhone() && switchOpen) {
                bindLayout.setVisibility(View.VISIBLE);
            } else {
                bindLayout.setVisibility(View.GONE);
            }
        } else {
            bindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setFightRedPoint() {
        boolean isFirst = SharePrefUtils.getIsFirstByPamars(mainActivity.getSharedPreferences(
                AppConfig2.configFileName, Context.MODE_PRIVATE), AppConfig2.signIsFirstKey);

    }

    /**
     * Binds the header views and routes most header taps to onClick. It also installs this
     * fragment's handler for menu-item taps into the MenuClickDispatcher singleton.
     */
    private void initViews(View view) {
        bindLayout = (RelativeLayout) view.findViewById(R.id.rlBind);
        bindBlackView = view.findViewById(R.id.viewBindBlack);
        avatarView = (CircleImageView) view.findViewById(R.id.avatar);
        vipAccelerateView = view.findViewById(R.id.vip_jiasu);
        infoLayout = (LinearLayout) view.findViewById(R.id.linearLayout_info);
        noLoginLayout = (LinearLayout) view.findViewById(R.id.li_nologin);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        scoreTextView = (TextView) view.findViewById(R.id.disScroe);
        scoreProgressBar = (IndicatorProgressBar) view.findViewById(R.id.scoreProgress);
        currentGradeView = (TextView) view.findViewById(R.id.currentGrade);
        userRankNameView = (TextView) view.findViewById(R.id.user_junxian);
        rankLayout = (LinearLayout) view.findViewById(R.id.lin_layout_rank);
        myHomepageView = (TextView) view.findViewById(R.id.text_myhomepage);
        userGoldView = (TextView) view.findViewById(R.id.user_jungong);
        userEarnView = (TextView) view.findViewById(R.id.user_earn);
        userScoreView = (TextView) view.findViewById(R.id.user_jifen);
        rankIconView = (ImageView) view.findViewById(R.id.user_rank_iv_grade);
        vipIconView = (ImageView) view.findViewById(R.id.user_vip);
        menuRecyclerView = (RecyclerView) view.findViewById(R.id.rvMenu);
        // A default LinearLayoutManager gives a vertical list of menu groups, one adapter row per
        // group.
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        vipIconView.setOnClickListener(this);
        view.findViewById(R.id.lin_user_jifen).setOnClickListener(this);
        view.findViewById(R.id.lin_user_jinbi).setOnClickListener(this);
        view.findViewById(R.id.lin_user_weizhuan).setOnClickListener(this);
        view.findViewById(R.id.re_myhomepage).setOnClickListener(this);
        view.findViewById(R.id.re_head_bg).setOnClickListener(this);
        view.findViewById(R.id.img_set).setOnClickListener(this);
        view.findViewById(R.id.ivBindX).setOnClickListener(this);
        // The 1000 ms debouncing listener drops repeat taps inside that window, so the one-key
        // bind flow cannot start twice from a double tap. Logged-out users are sent to login
        // instead.
        view.findViewById(R.id.tvBind).setOnClickListener(new ClickUtils.OnDebouncingClickListener(1000L) {
            @Override
            public void onDebouncingClick(View view) {
                if (AppApplication.getApp().isLogin()) {
                    bindPhoneByOneKey();
                } else {
                    showLogin();
                }
            }
        });
        rankLayout.setOnClickListener(this);
        myHomepageView.setOnClickListener(this);
        // The dimming overlay on the bind banner is hidden when isDayMode is true and shown
        // otherwise. toggleNightMode flips the same flag.
        if (AppConfig2.isDayMode) {
            bindBlackView.setVisibility(View.GONE);
        } else {
            bindBlackView.setVisibility(View.VISIBLE);
        }

        // showType 1 selects a native screen by nativeType. Any other showType opens the item's
        // h5Url in PayDetailsActivity flagged as a user-page H5, and an empty URL makes the tap do
        // nothing.
        MenuClickDispatcher.getInstance().setOnNativeClick(new MenuClickDispatcher.MenuClickListener() {
            @Override
            public void setOnNativeClick(UserMenu.DataBean.ListBean.MenuListBean bean) {
                if (bean.getShowType() == 1) {
                    // After the analytics event and the activity start, the "fight_center" child
                    // is removed from the shared comment red dot.
                    if (MenuClickDispatcher.FIGHT_CENTER == bean.getNativeType()) {
                        MobclickAgent.onEvent(mainActivity, "1157", "我的页面－任务中心");
                        Intent intent = new Intent(getActivity(), FightCenterActivity.class);
                        getActivity().startActivity(intent);
                        RedPointHelper.getInstence().deleteChild(mainActivity.commentRedDot, "fight_center");
                    } else if (MenuClickDispatcher.SAVE == bean.getNativeType()) {
                        // SAVE, MY_ARTICLE, DRAFTS, SHOPPING_ORDER, WALLET and ACCOUNT_INFO send
                        // logged-out users through showLogin, whose callback redraws the header
                        // once login succeeds.
                        if (AppApplication.getApp().isLogin()) {
                            getActivity().startActivity(new Intent(getActivity(), SaveActivity.class));
                        } else {
                            showLogin();
                        }
                    } else if (MenuClickDispatcher.MY_ARTICLE == bean.getNativeType()) {
                        if (AppApplication.getApp().isLogin()) {
                            getActivity().startActivity(new Intent(mainActivity, MyNewArcriesActivity.class));
                        } else {
                            showLogin();
                        }
                    } else if (MenuClickDispatcher.DRAFTS == bean.getNativeType()) {
                        if (AppApplication.getApp().isLogin()) {
                            getActivity().startActivity(new Intent(mainActivity,
                                    DraftsActivity.class));
                        } else {
                            showLogin();
                        }
                    } else if (MenuClickDispatcher.NIGHT_MODE == bean.getNativeType()) {
                        toggleNightMode();
                    } else if (MenuClickDispatcher.OFFLINE_READ == bean.getNativeType()) {
                        // Offline reading, read history and VIP privilege open without any login
                        // check.
                        getActivity().startActivity(new Intent(getActivity(), OffLineReadActivity.class));
                    } else if (MenuClickDispatcher.READ_HISTORY == bean.getNativeType()) {
                        Intent intent = new Intent(mainActivity, ReadHistoryListActivity.class);
                        startActivity(intent);
                    } else if (MenuClickDispatcher.VIP_PRIVILEGE == bean.getNativeType()) {
                        Intent intent = new Intent(mainActivity, PayDetailsActivity.class);
                        intent.putExtra("url", ApiUrls.vipUrl);
                        intent.putExtra("title", "头条观察VIP特权");
                        startActivity(intent);
                    } else if (MenuClickDispatcher.COMMENT == bean.getNativeType()) {
                        // The four message entries call LoginManager directly with no callback, so
                        // this path does not redraw the header after login. When logged in, each
                        // clears its own red-dot child (comment, zan, follow, system) before
                        // opening the message screen with its type string.
                        if (!AppApplication.getApp().isLogin()) {
                            LoginManager.getInstence().login(mainActivity);
                        } else {
                            RedPointHelper.getInstence().deleteChild(mainActivity.commentRedDot, "comment");
                            MessageCenterManager.getInstance().jumpMessageActivity(mainActivity, "user_comment");
                        }
                    } else if (MenuClickDispatcher.PRAISE == bean.getNativeType()) {
                        if (!AppApplication.getApp().isLogin()) {
                            LoginManager.getInstence().login(mainActivity);
                        } else {
                            RedPointHelper.getInstence().deleteChild(mainActivity.commentRedDot, "zan");
                            MessageCenterManager.getInstance().jumpMessageActivity(mainActivity, "user_praise");
                        }
                    } else if (MenuClickDispatcher.FOLLOW == bean.getNativeType()) {
                        if (!AppApplication.getApp().isLogin()) {
                            LoginManager.getInstence().login(mainActivity);
                        } else {
                            RedPointHelper.getInstence().deleteChild(mainActivity.commentRedDot, "follow");
                            MessageCenterManager.getInstance().jumpMessageActivity(mainActivity, "user_follow");
                        }
                    } else if (MenuClickDispatcher.SYSTEM_MESSAGE == bean.getNativeType()) {
                        if (!AppApplication.getApp().isLogin()) {
                            LoginManager.getInstence().login(mainActivity);
                        } else {
                            RedPointHelper.getInstence().deleteChild(mainActivity.commentRedDot, "system");
                            MessageCenterManager.getInstance().jumpMessageActivity(mainActivity, "user_sys_msg");
                        }
                    } else if (MenuClickDispatcher.SHOPPING_ORDER == bean.getNativeType()) {
                        if (AppApplication.getApp().isLogin()) {
                            // The intent is built once and reused, and the order type is reset to
                            // 0 on every tap.
                            if (orderListIntent == null) {
                                orderListIntent = new Intent(mainActivity, ShoppingOrderListActvity.class);
                            }
                            orderListIntent.putExtra(ORDER_TYPE_KEY, 0);
                            mainActivity.startActivity(orderListIntent);
                        } else {
                            showLogin();
                        }
                    } else if (MenuClickDispatcher.WALLET == bean.getNativeType()) {
                        if (AppApplication.getApp().isLogin()) {
                            getActivity().startActivity(new Intent((mainActivity), WalletActivity.class));
                        } else {
                            showLogin();
                        }
                    } else if (MenuClickDispatcher.ACCOUNT_INFO == bean.getNativeType()) {
                        MobclickAgent.onEvent(mainActivity, "1157", "我的页面－账号资料");
                        // Account info also needs non-null user info, not just the login flag.
                        if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo() != null) {
                            getActivity().startActivity(new Intent(getActivity(), UserInfoActivity.class));
                        } else {
                            showLogin();
                        }
                    } else if (MenuClickDispatcher.NO_ACTION == bean.getNativeType()) {
                        // 该类型不做处理
                    }
                } else {
                    // A non-native item is a web page. Its URL and the user-page flag go under
                    // ExtraKeys constants rather than the literal "url" key used by the VIP entry.
                    String h5Url = bean.getH5Url();
                    if (!StringUtils.isEmpty(h5Url)) {
                        Intent intent = new Intent(mainActivity, PayDetailsActivity.class);
                        intent.putExtra(ExtraKeys.Keys.urlKey, h5Url);
                        intent.putExtra(ExtraKeys.Keys.userPageH5Key, true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Posts the Ucenter/module request with apiVersion v1. A non-empty body is cached under
     * userCenterMenuKey before parsing, so the cache holds the raw text of the latest reply
     * whatever its code, and setupMenuAdapter reads it back when offline. Request errors are
     * ignored and the current menu stays on screen.
     */
    private void loadUserMenu() {
        ApiParams params = new ApiParams();
        params.addPublicParameter("Ucenter", "module");
        params.addBodyParameter("apiVersion", "v1");
        HttpManager.getInstance().post(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Exceptions from caching or parsing are printed and swallowed, so a bad reply
                    // cannot crash the callback.
                    if (ParseUtils.isEmpty(result)) return;
                    PrefsManager.getInstance(getActivity()).putString(UserConfig.userCenterMenuKey, result);
                    parseUserMenu(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpException error, String msg) {

            }
        });
    }

    /**
     * Acts only on code 200 with non-null data. It then publishes militaryUrl into the shared
     * ApiUrls field and replaces the adapter's list. An empty or missing list keeps the previous
     * menu and skips the draft check. Malformed JSON can throw from the Gson-based parser, so both
     * callers wrap this call in try/catch.
     */
    private void parseUserMenu(String result) {
        UserMenu userMenu = GsonUtils.fromJson(result, UserMenu.class);
        if (userMenu != null && userMenu.getCode() == 200) {
            this.menuData = userMenu.getData();
            if (menuData != null) {
                ApiUrls.militaryUrl = menuData.getMilitaryUrl();
                final List<UserMenu.DataBean.ListBean> list = menuData.getList();
                if (ListUtils.getSize(list) > 0) {
                    // Draft counts arrive asynchronously. They are patched into whatever list the
                    // adapter holds when the callback runs on the UI thread.
                    updateDraftState();
                    // RecyclerView throws IllegalStateException if adapter data changes while it
                    // computes a layout. In that case the swap is posted to run after the current
                    // pass.
                    if (menuRecyclerView.isComputingLayout()) {
                        menuRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                menuAdapter.setNewData(list);
                            }
                        });
                    } else {
                        menuAdapter.setNewData(list);
                    }

                }
            }
        }
    }

    /**
     * The adapter starts empty, so the menu is blank until a cached or fresh reply is parsed.
     */
    private void setupMenuAdapter() {
        menuAdapter = new UserMenuAdapter(new ArrayList<UserMenu.DataBean.ListBean>());
        menuRecyclerView.setAdapter(menuAdapter);

        // The cache is read only when there is no connection. Online, the list stays empty until
        // the loadUserMenu call from onResume returns.
        if (!NetworkUtils.isConnected()) {
            String result = PrefsManager.getInstance(getActivity()).getString(UserConfig.userCenterMenuKey);
            if (!ParseUtils.isEmpty(result)) {
                try {
                    parseUserMenu(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (AppConfig2.isDayMode) {
            Drawable drawable = getResources().getDrawable(R.drawable.user_list_day);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.user_list_night);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }


    @Override
    public void onClick(View view) {
        // Handles header taps registered in initViews and setupAccountLoginClick. Ids without a
        // case fall through to the default and do nothing.
        switch (view.getId()) {
            case R.id.option_set:
            case R.id.img_set: {
                Intent mIntent = new Intent(getActivity(), SetActivity.class);
                getActivity().startActivity(mIntent);
                break;
            }
            // Confirming persists showBindPhoneKey=false, so updateBindLayoutVisibility keeps the
            // banner hidden on later resumes. Cancel changes nothing.
            case R.id.ivBindX:
                DialogUtils.getInstance().showTwoBtnDialog(getActivity(), "警告", "点击关闭该提示将不再弹出，建议您立即绑定手机号，防止您遗忘帐号",
                        "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
                            @Override
                            public void onOkClick() {
                                AppApplication.getApp().getAppConfigFile().edit().putBoolean(AppConfig2.showBindPhoneKey, false).apply();
                                bindLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancleClick() {

                            }
                        });
                break;
            // The rank row and the score cell share this case. When logged in, a server score page
            // (getScoreUrr) wins over the native rank screen.
            case R.id.lin_layout_rank:
            case R.id.lin_user_jifen:
                if (AppApplication.getApp().isLogin()) {
                    // rightTitle carries a tag matching the tapped cell (score, gold or cash) to
                    // the web screen.
                    if (menuData != null && !StringUtils.isEmpty(menuData.getScoreUrr())) {
                        Intent intent = new Intent(getContext(), PayDetailsActivity.class);
                        intent.putExtra("url", menuData.getScoreUrr());
                        intent.putExtra("rightTitle", "score");
                        startActivity(intent);
                    } else {
                        getActivity().startActivity(new Intent(mainActivity, RankDetailsActivity.class));
                    }
                } else {
                    showLogin();
                }
                break;
            case R.id.lin_user_jinbi: // 金币
                if (AppApplication.getApp().isLogin()) {
                    if (menuData != null && !StringUtils.isEmpty(menuData.getGoldUrl())) {
                        Intent intent = new Intent(getContext(), PayDetailsActivity.class);
                        intent.putExtra("url", menuData.getGoldUrl());
                        intent.putExtra("rightTitle", "gold");
                        startActivity(intent);
                    } else {
                        getActivity().startActivity(new Intent(mainActivity, MallDetailsActivity.class));
                    }
                } else {
                    showLogin();
                }
                break;
            case R.id.lin_user_weizhuan:
                if (AppApplication.getApp().isLogin()) {
                    if (menuData != null && !StringUtils.isEmpty(menuData.getCashUrl())) {
                        Intent intent = new Intent(getContext(), PayDetailsActivity.class);
                        intent.putExtra("url", menuData.getCashUrl());
                        intent.putExtra("rightTitle", "cash");
                        startActivity(intent);
                    } else {
                        getActivity().startActivity(new Intent(mainActivity, WeizProfitActivity.class));
                    }
                } else {
                    showLogin();
                }
                break;
            // The listener left on the login image by setupAccountLoginClick lands here. It
            // records an analytics event, then opens login.
            case R.id.login_mier:
                EventTracker.event("login_person", "星帆登录");
                showLogin();
                break;
            case R.id.re_head_bg:
            case R.id.re_myhomepage:
            case R.id.text_myhomepage:
                MobclickAgent.onEvent(mainActivity, "1157", "我的页面－我的主页");
                // Logged-out taps on the head area do nothing. The current user's id is passed as
                // both the viewed user id and the own user id.
                if (AppApplication.getApp().isLogin()) {
                    String userId = AppApplication.getApp().getUserInfo().getId();
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), OtherHomePageActivity.class);
                    intent.putExtra("intent_key_str_user_id", userId);
                    intent.putExtra("intent_key_str_my_user_id", userId);
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the one-key phone bind. Every outcome that is not handled here falls back to the
     * account SDK's manual bind-phone screen.
     */
    private void bindPhoneByOneKey() {
        SyUtils.showBindPhone(new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                LogUtils.e("getOpenLoginAuthStatus->" + code, result);
                // Any status other than 1000 from opening the auth page goes to the manual bind
                // screen.
                if (code != 1000) {
                    AccountSdk.getInstance(getActivity()).jumpBindPhone(getActivity());
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // 成功时的结果中带有 token，不写入日志
                LogUtils.e("getOneKeyLoginStatus->" + code, code == 1000 ? "" : result);
                // On success the token is read from the result JSON, and an empty token ends the
                // flow silently. Code 1011 is the only other code that does not fall back to the
                // manual screen.
                if (code == 1000) {//success
                    String token = JsonUtils.getString(result, "token");
                    if (!ParseUtils.isEmpty(token)) {
                        Logger.e("token received");
                        bindMobile(token);
                    }
                } else if (code != 1011) {
                    AccountSdk.getInstance(getActivity()).jumpBindPhone(getActivity());
                }

            }
        });
    }

    /**
     * Sends the one-key token to the bindMobile endpoint with controller Flash. SyUtils.finishAuth
     * is called on both failure and success, so the auth flow ends either way.
     */
    private void bindMobile(String token) {
        Map<String, String> parameterMapInfo = new HashMap<>();
        parameterMapInfo.put("controller", "Flash");
        parameterMapInfo.put("token", token);
        HttpClient.getInstance().request(getActivity(), "bindMobile", parameterMapInfo, true, new HttpRequestStateListener(getActivity()) {
            @Override
            public void requestFailure(Context context, String error) {
                super.requestFailure(context, error);
                Logger.e("bindError->" + error);
                SyUtils.finishAuth();
            }

            @Override
            public void requestSuccess(String code, String resultString) {
                Logger.e("bindCode->" + code);
                Logger.e("bindJson->" + resultString);
                // A reply without a mobile field leaves the stored accounts and the banner
                // unchanged, but finishAuth below still runs.
                String phoneNumber = JsonUtils.getString(resultString, "mobile");
                if (!StringUtils.isEmpty(phoneNumber)) {
                    // The phone number is written in two places: the account manager's current
                    // account, which is saved back, and the in-memory UserInfo's
                    // AccountInformation.
                    AccountInformation mAccountInformation = AccountManager.getInstance(Utils.getApp()).getCurrLoginedAccountInfo(Utils.getApp());
                    mAccountInformation.phone_number = phoneNumber;
                    AccountManager.getInstance(Utils.getApp()).setCurrLoginedAccount(mAccountInformation);
                    UserInfo info = AppApplication.getApp().getUserInfo();
                    if (info != null) {
                        AccountInformation accountInformation = info.getAccountInformation();
                        if (accountInformation != null) {
                            accountInformation.phone_number = phoneNumber;
                            // The banner is hidden through ThreadUtils on the UI thread, whatever
                            // thread delivers this callback.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }

                SyUtils.finishAuth();
            }
        });
    }

    /**
     * Opens login and redraws the header on success. A null user is ignored.
     */
    private void showLogin() {
        LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {

            @Override
            public void onLoginSuccess(UserInfo user) {
                if (user == null) return;
                // When the returned user is flagged isFlush, MainActivity's own layout is
                // refreshed as well as this fragment's.
                if (user.isFlush()) {
                    showOrHintUseLayout();
                    mainActivity.showOrHintUseLayout();
                } else {
                    showOrHintUseLayout();
                }
            }
        });
    }

    /**
     * Flips the app-wide day/night flag and applies it. readModeKey stores the new isDayMode value
     * (true means day), and the account SDK gets the opposite, true for night.
     */
    @SuppressLint("NewApi")
    private void toggleNightMode() {
        MobclickAgent.onEvent(AppApplication.getApp(), "1165", AppApplication.getApp().getString(R.string.action_night_mode));

        SharedPreferences preferences = mainActivity.getSharedPreferences(
                AppConfig2.configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (AppConfig2.isDayMode) {
            editor.putBoolean(AppConfig2.readModeKey, false);
            AppConfig2.isDayMode = false;
            AccountSdk.getInstance(getActivity()).nightMode(getActivity(), true);

        } else {
            editor.putBoolean(AppConfig2.readModeKey, true);
            AppConfig2.isDayMode = true;
            AccountSdk.getInstance(getActivity()).nightMode(getActivity(), false);
        }
        // commit writes synchronously, so the new mode is on disk before image options and the
        // activity theme are refreshed.
        editor.commit();
        ImageOptionsUtils.updataOptions();
        mainActivity.changeThemeMode(true);
    }

    /**
     * Expects a logged-in user from getUserInfo, as refreshLoginState ensures before calling it.
     * Level must be an integer string and integral a numeric string, because both are parsed
     * below.
     */
    private void refreshUserInfo(boolean hasAnimationing) {
        UserInfo user = AppApplication.getApp().getUserInfo();
        infoLayout.setVisibility(View.VISIBLE);

        loadCircleOptions();
        // The avatar is reloaded when the user is flagged changeImg, or when the tag_three tag is
        // empty or differs from the user id. The flag is cleared right after loading.
        String ImageUrlTag = (String) avatarView.getTag(R.id.tag_three);
        String userId = user.getId();
        if(user.isChangeImg() || TextUtils.isEmpty(ImageUrlTag)|| !userId.equals(ImageUrlTag)){
            ImageLoadHelper.loadImageView(getContext(),user.getUserImg(),avatarView, R.drawable.title_nologin_user,  R.drawable.title_nologin_user);
            user.setChangeImg(false);
        }

        updateGoldAndScore(user, hasAnimationing);

        userEarnView.setText(user.getProfit());

        // Integer.parseInt throws NumberFormatException for a non-numeric level.
        RankUtils.setRankName(userRankNameView, Integer.parseInt(user.getLevel()));
        RankUtils.displayRankIcon(getActivity(),rankIconView, Integer.parseInt(user.getLevel()));
        // A different user id resets the one-time VIP setup below.
        if (!TextUtils.equals(lastUserId, user.getId())) {
            headerInitialized = false;
        }
        if (!headerInitialized) {

            // For a VIP the colored icon shows and the acceleration banner appears. After 3000 ms
            // it fades out over 2000 ms and is then set GONE, so it is visible for about 5 s.
            // Non-VIP users get the gray icon and no banner.
            if (user.isVip()) {
                vipIconView.setImageResource(R.drawable.user_vipic_color);
                vipAccelerateView.setVisibility(View.VISIBLE);

                // The no-argument Handler binds to the calling thread's looper. This method runs
                // on the UI thread, so the animation starts there.
                Handler animationHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Animation disappearAnimation = new AlphaAnimation(1.0F, 0.0F);
                        disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                vipAccelerateView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        disappearAnimation.setDuration(2000L);
                        // fillAfter keeps the banner transparent at the end of the fade until
                        // onAnimationEnd hides it.
                        disappearAnimation.setFillAfter(true);
                        vipAccelerateView.startAnimation(disappearAnimation);
                    }
                };
                animationHandler.sendEmptyMessageDelayed(0, 3000L);
            } else {
                vipIconView.setImageResource(R.drawable.user_vipic_gray);
                vipAccelerateView.setVisibility(View.GONE);
            }

            headerInitialized = true;
        }

        userNameView.setText(user.getNickname());

        currentGradeView.setText(user.getLevel() + "级");

        // The header shows progress toward the next level. An empty integral counts as "0".
        RankData nextRankData = RankUtils.getHighRank(Integer.parseInt(user.getLevel()) + 1);
        String score = TextUtils.isEmpty(user.getIntegral()) ? "0" : user.getIntegral();
        String scoreText, tipText;
        int progress;
        if (nextRankData != null) {
            scoreText = score + " / " + nextRankData.rank_score;
            // Example: score "150" and next rank_score "300" give 150 / 300 * 100 = 50, the bar
            // text "150 / 300", and the tip "还差150积分升级到" followed by the next rank name.
            progress = (int) Math.round(
                    Double.parseDouble(score) / Double.parseDouble(nextRankData.rank_score) * 100);
            tipText = "还差" + (Integer.parseInt(nextRankData.rank_score)
                    - Integer.parseInt(score)) + "积分升级到" + nextRankData.rank_name;
        } else {
            LogUtils.e(user.getLevel());
            // With no next rank the user is at the top level. The bar shows the current rank's
            // threshold at 100% and the tip is empty.
            scoreText = score + " / " + RankUtils.getHighRank(
                    Integer.parseInt(user.getLevel())).rank_score;
            progress = 100;
            tipText = "";
        }
        if (tipText != null) {
            scoreTextView.setText(tipText);
        }
        scoreProgressBar.setContent(scoreText);
        scoreProgressBar.setProgress(progress);
    }

    /**
     * An empty gold or integral value shows "0" at once. With animation on, a changed value is
     * written after a 600 ms delay and an unchanged one is left as is. Without animation it is
     * written immediately.
     */
    private void updateGoldAndScore(final UserInfo user, boolean hasAnimationing) {
        if (TextUtils.isEmpty(user.getGold())) {
            userGoldView.setText("0");
        } else {
            if (hasAnimationing) {
                String oldTxt = userGoldView.getText().toString();
                if (!user.getGold().equals(oldTxt)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            userGoldView.setText(user.getGold());
                        }
                    }, 600);
                }
            } else {
                userGoldView.setText(user.getGold());
            }
        }
        if (TextUtils.isEmpty(user.getIntegral())) {
            userScoreView.setText("0");
        } else {
            if (hasAnimationing) {
                String oldTxt = userScoreView.getText().toString();
                if (!user.getIntegral().equals(oldTxt)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            userScoreView.setText(user.getIntegral());
                        }
                    }, 600);
                }
            } else {
                userScoreView.setText(user.getIntegral());
            }
        }
    }

    /**
     * 更新UI中的草稿箱状态
     */
    private void updateDraftState() {
        // Created lazily and reused for every later draft check.
        if (draftsHelper == null) {
            draftsHelper = new DraftsHelper(mainActivity);
        }
        draftsHelper.isDraftsUpdata(new DraftsHelper.UpdateListener() {
            @Override
            public void onUpdata(final boolean hadUpdateContent, final long count) {
                // The helper's callback thread is not assumed, so all red-dot and adapter changes
                // are moved to the UI thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With drafts present, the "drafts" red-dot child is added when
                        // hadUpdateContent is true and removed otherwise. Then the matching menu
                        // item is updated.
                        if (count > 0) {
                            if (hadUpdateContent) {
                                RedPointHelper.getInstence().addChild(mainActivity.commentRedDot, "drafts");
                            } else {
                                RedPointHelper.getInstence().deleteChild(mainActivity.commentRedDot, "drafts");
                            }
                            List<UserMenu.DataBean.ListBean> itemList = menuAdapter.getData();
                            for (int i = 0; i < itemList.size(); i++) {
                                UserMenu.DataBean.ListBean listBean = itemList.get(i);
                                if (listBean == null) {
                                    continue;
                                }
                                List<UserMenu.DataBean.ListBean.MenuListBean> menuList = listBean.getMenuList();
                                if (menuList == null) {
                                    continue;
                                }
                                for (int j = 0; j < menuList.size(); j++) {
                                    UserMenu.DataBean.ListBean.MenuListBean item = menuList.get(j);
                                    if (item == null) {
                                        continue;
                                    }
                                    if (MenuClickDispatcher.DRAFTS == item.getNativeType()) {
                                        item.setDraftCount(count);
                                        item.setDraftRead(hadUpdateContent);
                                        // Adapter positions are groups, so the change is reported
                                        // for group i. The break stops at the first drafts entry
                                        // inside that group, while the outer loop still checks the
                                        // remaining groups.
                                        menuAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // With zero drafts the red-dot child is removed and the menu items
                            // keep their old counts.
                            RedPointHelper.getInstence().deleteChild(mainActivity.commentRedDot, "drafts");
                        }
                    }
                });

            }
        });

    }

    /**
     * The second setOnClickListener replaces the first, so taps on this image reach onClick's
     * login_mier case. That case records the event and then calls showLogin.
     */
    private void setupAccountLoginClick(View view) {
        ImageView accountLoginView = (ImageView) view.findViewById(R.id.login_mier);
        accountLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
            }
        });
        accountLoginView.setOnClickListener(this);
    }

    /**
     * For an Activity context the start is followed by a slide-in-from-right transition. Any other
     * context starts the activity with no transition override.
     */
    private void startActivity(final Context context, final Intent intent) {
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else {
            context.startActivity(intent);
        }
    }

    private void loadCircleOptions() {
        circleOptions = ImageOptionsUtils.getCirCleOptions();
    }

    /**
     * Returns early while the views are not bound, for example when called before onCreateView has
     * run. Otherwise it toggles between the logged-out and info layouts.
     */
    private void refreshLoginState(boolean hasAnimationing) {
        if (noLoginLayout == null || infoLayout == null) {
            return;
        }
        if (AppApplication.getApp().isLogin()) {
            noLoginLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            refreshUserInfo(hasAnimationing);
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Redraws from the user info already held, with no server refresh and no delayed number
     * updates. The login callbacks and onCreateView call it.
     */
    public void showOrHintUseLayout() {
        refreshLoginState(false);
    }

    /**
     * Asks LoginManager to refresh the user info, then redraws from whatever the app holds at that
     * point. With hasAnimationing true, changed gold and score values appear after 600 ms.
     */
    public void upDataPage(boolean hasAnimationing) {
        LoginManager.getInstence().flushUserInfo(mainActivity);
        refreshLoginState(hasAnimationing);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // setOnNativeClick ignores null, so the handler is replaced by one that does nothing.
        MenuClickDispatcher.getInstance().clickHandler = new MenuClickDispatcher.MenuClickListener() {
            @Override
            public void setOnNativeClick(UserMenu.DataBean.ListBean.MenuListBean bean) {
            }
        };
        super.onDestroy();
    }

}
