/*
 * Hosts the app's main screen: a header bar, a five-button bottom bar and a list of page fragments
 * that MainPagerAdapter switches between. onCreate sets the day or night theme, inflates the
 * layout and calls initData (bindViews, then initFragments, then initSettings), registers
 * receivers and the message-cache observer, and ends with the permission-gated startup chain
 * (reward-video offer, update check, widget pin). Which fragments exist depends on two settings
 * read from preferences: videoTabEnabled decides the second tab, and the navButtonConfig type
 * decides whether there is a third page and what it is. Fragments that need an SDK start as plain
 * placeholders and are swapped in place when LiveEventBus reports that the SDK has started. Bar
 * state lives in currentTab and tabClickState, while popupBean, apkPath, popupDialog and
 * popupPageUrl together drive the game popup and its JavaScript bridge.
 */
package com.syletia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.IDJXWidgetFactory;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.igexin.sdk.PushManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.library.mierviews.view.BiaoQinTextView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.utils.CustomConfig;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.appupdate.manager.UpdateManager;
import com.syletia.AppApplication;
import com.syletia.adapter.MainPagerAdapter;
import com.syletia.adnew.gdt.GdtNativeAdManager;
import com.syletia.adnew.stats.AdPositionStats;
import com.syletia.adnew.toutiao.NativeAdLoader;
import com.syletia.adnew.toutiao.ToutiaoAdSdk;
import com.syletia.adnew.ttmediation.TTMediationAdLoader;
import com.syletia.app.R;
import com.syletia.bean.AddGold;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.NavButtonControl;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.UserInfo;
import com.syletia.bean.ad.JinMoBean;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.config.AppData;
import com.syletia.config.ExtraKeys;
import com.syletia.customview.CircleImageView;
import com.syletia.image.loader.ImageLoadHelper;
import com.syletia.listener.DbFindCallback;
import com.syletia.listener.DramaUnlockListener;
import com.syletia.callback.HttpCallback;
import com.syletia.listener.LoginCallback;
import com.syletia.receiver.NewsWidgetProvider;
import com.syletia.service.WidgetIntentService;
import com.syletia.utils.ActivityTimeTracker;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.AppManager;
import com.syletia.utils.AppSwitches;
import com.syletia.utils.DialogHelper;
import com.syletia.utils.EventTracker;
import com.syletia.utils.LoginManager;
import com.syletia.utils.MessageEvent;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.RedPointHelper;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.TimeUtils;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.utils.okhttplib.util.AppFileUtils2;
import com.syletia.utils.web.CustomWebView;
import com.syletia.videoplayer.JCVideoPlayer;
import com.syletia.view.circle.fragment.CirclePageFragment;
import com.syletia.view.circle.fragment.FindListFragment;
import com.syletia.view.circle.fragment.OriginalListFragment;
import com.syletia.view.dialog.RedPacketsDialog;
import com.syletia.view.dialog.RewardVideoAdShowResultDialog;
import com.syletia.view.dialog.RewardVideoAdShowResultNoLoginDialog;
import com.syletia.view.dj.DJHistoryActivity;
import com.syletia.view.game.MainGameRankFragment;
import com.syletia.view.game.MyGameListActivity;
import com.syletia.view.game.activity.GameRankActivity;
import com.syletia.view.message.MessageCenterManager;
import com.syletia.view.message.MsgSummaryCache;
import com.syletia.view.news.activity.DetailsActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.news.fragment.HomePageFragment;
import com.syletia.view.news.fragment.ImagesFragment;
import com.syletia.view.news.fragment.NewsFragment;
import com.syletia.view.news.fragment.PayDetailsFragment;
import com.syletia.view.login.LoginStateNotifier;
import com.syletia.view.onemoneyshop.activity.MineIndianaHistoryActivity;
import com.syletia.view.onemoneyshop.fragment.IndianaFragment;
import com.syletia.view.set.NewSendFeedbackActivity;
import com.syletia.view.set.SearchActivity;
import com.syletia.view.shop.fragment.MainShoppingFragment;
import com.syletia.view.user.UserCenterFragment;
import com.syletia.view.user.homepage.OtherHomePageActivity;
import com.syletia.view.user.task.FightCenterActivity;
import com.syletia.view.user.task.XiaoMiActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity implements View.OnClickListener, Observer {

	/**
	 * Stored as a field so that anonymous listeners and JsBridge can use this activity as a
	 * Context; it is the activity itself, not the application context.
	 */
	public Context context = this;
	/** 首页按钮点击状态：为1时切换到资讯，否则刷新资讯列表 */
	private int tabClickState;
	/**
	 * setRefreshVisible leaves this spinner INVISIBLE in both of its branches, so it keeps its
	 * space in the header while refreshButton carries the visible or gone state.
	 */
	public ProgressBar refreshProgress;
	/** Views the fragments toggle while loading: the refresh button when idle, the progress bar while loading. */
	public View listView, idleView, loadingView;

	// dialog
	private AlertDialog popupDialog;
	//更新用户信息的广播接收器
	private UserInfoReceiver userInfoReceiver;
	/**
	 * messageHandler and the top-more click attach or remove the fight_center, drafts and feedback
	 * red points on this view through RedPointHelper.
	 */
	public View commentRedDot; // 评论管理的红点；
	/**
	 * initData sets this to true right after initFragments returns, before initSettings runs.
	 */
	public boolean initialized;

	/**
	 * Read at construction as well as in initSettings, because bindViews parses the navigation
	 * config from it before initSettings reassigns it; without this initializer that first read
	 * would hit null.
	 */
	private SharedPreferences appConfig = AppApplication.getApp().getAppConfigFile();
	

	private final int initialTab = 0;
	private ImageView searchButton;
	private ImageView topMoreView;

	/**
	 * Queue of rendered banner views: loadBannerAd appends one on each successful render, and the
	 * detail banner provider in createDjxFragment takes them from the head, one per request.
	 */
	private final LinkedList<View> adViews = new LinkedList<>();
	/**
	 * Single dialog instance; showRewardVideoPrompt shows it and attaches the open-button
	 * listener.
	 */
	private final RedPacketsDialog redPacketsDialog = RedPacketsDialog.getInstance();
	/**
	 * Detail-page intent built by showPushArticleDialog. It is kept in a field so the dialog's OK
	 * handler can launch it, and it is cleared on cancel or when no push file exists.
	 */
	private Intent pendingIntent;


	/**
	 * True only between onCreate and the first onResume. onResume skips showOrHintUseLayout on
	 * that first pass and then clears the flag, so the header is refreshed on every later resume.
	 */
	private boolean created;

	/**
	 * Current bind-phone dialog. showBindingPhoneDialog checks it so that it never stacks a second
	 * dialog, and dismisses it once the user is logged out or has a phone.
	 */
	private Dialog bindPhoneDialog;

	/**
	 * The "user" preferences file, assigned at the end of initData. Event and checkDownloadPopup
	 * read the game popup's "time" and "PD" keys from it, so neither can run before initData.
	 */
	private SharedPreferences userPrefs;

	/**
	 * Limits checkAppUpdate to one run per activity instance, although every branch of
	 * checkPermissions calls it.
	 */
	private boolean updateChecked;

	/**
	 * Computed once in initData by isVideoTabEnabled, before bindViews runs. When true, the second
	 * tab shows the short-drama page with video icons and the 短剧 label instead of the find list.
	 */
	private boolean videoTabEnabled;

	/**
	 * Limits initNewsWidget to one run of its checks per activity instance.
	 */
	private boolean widgetChecked;

	/** 激励视频是否已获得奖励 */
	private boolean rewardPending;

	/**
	 * Header avatar. setUserHeadVisible switches it with raw visibility values (0 visible, 8
	 * gone), and setUserIcon or changeThemeMode load the user's image into it.
	 */
	private CircleImageView headImage;
	/**
	 * VIP marker next to the avatar; it is only turned on for a logged-in VIP user.
	 */
	private View vipBadge;

	/**
	 * 处理消息队列
	 */
	private final Handler messageHandler = new Handler() {
		// Handler() binds to the looper of the thread that builds this activity, the main thread,
		// so every case below may touch views. Senders: update posts what 0 with unread data,
		// setFightRedPoint posts 273 with a Boolean, and initNewsWidget posts
		// CMD_ADD_NEWS_WIDGET_SUCCESS ten seconds after its checks pass.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Payloads that are not digit strings according to isNumeric are skipped.
				if (msg.obj != null) {
					String index = String.valueOf(msg.obj);
					if(isNumeric(index)){
						Integer.parseInt(index);
					}
				}
				break;
			case 273: // 处理签到红点
				// obj is the Boolean boxed by setFightRedPoint; parsing its string form gives back
				// the same true or false.
				boolean isFirst = Boolean.parseBoolean(msg.obj.toString());
				// Both views are bound in bindViews; the check covers a message that is handled
				// while they are not bound.
				if (rightCountText != null && commentRedDot != null) {
					if (isFirst) {
						rightCountText.setVisibility(View.VISIBLE);
						RedPointHelper.getInstence().addChild(commentRedDot, "fight_center");

					} else {
						rightCountText.setVisibility(View.GONE);
					}
					// 刷新草稿红点
					if (SharePrefUtils.getSharePf("drafts_updata" + AppApplication.getApp().getUserId_2(), false)) {
						// The drafts flag is stored per user, because getUserId_2 is appended to
						// the "drafts_updata" key, so a different account reads a different key.
						RedPointHelper.getInstence().addChild(commentRedDot, "drafts");
					}
				}
				break;
			case 274: // 处理反馈红点
				RedPointHelper.getInstence().addChild(commentRedDot, "feedback");
				break;
			case CMD_ADD_NEWS_WIDGET_SUCCESS: // 请求添加资讯组件
				// The pin request is only made while this activity is on top. Otherwise
				// pendingWidgetPrompt is set and onRestart makes the request when the user
				// returns.
				final Activity activity = ActivityUtils.getTopActivity();
				// Class names are compared instead of instances, so any MainActivity on top counts
				// as this screen.
				if (activity != null && MainActivity.class.getName().equals(activity.getClass().getName())) {
					requestAddWidget();
				} else {
					pendingWidgetPrompt = true;
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Parsed in bindViews from the navButtonControlKey JSON; it is null when the setting is
	 * missing. Its type string (is_ego, is_game, is_shop, is_h5, is_original, is_video or
	 * is_ttVideo) chooses the third page, the third tab's icon and the header action button.
	 */
	private NavButtonControl navButtonConfig = null;

	/**
	 * Matches the whole string against [0-9]*: "12" passes, while "-1" and "1a" fail. The empty
	 * string also passes, because * allows zero digits.
	 */
	public boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(str).matches();   
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A new intent delivered to this instance always brings back the home tab. setIntent is not
	 * called, so getIntent still returns the launch intent and its extras.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		jumpToZhiXun();
	}

	/**
	 * Order matters here. The theme is set before setContentView so that the inflated views use
	 * it, initData binds views and builds fragments before anything touches them, and
	 * checkPermissions comes last because its branches can open dialogs.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册并过滤文件暴露相关
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();


		// Saves a timing checkpoint; the delayed runnable below saves the same label again about
		// one second later.
		ActivityTimeTracker.getInstence().saveActivityTime("MainActivity-onCreate1");
		created = true;
		//加载页面样式
		if (AppConfig2.isDayMode) {
			setTheme(R.style.AppThemeDefault);
		} else {
			setTheme(R.style.AppThemeNight);
		}
		httpManager = new HttpManager();
		setContentView(R.layout.main);
        // Registered with AppManager so that AppExit in onKeyDown can finish it together with the
        // other tracked activities; onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);

        // Must come after setContentView, because bindViews looks up its views in R.layout.main.
        initData();
		// Makes MsgSummaryCache call update() with unread data. onDestroy deletes the observer, so
		// the cache does not keep calling a destroyed activity.
		MsgSummaryCache.getInstance(this).addObserver(this);
		// Paired with unregisterReceiver in onDestroy.
		registerMessageReceiver();
		// 延迟加载表情
		new Handler().postDelayed(new Runnable() {
			// Runs on the main thread one second after onCreate: it loads both emoji tables and
			// then reads the download records. The cache-size check runs only when no download is
			// loading and reDownload returns false, so at most one of these prompts appears.
			@Override
			public void run() {
				BiaoQinTextView.addList(AppData.BQGreenTxtList(), AppData.BQGreenPiclist());
				BiaoQinTextView.addList(AppData.BQWhiteTxtList(), AppData.BQWhitePiclist());
				ActivityTimeTracker.getInstence().saveActivityTime("MainActivity-onCreate1");
				// 获取下载游戏数据，用于判断是否有激活和重新下载功能
                GameDialogManager.getManager().findDbData(new DbFindCallback() {
                    // The download list is passed in, but the decision uses only
                    // GameDialogManager's own isLoading and reDownload results.
                    @Override
                    public void onFind(List<AppDownloadInfo> downloadingList) {
						// 如果此时有下载列表则不显示其他弹窗
						if (!GameDialogManager.getManager().isLoading()) {
							// 没有下载项开始检测激活
							if (!GameDialogManager.getManager().reDownload(MainActivity.this)) {
								// 检测缓存文件大小
								checkCacheSize();
							}
                        }
                    }
                });
			}
		}, 1000);

		// 获取可激活的游戏列表
		GameDialogManager.getManager().getFixAppCash();

		// 推送初始化
		if (AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig2.isPullKey, true)) {
			// Push starts only when isPullKey is true, which is also the default when the key is
			// unset; preInit runs before initialize.
			PushManager.getInstance().preInit(getApplicationContext());
			PushManager.getInstance().initialize(getApplicationContext());
		}
		// Starts the startup chain that may show the reward-video prompt, check for an update and
		// set up the news widget.
		checkPermissions();
		// Listens for the local "flush_userinfo" broadcast; onDestroy unregisters it.
		registerLocalReceiver();
	}
	/**
	 * Created only for the is_video nav type and null otherwise; clickGame checks it before moving
	 * to page 2.
	 */
	private NewsFragment videoFragment;
    /**
     * Does nothing when showRedEnvelopeKey is 0 or when the stored rewardVideoAdCurrentDay equals
     * today's date in TimeUtils.DAY_FORMAT. Otherwise it shows the red-packet dialog, and a video
     * is loaded only when the user taps that dialog's open button.
     */
    private void showRewardVideoPrompt() {
		//奖励视频广告弹窗提示
		int isShow = appConfig.getInt(AppConfig2.showRedEnvelopeKey, 0);
		String currentDay = SPUtils.getInstance().getString("rewardVideoAdCurrentDay");
		if (isShow == 0 || currentDay.equals(TimeUtils.getCurrentTime(TimeUtils.DAY_FORMAT))) {
			return;
		}
		//显示红包提示
		redPacketsDialog.show(getSupportFragmentManager());
		// The listener is attached after show; loadRewardVideo runs only from this tap.
		redPacketsDialog.setOnOpenClick(new RedPacketsDialog.RedPacketListener() {
			@Override
			public void onOkClick() {
				//开始加载视频
                loadRewardVideo();
			}
		});
	}
	/**
	 * Loads one reward video, shows it as soon as it is cached, and grants the reward on close if
	 * a reward callback fired. isFinishing is checked again after getting the ad manager so that
	 * no load starts for an activity that is closing.
	 */
	private void loadRewardVideo() {
		if (isFinishing()) return;

		String adCodeId = AppApplication.getApp().getAppConfigFile().getString(AppConfig2.encourageVideoAdKey, "");
		if (ParseUtils.isEmpty(adCodeId)) {
			adCodeId = "YOUR_REWARD_VIDEO_CODE_ID";
		}

		// When the ad manager is unavailable, nothing is loaded and no message is shown.
		TTAdManager adManager = ToutiaoAdSdk.get();
		if (adManager == null) return;
		if (isFinishing()) return;

		// Copied to a final local because adCodeId is reassigned above, and the anonymous listener
		// can only capture final or effectively final variables.
		final String finalAdCodeId = adCodeId;
		adManager.createAdNative(this).loadRewardVideoAd(new AdSlot.Builder()
				.setCodeId(finalAdCodeId)
				.setAdCount(1)
				.build(), new TTAdNative.RewardVideoAdListener() {
			// The failure is logged as a tt_mediation_ad event that carries the code id, the
			// message and the code converted to a string, and a short toast is shown.
			@Override
			public void onError(int errorCode, String errorMessage) {
				HashMap<String, String> map = AdPositionStats.getPositionMap();
				map.put("rewardVideo_onError", finalAdCodeId);
				map.put("rewardVideo_errorMsg", errorMessage);
				map.put("rewardVideo_errorCode", "" + errorCode);
                EventTracker.event("tt_mediation_ad", map);
				ToastUtils.showShort("加载失败");
			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
				// Each stage puts its own key (success, cache or error) into the map from
				// AdPositionStats.getPositionMap, so tt_mediation_ad events from the different
				// stages can be told apart.
				HashMap<String, String> map = AdPositionStats.getPositionMap();
				map.put("rewardVideo_success", finalAdCodeId);
                EventTracker.event("tt_mediation_ad", map);
			}

			@Override
			public void onRewardVideoCached() {

			}

			// The ad is shown from this callback rather than from onRewardVideoAdLoad, so playback
			// starts only once the video is cached; the no-argument overload above does nothing.
			@Override
			public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
				HashMap<String, String> map = AdPositionStats.getPositionMap();
				map.put("rewardVideo_rewardVideoCache", finalAdCodeId);
                EventTracker.event("tt_mediation_ad", map);
				ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

					@Override
					public void onAdShow() {

					}

					@Override
					public void onAdVideoBarClick() {

					}

					// Grants at most once per earned reward. rewardPending must have been set by
					// onRewardVerify or onRewardArrived, and it is cleared before the grant, so a
					// repeated close callback does nothing. The grant runs 200 ms later on the UI
					// thread: an empty user id or "0" counts as logged out and gets the login
					// dialog, whose success callback then calls grantVideoCash.
					@Override
					public void onAdClose() {
						if (isFinishing() || !rewardPending) {
							return;
						}
						rewardPending = false;

						//发放奖励
						ThreadUtils.runOnUiThreadDelayed(new Runnable() {
							@Override
							public void run() {
								LogUtils.e("RewardVideo", "onAdClose()->");
								String userId = AppApplication.getApp().getUserId_2();
								if (ParseUtils.isEmpty(userId) || "0".equals(userId)) {
									//展示未登陆弹窗
									RewardVideoAdShowResultNoLoginDialog dialog = RewardVideoAdShowResultNoLoginDialog.getInstance();
									dialog.show(getSupportFragmentManager());
									dialog.setOnOpenClick(new RewardVideoAdShowResultNoLoginDialog.NoLoginResultListener() {
										@Override
										public void onLoginSuccess(UserInfo userInfo) {
											grantVideoCash();
										}
									});
								} else {
									grantVideoCash();
								}
							}
						}, 200);
					}

					@Override
					public void onVideoComplete() {

					}

					@Override
					public void onVideoError() {

					}

					@Override
					public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String error) {
						// Either of these two callbacks arms the grant that onAdClose performs.
						rewardPending = true;
					}

					@Override
					public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
						rewardPending = true;
					}

					@Override
					public void onSkippedVideo() {
					}
				});

				// Called with this activity as host only after the interaction listener is
				// attached, so every callback above is in place before playback starts.
				ttRewardVideoAd.showRewardVideoAd(MainActivity.this);
			}

		});
	}


	//领取视频奖励
    private void grantVideoCash() {
        // Posts Mission=videoCash with the current user id. A reply that parses to AddGold, passes
        // noError and has data puts its cash string under ExtraKeys.cashKey for the result dialog.
        // Empty, unparseable or error replies end silently, and network errors are only logged.
        ApiParams entity = new ApiParams();
        entity.addPublicParameter("Mission", "videoCash");
        entity.addBodyParameter("apiVersion", "v1");
        entity.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
        HttpManager.getInstance().postByVolley(this, entity, new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(HttpException error, String msg) {
                LogUtils.e("onError->" + msg);
            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isEmpty(result)) {
                    //获取视频金币失败
                    return;
                }
                AddGold addGold = GsonUtils.fromJson(result, AddGold.class);
                if (addGold == null) {
                    return;
                }

                if (addGold.noError()) {
                    AddGold.DataBean dataBean = addGold.getData();
                    if (dataBean == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(ExtraKeys.cashKey, dataBean.getCash());
                    //显示奖励弹窗
                    RewardVideoAdShowResultDialog dialog = RewardVideoAdShowResultDialog.getInstance(bundle);
                    dialog.show(getSupportFragmentManager());
                }
            }
        });
    }

	/**
	 * Written by the checkCacheSize worker thread and read in its runOnUiThread callback, which is
	 * posted only after all three sums, so the UI side sees the final total.
	 */
	private long cacheSize;

	/**
	 * 缓存size检测
	 */
	private void checkCacheSize() {
		// Adds up three folders off the main thread, because walking directories can be slow: the
		// image cache, the offline folder and the app's Android/data folder on external storage.
		Thread thread = new Thread() {
			@Override
			public void run() {
				cacheSize = AppFileUtils.getFolderSize(new File(AppConfig2.imgCachePath));
				cacheSize += AppFileUtils.getFolderSize(AppFileUtils.getOffLineFile());
				cacheSize += AppFileUtils.getFolderSize(new File(AppConfig2.externalStoragePath + AppConfig2.fileSeparator + "Android" + AppConfig2.fileSeparator + "data" + AppConfig2.fileSeparator + "com.syletia.app"));
				MainActivity.this.runOnUiThread(new Runnable() {
					// The total is divided by 3 MiB (3,145,728 bytes) using integer division.
					// 629,145,600 bytes gives exactly 200, which is not greater than 200, so the
					// dialog needs at least 201 × 3 MiB = 632,291,328 bytes (about 603 MiB).
					@Override
					public void run() {
						// 缓存超过约600M时提示清理
						if ((cacheSize / (1024L * 1024L * 3)) > 200) {
							// 显示清理弹窗dialog
							DialogUtils.getInstance().showSimpleBtnDialog(MainActivity.this,
                                    "报告长官", "您的缓存数据过多，请立即清理", "立即清理", new DialogUtils.OnDialogSimpleBtnClick() {
                                        @Override
                                        public void onClick() {
                                            clearCache();
                                        }
                                    });
						}
					}
				});
			}
		};
		thread.start();
	}

	/**
	 * 清理缓存
	 */
	private void clearCache() {
		// Deletes four folders on a worker thread: the toutiaojunshi folder on external storage,
		// the offline cache, the share cache and the app's Android/data folder. The toast is then
		// posted back to the UI thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				AppFileUtils.clearCache(new File(AppConfig2.externalStoragePath + AppConfig2.fileSeparator + "toutiaojunshi"));
				AppFileUtils.clearCache(AppFileUtils.getOffLineFile());
				AppFileUtils.clearCache(AppFileUtils.getShareCacheFile());
				AppFileUtils.clearCache(new File(AppConfig2.externalStoragePath + AppConfig2.fileSeparator + "Android" + AppConfig2.fileSeparator + "data" + AppConfig2.fileSeparator + "com.syletia.app"));
				// 主线程提示
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						com.norrano.news.utils.ToastUtils.makeText(AppApplication.getApp().getString(R.string.userpagefragment_clearcacheyes));
					}
				});
			}
		};
		thread.start();
	}

	/**
	 * index is ignored; the call only asks MessageCenterManager to recheck the main red point.
	 */
	public void changeMeRadio(int index) {
		MessageCenterManager.getInstance().checkMainRedPoint();
	}

	/**
	 * Order matters here. videoTabEnabled must be known before bindViews sets the second tab's
	 * icon and label, bindViews parses the navButtonConfig that initFragments reads, and
	 * initSettings uses mallButton from bindViews. userPrefs is assigned only after all of these
	 * have run.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void initData() {
	    GameDialogManager.getManager().removeAllListener();
		videoTabEnabled = isVideoTabEnabled();
		bindViews();
		initFragments();
		initialized = true;
		// 在创建页面之后读取配置
		initSettings();
		userPrefs = getSharedPreferences("user",
				Context.MODE_PRIVATE);
	}

	//判断能否显示游戏弹窗
	private void checkDownloadPopup() {
		// Shows the game popup only when all of these hold: the package is installed, the file at
		// apkPath exists, a previous popup time is stored, AppFileUtils.isTime says the configured
		// interval has passed, and getUninatllApkInfo returns true. popupBean and its data must be
		// set before this is called.
		String[] packName = {popupBean.getData().getPackageName()};
		// 判断安装包是否存在
		Boolean bool = AppFileUtils.isExist(context, apkPath);
		// 判断游戏是否安装
		Boolean isInstall = AppFileUtils.isinstall(context, packName[0]);
		// 条件1：已安装且安装包存在
		if (isInstall) {
			if (bool) {
				// 条件2：记录过弹窗时间
				String lastTime = userPrefs.getString("time", "0");
				// "0" is the default for a missing time, so a user who has never seen the popup
				// stops here; Event covers that first showing through the PD key.
				if (!lastTime.equals("0")) {
					// 条件3：是否超过间隔时间
					String inster = popupBean.getData().getIntervalTime();
					Boolean istime = AppFileUtils.isTime(lastTime, userPrefs, inster);
					if (istime) {
						boolean bool1 = AppFileUtils.getUninatllApkInfo(context, apkPath);
						if (bool1) {
							showGamePopup(popupBean.getData().getTitle());
						}
					}
				}
			}
		}
	}

	/**
	 * Remote tab icons that loadNavImages downloads once; after they are set, selectTab uses them
	 * instead of the drawable resources.
	 */
	private Drawable defaultIcon = null;
	private Drawable selectedIcon = null;

	/**
	 * Does nothing if either icon is already loaded or either URL is empty. Otherwise it downloads
	 * both images on a new thread, closing each stream in finally, and then redraws the bar for
	 * currentTab. Any failure is printed and the resource icons stay in use; if only the second
	 * download fails, defaultIcon stays set.
	 */
	private void loadNavImages(final NavButtonControl config) {
		if (defaultIcon != null || selectedIcon != null
				|| TextUtils.isEmpty(config.getImgDefault()) || TextUtils.isEmpty(config.getImgSelect())) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String imgDefault = config.getImgDefault();
				String imgSelected = config.getImgSelect();
				try {
					InputStream defaultStream = new URL(imgDefault).openStream();
					try {
						defaultIcon = Drawable.createFromStream(defaultStream, "fromDefault.jpg");
					} finally {
						defaultStream.close();
					}
					InputStream selectedStream = new URL(imgSelected).openStream();
					try {
						selectedIcon = Drawable.createFromStream(selectedStream, "fromSelect.jpg");
					} finally {
						selectedStream.close();
					}
					Runnable refreshUIRunnable = new Runnable() {
						@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void run() {
							//更新图标，主线程中更新ui
							selectTab(currentTab);
						}
					};
					// Views may only be changed on the UI thread, so the redraw is posted to the
					// main looper.
					new Handler(Looper.getMainLooper()).post(refreshUIRunnable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void checkTitleBackground(NavButtonControl config) {
		if (TextUtils.isEmpty(config.getTitleBackground()) || TextUtils.isEmpty(config.getTitleBackgroundNight())) {
			return;
		}
	}

	/**
	 * Needs bindViews to have run, because mallButton is used here. It reloads appConfig, applies
	 * the auto-update flag, queues the sign-in red point and checks login. It then shows the
	 * rating dialog or, only if that was not shown, the VIP dialog, so never both in one pass.
	 */
	private void initSettings() {
		appConfig = AppApplication.getApp().getAppConfigFile();
		UpdateManager.getInstance(AppApplication.getApp()).setIsAutoUpdata(appConfig.getBoolean(AppConfig2.versionKey, true));
		setFightRedPoint();
		//检查登录状态，必要时用保存的uid登录
		checkLoginState();
		//检查是否超过给5星的条件
		if (!showRatingDialog()) {
            //显示VIP弹窗
            showVipDialog();
		}
		//是否显示商城和游戏中心
		if (appConfig.getInt(AppConfig2.showBottomControlKey, 0) == 1) {
            //显示商城和游戏中心
            mallButton.setVisibility(View.VISIBLE);
            // Only a showBottomControlKey of exactly 1 reaches this branch; any other value,
            // including the default 0, hides both the button and its red dot.
            findViewById(R.id.game_red).setVisibility(View.VISIBLE);
        } else {
            mallButton.setVisibility(View.GONE); //隐藏游戏中心
            findViewById(R.id.game_red).setVisibility(View.GONE);//隐藏游戏红色小点
        }
	}



	/*** 主页页面适配器*/
	private MainPagerAdapter pagerAdapter;
	/**
	 * Pages in the order given to MainPagerAdapter: home, the second tab, an optional
	 * nav-configured page, circle, and user center. Because the third page can be missing, the
	 * circle and user pages are found with indexOf rather than fixed positions.
	 */
	private List<Fragment> fragmentList;
	/**
	 * initFragments creates these again on every call, including the rebuild from changeThemeMode;
	 * only those for the current configuration are non-null.
	 */
	HomePageFragment homeFragment;
	CirclePageFragment circleFragment;
	FindListFragment findFragment;
	MainShoppingFragment shopFragment;
	UserCenterFragment userCenterFragment;
	IndianaFragment indianaFragment;
	PayDetailsFragment payFragment;
	MainGameRankFragment gameFragment;
	OriginalListFragment originalFragment;

	/**
	 * 返回当前fragment的index
	 *
	 * @return
	 */
	public int getCurrentFragmentIndex() {
		// Returns 0 before pagerAdapter exists, which callers read as the home page.
		if (pagerAdapter == null) {
			return 0;
		}
		return pagerAdapter.getCurrentIndex();
	}

	/**
	 * 设置签到红点
	 */
	public void setFightRedPoint() {
		boolean isFirst = SharePrefUtils.getIsFirstByPamars(appConfig, AppConfig2.signIsFirstKey);
		// The flag is boxed into a message and applied by messageHandler case 273 on a later pass
		// of the main loop, not during this call.
		Message.obtain(messageHandler, 273, isFirst).sendToTarget();
		// 给任务中心显示红点
		if (userCenterFragment != null && userCenterFragment.isAdded()) {
			// The red point is copied to the user center only while that fragment is attached.
			userCenterFragment.setFightRedPoint();
		}
	}


	/**
	 * The bottom-bar buttons, icons and labels below are all bound in bindViews and recolored by
	 * selectTab.
	 */
	private LinearLayout homeButton;
	private LinearLayout forumButton;
	private LinearLayout mallButton;
	private LinearLayout messageButton;
	private LinearLayout userButton;
	private ImageView homeIcon;
	private ImageView forumIcon;
	private ImageView mallIcon;
	private ImageView messageIcon;
	private ImageView userIcon;
	private ImageView recentButton;
	/**
	 * Sign-in hint in the header. messageHandler case 273 shows or hides it, and a tap on top_more
	 * hides it.
	 */
	private TextView rightCountText;

	private TextView homeText;
	private TextView forumText;
	private TextView mallText;
	private TextView messageText;
	private TextView userText;
	private View leftTitleButton;
	public ImageView refreshButton;
	/**
	 * Entry to the drama history; setTabPage shows it only on page 1 while videoTabEnabled is
	 * true.
	 */
	private LinearLayout djHistoryLayout;

	/**
	 * Hidden in bindViews and again each time the second tab is tapped.
	 */
	private View findRedDot;
	/**
	 * Header action whose text and visibility follow the navButtonConfig type; onClick sends it to
	 * the records screen (is_ego) or the downloads screen (is_game).
	 */
	private TextView pageHeadFunction;

	/**
	 * Called from initData and again from changeThemeMode after a fresh setContentView, so every
	 * lookup here runs against the current layout. It also parses navButtonConfig, styles the bar
	 * for tab 1 and, while logged out, prefetches phone info for one-key login.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void bindViews() {
		homeIcon = (ImageView) findViewById(R.id.main_home_img);
		
		forumIcon = (ImageView) findViewById(R.id.main_forum_img);
		
		mallIcon = (ImageView) findViewById(R.id.main_mall_img);

		messageIcon = (ImageView) findViewById(R.id.main_message_img);
		// With videoTabEnabled the second tab gets the video icon and the 短剧 label; otherwise it
		// gets the find icon and label.
		messageIcon.setImageResource(videoTabEnabled ? R.drawable.main_video_normal : R.drawable.main_find_normal);

		userIcon = (ImageView) findViewById(R.id.main_user_img);
		
		homeText = (TextView) findViewById(R.id.main_home_text);
		
		forumText = (TextView) findViewById(R.id.main_forum_text);
		
		mallText = (TextView) findViewById(R.id.main_mall_text);
		
		messageText = (TextView) findViewById(R.id.main_message_text);
		messageText.setText(videoTabEnabled ? "短剧" : "发现");

		userText = (TextView) findViewById(R.id.main_user_text);
		
		// 顶部任务中心入口
		topMoreView = (ImageView) findViewById(R.id.top_more);
		
		searchButton = (ImageView) findViewById(R.id.iv_search);
		recentButton = (ImageView) findViewById(R.id.title_recent);
		// 签到提示
		rightCountText = (TextView) findViewById(R.id.top_right_count);
		headImage = (CircleImageView) findViewById(R.id.top_head);
		vipBadge = findViewById(R.id.main_vip);
        //任务中心等红点
		commentRedDot = findViewById(R.id.icon_red_comment);
		findRedDot = findViewById(R.id.icon_red_find);
		//左上角用户入口
		leftTitleButton = findViewById(R.id.title_bar_top_btn_left);
		// 底部tab布局区
		userButton = (LinearLayout) findViewById(R.id.main_user_btn);
		userButton.setOnClickListener(this);
		
		refreshButton = (ImageView) findViewById(R.id.top_refresh);
		refreshProgress = (ProgressBar) findViewById(R.id.top_progress);
		listView = idleView = refreshButton;
		loadingView = refreshProgress;
		messageButton = (LinearLayout) findViewById(R.id.main_message_btn);
		messageButton.setOnClickListener(this);
		findRedDot.setVisibility(View.GONE);
		mallButton = (LinearLayout) findViewById(R.id.main_mall_btn);
		djHistoryLayout = (LinearLayout) findViewById(R.id.layout_dj_history);
		djHistoryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, DJHistoryActivity.class));
			}
		});

		
		leftTitleButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		topMoreView.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		// 点击刷新首页当前页
		recentButton.setOnClickListener(this);
		homeButton = (LinearLayout) findViewById(R.id.main_home_btn);
		homeButton.setOnClickListener(this);

		pageHeadFunction = (TextView) findViewById(R.id.page_head_function);
		pageHeadFunction.setOnClickListener(this);


		forumButton = (LinearLayout) findViewById(R.id.main_forum_btn);
		forumButton.setOnClickListener(this);

		// 精简模式下隐藏圈子
		if (AppSwitches.isSimplify()) {
			forumButton.setVisibility(View.GONE);
		}

		mallButton.setOnClickListener(this);
		// 读取游戏红点状态
		refreshGameRedPoint(false);

		// 解析底部导航配置
        String navBtnData = appConfig.getString(AppConfig2.navButtonControlKey, "");
        // A parse error is printed and leaves navButtonConfig at its previous value, which is null
        // on the first call.
        try {
            navButtonConfig = JSONObject.parseObject(navBtnData, NavButtonControl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A config without a type skips this styling, and it also matches no branch in
        // initFragments, so no third page is added.
        if (navButtonConfig != null && !TextUtils.isEmpty(navButtonConfig.getType())) {
            loadNavImages(navButtonConfig); // 正常、选中图片控制
            checkTitleBackground(navButtonConfig); // 顶部背景控制
            mallText.setText(navButtonConfig.getName());

            if (pageHeadFunction != null) {
                if ("is_ego".equals(navButtonConfig.getType())) {
                    pageHeadFunction.setText("我的记录");
                    mallIcon.setImageResource(R.drawable.main_bank_normal);
                } else if ("is_game".equals(navButtonConfig.getType())) { //我的下载
                    mallIcon.setImageResource(R.drawable.main_game_normal);
                    pageHeadFunction.setText("我的下载");
                } else if ("is_shop".equals(navButtonConfig.getType())) { //商城
                    mallIcon.setImageResource(R.drawable.main_mall_normal);
                    pageHeadFunction.setVisibility(View.GONE);
                } else if ("is_h5".equals(navButtonConfig.getType())) {//H5页面
                    pageHeadFunction.setVisibility(View.GONE);
                } else if ("is_video".equals(navButtonConfig.getType())) {//视频
                    mallIcon.setImageResource(R.drawable.main_video_normal);
                } else if ("is_ttVideo".equals(navButtonConfig.getType())) {// 短视频
                    pageHeadFunction.setVisibility(View.GONE);
                }
            }
        }
        // Styles the bar for the home tab. On the first call pagerAdapter does not exist yet,
        // which is fine because selectTab only touches views.
        selectTab(1);

        if (!AppApplication.getApp().isLogin()) {
            // The status callback ignores the result, so this call only starts the lookup.
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {

                }
            });
        }
    }

	/**
	 * 切换底部tab的选中样式
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void selectTab(int index) {
		//暂停所有视频的播放
		JCVideoPlayer.releaseAllVideos();
		// index is a bar tab number, not a page index: 1 home, 2 second tab, 3 nav tab, 4 circle,
		// 5 user; any other value only releases videos. Each case sets currentTab, gives the
		// chosen label the app_theme color and the others 666666, and picks the nav icon. It uses
		// the loaded remote icon if there is one, otherwise a resource chosen by the nav type;
		// types with no branch here keep the previous icon.
		switch (index) {
		case 1:
			// 首页咨询
			currentTab = 1;
			homeText.setTextColor(ColorUtils.getColor(R.color.app_theme));
			forumText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			mallText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			messageText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			userText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			homeIcon.setImageResource(R.drawable.main_home_press);
			forumIcon.setImageResource(R.drawable.main_forum_normal);
			messageIcon.setImageResource(videoTabEnabled ? R.drawable.main_video_normal : R.drawable.main_find_normal);
			userIcon.setImageResource(R.drawable.main_user_normal);
			if (defaultIcon == null) {
				if (navButtonConfig != null) {
					if ("is_ego".equals(navButtonConfig.getType())) {
						pageHeadFunction.setText("我的记录");
						mallIcon.setImageResource(R.drawable.main_bank_normal);
					} else if ("is_game".equals(navButtonConfig.getType())) {
						mallIcon.setImageResource(R.drawable.main_game_normal);
						pageHeadFunction.setText("我的下载");
					} else if ("is_shop".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_mall_normal);
						pageHeadFunction.setVisibility(View.GONE);
					} else if ("is_video".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_video_normal);
					}
				} else {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
				}
			} else {
				mallIcon.setImageDrawable(defaultIcon);
			}
			break;
		case 2:
			// 发现
			currentTab = 2;
			forumText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			homeText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			mallText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			messageText.setTextColor(ColorUtils.getColor(R.color.app_theme));
			userText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			homeIcon.setImageResource(R.drawable.main_home_normal);
			forumIcon.setImageResource(R.drawable.main_forum_normal);
			messageIcon.setImageResource(!videoTabEnabled ? R.drawable.main_find_press : R.drawable.main_video_press);
			userIcon.setImageResource(R.drawable.main_user_normal);
			if (defaultIcon == null) {
				if (navButtonConfig != null) {
					if ("is_ego".equals(navButtonConfig.getType())) {
						pageHeadFunction.setText("我的记录");
						mallIcon.setImageResource(R.drawable.main_bank_normal);
					} else if ("is_game".equals(navButtonConfig.getType())) {
						mallIcon.setImageResource(R.drawable.main_game_normal);
						pageHeadFunction.setText("我的下载");
					} else if ("is_shop".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_mall_normal);
						pageHeadFunction.setVisibility(View.GONE);
					} else if ("is_video".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_video_normal);
					}
				} else {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
				}
			} else {
				mallIcon.setImageDrawable(defaultIcon);
			}
			break;
		case 3:
			// 商城
			currentTab = 3;
			mallText.setTextColor(ColorUtils.getColor(R.color.app_theme));
			homeText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			forumText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			messageText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			userText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			forumIcon.setImageResource(R.drawable.main_forum_normal);
			homeIcon.setImageResource(R.drawable.main_home_normal);
			messageIcon.setImageResource(videoTabEnabled ? R.drawable.main_video_normal : R.drawable.main_find_normal);
			userIcon.setImageResource(R.drawable.main_user_normal);
			// Tab 3 is the only case that uses selectedIcon and the pressed variants; the other
			// cases use defaultIcon and the normal variants.
			if (selectedIcon == null) {
				if (navButtonConfig != null) {
					if ("is_ego".equals(navButtonConfig.getType())) {
						pageHeadFunction.setText("我的记录");
						mallIcon.setImageResource(R.drawable.main_bank_normal);
					} else if ("is_game".equals(navButtonConfig.getType())) {
						mallIcon.setImageResource(R.drawable.main_game_normal);
						pageHeadFunction.setText("我的下载");
					} else if ("is_shop".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_mall_normal);
						pageHeadFunction.setVisibility(View.GONE);
					} else if ("is_video".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_video_press);
					}
				} else {
					mallIcon.setImageResource(R.drawable.main_mall_press);
				}
			} else {
				mallIcon.setImageDrawable(selectedIcon);
			}
			break;
		case 4:
			// 圈子
			currentTab = 4;
			messageText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			homeText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			forumText.setTextColor(ColorUtils.getColor(R.color.app_theme));
			mallText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			userText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			forumIcon.setImageResource(R.drawable.main_forum_press);
			homeIcon.setImageResource(R.drawable.main_home_normal);
			messageIcon.setImageResource(videoTabEnabled ? R.drawable.main_video_normal : R.drawable.main_find_normal);
			userIcon.setImageResource(R.drawable.main_user_normal);
			if (defaultIcon == null) {
				if (navButtonConfig != null) {
					if ("is_ego".equals(navButtonConfig.getType())) {
						pageHeadFunction.setText("我的记录");
						mallIcon.setImageResource(R.drawable.main_bank_normal);
					} else if ("is_game".equals(navButtonConfig.getType())) {
						mallIcon.setImageResource(R.drawable.main_game_normal);
						pageHeadFunction.setText("我的下载");
					} else if ("is_shop".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_mall_normal);
						pageHeadFunction.setVisibility(View.GONE);
					} else if ("is_video".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_video_normal);
					}
				} else {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
				}
			} else {
				mallIcon.setImageDrawable(defaultIcon);
			}
			break;
		case 5:
			// 我
			currentTab = 5;
			userText.setTextColor(ColorUtils.getColor(R.color.app_theme));
			homeText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			forumText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			messageText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			mallText.setTextColor(ColorUtils.getColor(R.color.color_666666));
			forumIcon.setImageResource(R.drawable.main_forum_normal);
			homeIcon.setImageResource(R.drawable.main_home_normal);
			messageIcon.setImageResource(videoTabEnabled ? R.drawable.main_video_normal : R.drawable.main_find_normal);
			userIcon.setImageResource(R.drawable.main_user_press);
			if (defaultIcon == null) {
				if (navButtonConfig != null) {
					if ("is_ego".equals(navButtonConfig.getType())) {
						pageHeadFunction.setText("我的记录");
						mallIcon.setImageResource(R.drawable.main_bank_normal);
					} else if ("is_game".equals(navButtonConfig.getType())) {
						mallIcon.setImageResource(R.drawable.main_game_normal);
						pageHeadFunction.setText("我的下载");
					} else if ("is_shop".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_mall_normal);
						pageHeadFunction.setVisibility(View.GONE);
					} else if ("is_video".equals(navButtonConfig.getType())){
						mallIcon.setImageResource(R.drawable.main_video_normal);
					}
				} else {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
				}
			} else {
				mallIcon.setImageDrawable(defaultIcon);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handled on the main thread. It first overwrites url, name and pkgname in userPrefs with the
	 * string "null". The popup path then needs both a message and popupBean: with no PD stored it
	 * writes PD and shows the popup directly, and on later events it goes through
	 * checkDownloadPopup's checks.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void Event(MessageEvent event) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("url", "null");
			editor.putString("name", "null");
			editor.putString("pkgname", "null");
			editor.commit();
			eventMessage = event.getMsg();
			// 没有游戏弹窗数据时不弹
			if(eventMessage!=null && popupBean != null){
				//首页接受参数
				Date date = new Date(System.currentTimeMillis());
				lastTimeMillis = date.getTime();
				if (lastTimeMillis != 0) {
					userPrefs.edit().commit();
				}
				String PD=userPrefs.getString("PD", "");
				if(TextUtils.isEmpty(PD)){
					SharedPreferences.Editor editor2 = userPrefs.edit();
					editor2.putString("PD", "开启");
					editor2.commit();
					showGamePopup(popupBean.getData().getTitle());
				}else{
					checkDownloadPopup();
				}
			}
	}

	/**
	 * Set when the widget prompt fired while another activity was on top; onRestart uses it once
	 * and clears it.
	 */
	private boolean pendingWidgetPrompt;

	/**
	 * The deferred widget request is made only when reshowInstallDialog returns false, so a
	 * pending install dialog comes first and the flag stays set for a later restart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (!UpdateManager.getInstance(this).reshowInstallDialog(getApplication().getApplicationContext())) {
			if (pendingWidgetPrompt) {
				pendingWidgetPrompt = false;
				requestAddWidget();
			}
		}
	}

	/**首页参数接受*/
	private String eventMessage;
	/**游戏弹窗实体类*/
	private JinMoBean popupBean;
	/**用于设置游戏显示的时间变量*/
	private long lastTimeMillis = 0;
	/**游戏文件存放位置*/
	private String apkPath;
	/**游戏弹窗网页当前地址*/
	private volatile String popupPageUrl;

	/**
	 * Compares scheme and host ignoring case, and port exactly. Null input, or a URL with no
	 * scheme or host, gives false. The same host written in different case matches, while http
	 * against https, or a different port, does not. getPort is -1 when no port is given, so an
	 * explicit :443 does not match an omitted port.
	 */
	private static boolean isSameOrigin(String url, String base) {
		if (url == null || base == null) {
			return false;
		}
		Uri a = Uri.parse(url);
		Uri b = Uri.parse(base);
		return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
				&& a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
				&& a.getPort() == b.getPort();
	}


	/**显示游戏弹窗*/
	@SuppressLint("ResourceType")
	private void showGamePopup(final String title) {
		// The popup time is saved before anything else, even when the method later returns without
		// showing. Without a jump URL only the first thumbnail is used, and only if it ends in jpg
		// or gif. With a jump URL the page loads in a WebView that exposes JsBridge as app_js. In
		// both cases the dialog appears only when getUninatllApkInfo for apkPath is true.
		MobclickAgent.onEvent(context, "1150", "游戏弹窗次数");
		Date date1 = new Date(System.currentTimeMillis());
		lastTimeMillis = date1.getTime();
		if (lastTimeMillis != 0) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("time", "" + lastTimeMillis);
			editor.putBoolean("boo", false);
			editor.commit();
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_activity, null);
		final FrameLayout web_shut = (FrameLayout) view.findViewById(R.id.web1);
		//dialog
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		popupDialog = builder.create();
		// An empty title returns after popupDialog has been replaced with a new dialog, but before
		// anything is loaded or shown.
		if (TextUtils.isEmpty(title)) {
			return;
		}
		// 此处判断跳转
		if (popupBean != null) {
			String downloadUrl = popupBean.getData().getJumpUrl();
			ImageView thumbPopup = (ImageView) view.findViewById(R.id.thumbpopup);
			ImageView ivcancle = (ImageView) view.findViewById(R.id.iv_cancle);
			if (TextUtils.isEmpty(downloadUrl)) {
				//弹窗图片展示
				if (popupBean.getData().getThumbList().size() != 0) {
					web_shut.setVisibility(View.GONE);
					String strImg = popupBean.getData().getThumbList().get(0);
					// startsWith with offset length − 3 tests the last three characters, so it
					// acts as an endsWith check: "a.jpg" qualifies, while ".jpeg" and ".png" names
					// take no branch and show nothing.
					if(strImg.startsWith("jpg",(strImg.length()-3))) {
					Glide.with(this)
							.load(strImg)
							.centerCrop()
							.into(new Target<Drawable>() {
						// Shows the dialog once the image has loaded, provided the package is
						// installed and getUninatllApkInfo is true.
						@Override
						public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
							String pkgname_2 = popupBean.getData().getPackageName();
							boolean isInstall = AppFileUtils.isinstall(MainActivity.this, pkgname_2);
							if(isInstall){
								Boolean uninatllApkInfo = AppFileUtils.getUninatllApkInfo(context, apkPath);
								if(uninatllApkInfo){
									popupDialog.show();
								}
							}
						}
						@Override
						public void onLoadCleared(@Nullable Drawable placeholder) {
						}
						@Override
						public void onStart() {
						}
						@Override
						public void onStop() {
						}
						@Override
						public void onDestroy() {
						}
						@Override
						public void setRequest(@Nullable Request request) {
						}
						@Nullable
						@Override
						public Request getRequest() {
							return null;
						}
						@Override
						public void getSize(@NonNull SizeReadyCallback cb) {
						}
						@Override
						public void removeCallback(@NonNull SizeReadyCallback cb) {
						}
						@Override
						public void onLoadStarted(@Nullable Drawable placeholder) {
						}
						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
						}
					});
					// Separately from the load callback, the shared runnable checks again after 5
					// s and may show the dialog as well.
					handler.postDelayed(runnable, 5000);
					}else if (strImg.startsWith("gif",strImg.length() - 3)){
						Glide.with(this).load(strImg).into(thumbPopup);
						handler.postDelayed(runnable, 5000);
					}
				}
			} else {
				web_shut.setVisibility(View.VISIBLE);
				thumbPopup.setVisibility(View.GONE);
				//显示游戏弹窗
				CustomWebView web = new CustomWebView(context);
				// A new WebView is created for each popup and placed in web1; its URLs are tracked
				// through the client so that JsBridge.insallApp can compare them with the jump
				// URL.
				web_shut.addView(web);
				web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				web.setFocusable(true);
				// Cleared before loading, so a URL from an earlier popup cannot pass the origin
				// check.
				popupPageUrl = null;
				web.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						// Set at page start and again at page finish, so after redirects the URL
						// that insallApp checks is the page actually loaded.
						popupPageUrl = url;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						popupPageUrl = url;
					}
				});
				// The bridge holds this popupDialog, so the page can close the dialog it is shown
				// in.
				web.addJavascriptInterface(new JsBridge(context, popupDialog), "app_js");
				web.requestFocus();
				web.loadUrl(downloadUrl);
				//本地存在，执行激活弹窗
				Boolean uninatllApkInfo = AppFileUtils.getUninatllApkInfo(context, apkPath);
				// The WebView has already started loading even when this returns without showing
				// the dialog.
				if(!uninatllApkInfo){
					return;
				}
				MobclickAgent.onEvent(context, "1150", "外链弹窗次数");
				popupDialog.show();
			}
			// 点击X取消按钮事件
			ivcancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupDialog.dismiss();
				}
			});
			// 点击浮层图片直接下载
			thumbPopup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap installs from apkPath only while the package is not installed;
					// otherwise it does nothing and the dialog stays open.
					String pkgname_1 = popupBean.getData().getPackageName();
					//判断是否安装
					boolean isinstall = AppFileUtils2.isinstall(MainActivity.this, pkgname_1);
					if(!isinstall){
						MobclickAgent.onEvent(context, "1150", "游戏图片点击");
						File apkFile = new File(apkPath);
						AppFileUtils.fixApps(MainActivity.this, apkFile);
						popupDialog.dismiss();
					}
				}
			});

		}
	}


	//延时显示游戏弹窗
	final Handler handler = new Handler();
	/**
	 * Posted 5 s after an image popup is prepared. It shows whichever dialog popupDialog refers to
	 * at that moment, if getUninatllApkInfo is true.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Boolean uninatllApkInfo = AppFileUtils.getUninatllApkInfo(context, apkPath);
			if(uninatllApkInfo){
				popupDialog.show();
			}
		}
	};
    private void refreshGameRedPoint(boolean isShow) {
        SharePrefUtils.getSharePf("main_game_red_point", true);
    }

	/**
	 * Placeholder for the second tab while the short-drama SDK starts; attachDjxFragment swaps the
	 * real page into fragmentList at the same index.
	 */
	private Fragment drawFragment;
	/**
	 * Set when DPSdk had not started during initFragments; the dpSdkStartSuccess observer clears
	 * it and swaps ttFragment.
	 */
	private boolean djxStartPending;
	/**
	 * Set when DJXSdk had not started during initFragments; the DJXSdkStartSuccess observer clears
	 * it and calls loadDjxDrama once.
	 */
	private boolean djxPendingStart;
	/**
	 * Kept so that onDestroy can destroy the draw widget.
	 */
	private IDPWidget dpWidget;


	/**
	 * Builds the short-drama page. It preloads one banner and uses MODE_SPECIFIC only when a
	 * short-video ad id is set and its type is "1" or "2". It passes the free-episode count
	 * (default 3) and the lock interval (default 2), and pins topDramaId unless that is -1. It
	 * returns null when the SDK factory or widget is missing, and callers then keep the
	 * placeholder.
	 */
	private Fragment createDjxFragment(long topDramaId) {
		//加载首张贴片广告
		loadBannerAd();
		String mAdId = AppApplication.getApp().getAppConfigFile().getString(AppConfig2.shortVideoAdIdKey, null);
		String mAdType = AppApplication.getApp().getAppConfigFile().getString(AppConfig2.shortVideoAdTypeKey, null);
		boolean isUseShortVideoAd = false;
		if (!TextUtils.isEmpty(mAdId) && ("2".equals(mAdType) || "1".equals(mAdType))) {
			isUseShortVideoAd = true;
		}
		//短剧广告显示选择
		DJXDramaUnlockAdMode mode = isUseShortVideoAd ? DJXDramaUnlockAdMode.MODE_SPECIFIC :
                DJXDramaUnlockAdMode.MODE_COMMON;
		int mPage = AppApplication.getApp().getAppConfigFile().getInt(AppConfig2.shortVideoAdMfKey, 3);
		int mLocks = AppApplication.getApp().getAppConfigFile().getInt(AppConfig2.shortVideoAdJgKey, 2);
		DJXDramaDetailConfig mDetailConfig = DJXDramaDetailConfig.obtain(mode,
                mPage, new DramaUnlockListener(MainActivity.this, mLocks, mAdType, mAdId));
		mDetailConfig.adCustomProvider(new IDJXDramaAdCustomProvider() {
			@Nullable
			@Override
			public View getDetailAdBannerView() {
				// Serves banners from adViews. An empty queue starts a load and returns null;
				// otherwise the head is taken, and a new load starts when that leaves the queue
				// empty. A view that already has a parent is dropped and null is returned, because
				// a View can only have one parent.
				if (adViews.size() < 1) {
					loadBannerAd();
					return null;
				} else {
					View remove = adViews.remove(0);
					if (adViews.size() < 1) {
						loadBannerAd();
					}
					if (remove != null && remove.getParent() == null)
						return remove;
					return null;
				}
			}
		});
		DJXWidgetDrawParams djxWidgetDrawParams = DJXWidgetDrawParams.obtain();
		djxWidgetDrawParams.drawChannelType(3);
		djxWidgetDrawParams.hideClose(true, null);
		djxWidgetDrawParams.detailConfig(mDetailConfig);
		if (topDramaId != -1) {
			djxWidgetDrawParams.topDramaId(topDramaId);
		}
		IDJXWidgetFactory factory = DJXSdk.factory();
		if (factory == null) {
			return null;
		}
		IDJXWidget widget = factory.createDraw(djxWidgetDrawParams);
		if (widget == null) {
			return null;
		}

		return widget.getFragment();
	}

	/**
	 * Does nothing without a configured banner id. Requests one express banner as wide as the
	 * screen with a 6.4:1 ratio; for example, 1080 px gives 168.75 px of height, both converted to
	 * dp. Only views that render successfully are added to adViews.
	 */
	private void loadBannerAd() {
		String bannerAdId = AppApplication.getApp().getAppConfigFile().getString(AppConfig2.shortVideoBannerAdIdKey,
                null);
		if (TextUtils.isEmpty(bannerAdId)) {
			return;
		}

		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
		adNative.loadBannerExpressAd(new AdSlot.Builder()
				.setCodeId(bannerAdId)
				.setAdCount(1)
				.setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()), SizeUtils.px2dp((float)ScreenUtils.getAppScreenWidth()/6.4f))
				.build(), new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
				if (list != null && list.size() > 0) {
					TTNativeExpressAd ad = list.get(0);
					ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
						@Override
						public void onAdClicked(View view, int i) {

						}

						@Override
						public void onAdShow(View view, int i) {

						}

						@Override
						public void onRenderFail(View view, String s, int i) {

						}

						@Override
						public void onRenderSuccess(View view, float v, float v1) {
							adViews.add(view);
						}
					});
					ad.render();
				}
			}
		});
	}


	/**
	 * Builds the page list from videoTabEnabled and navButtonConfig, then creates MainPagerAdapter
	 * over it. With is_game the list is home, second, game, circle, user, so circle is at index 3;
	 * with no usable third page it is home, second, circle, user, and circle is at index 2.
	 */
	private void initFragments() {
		homeFragment = new HomePageFragment();
		// 传递是否加载资讯的标识
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		// The launch intent's loadNews extra is forwarded to the home page, defaulting to false.
		if (intent != null) {
			bundle.putBoolean("loadNews", intent.getBooleanExtra("loadNews", false));
		}
		homeFragment.setArguments(bundle);

		circleFragment = new CirclePageFragment();

		if (videoTabEnabled) {
            drawFragment = new Fragment();
        } else {
            findFragment = new FindListFragment();
        }

		// 页面切换控制
		if (navButtonConfig == null) {
            // With no nav config the third page is the shop, and the tab's label and icon are
            // reset for it.
            shopFragment = new MainShoppingFragment();
            mallText.setText("商城");
            mallIcon.setImageResource(R.drawable.main_mall);
        } else {
            if ("is_ego".equals(navButtonConfig.getType())) {
                indianaFragment = new IndianaFragment();
            } else if ("is_game".equals(navButtonConfig.getType())) {
                // 游戏中心
                gameFragment = new MainGameRankFragment();
                Bundle intentParam = new Bundle();
                intentParam.putBoolean("parameter1", true);
                gameFragment.setArguments(intentParam);
            } else if ("is_shop".equals(navButtonConfig.getType())) {
                // 商城
                shopFragment = new MainShoppingFragment();
            } else if ("is_original".equals(navButtonConfig.getType())) {
                // 原创
                originalFragment = new OriginalListFragment();
            } else if ("is_h5".equals(navButtonConfig.getType())) {
                // H5页面
                if (!TextUtils.isEmpty( navButtonConfig.getUrl())) {
                    // An is_h5 config with an empty url creates no page, so the third page is left
                    // out.
                    payFragment = new PayDetailsFragment();
                    Bundle intentParam = new Bundle();

                    try {
                        intentParam.putString("url",  navButtonConfig.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intentParam.putString("type_name",  navButtonConfig.getName());
                    payFragment.setArguments(intentParam);
                }
            }  else if ("is_video".equals(navButtonConfig.getType())) {
                videoFragment = new NewsFragment();
                Bundle intentParam2 = new Bundle();
                intentParam2.putString("text", "首页底部导航-视频");
                intentParam2.putInt("id", 8);
                if (getIntent() != null) {
                    boolean loadNews = getIntent().getBooleanExtra("loadNews", false);
                    intentParam2.putBoolean("loadNews", loadNews);
                }
                intentParam2.putBoolean("is_bottom_nav", true);
                videoFragment.setArguments(intentParam2);
                videoFragment.loadData();
            } else if ("is_ttVideo".equals(navButtonConfig.getType())) {
                // When DPSdk has already started, the real draw page is built now. Otherwise, or
                // when building it returns null, an empty Fragment holds the place until
                // dpSdkStartSuccess.
                if (DPSdk.isStartSuccess()) {
                    ttFragment = createDpFragment();
                } else {
                    djxStartPending = true;
                }

                if (ttFragment == null) {
                    ttFragment = new Fragment();
                }
            }
        }

		userCenterFragment = new UserCenterFragment();

		if (fragmentList != null) {
            fragmentList.clear();
        }
        fragmentList = new ArrayList<>();
        fragmentList.add(homeFragment);
		if (videoTabEnabled) {
			fragmentList.add(drawFragment);
		} else {
			fragmentList.add(findFragment);
		}

		//按导航配置添加第三个页面
		if (navButtonConfig == null) {
            if (shopFragment != null) {
                fragmentList.add(shopFragment);
            }
        } else {
            if ("is_ego".equals(navButtonConfig.getType())) {
                if (indianaFragment != null) {
                    fragmentList.add(indianaFragment);
                }
            } else if ("is_game".equals(navButtonConfig.getType())) {
                // 游戏
                if (gameFragment != null) {
                    fragmentList.add(gameFragment);
                }
            } else if ("is_shop".equals(navButtonConfig.getType())) {
                if (shopFragment != null) {
                    fragmentList.add(shopFragment);
                }
            } else if ("is_h5".equals(navButtonConfig.getType())) {
                if (payFragment != null) {
                    fragmentList.add(payFragment);
                }
            } else if ("is_original".equals(navButtonConfig.getType())) {
                if (originalFragment != null) {
                    fragmentList.add(originalFragment);
                }
            } else if ("is_video".equals(navButtonConfig.getType())) {
                fragmentList.add(videoFragment);
            } else if ("is_ttVideo".equals(navButtonConfig.getType())) {
                if (ttFragment != null) {
                    fragmentList.add(ttFragment);
                }
            }
        }

		fragmentList.add(circleFragment);
        fragmentList.add(userCenterFragment);

        // Created after the list is complete; the last argument is the page count, which is 4 or 5
        // depending on the third page.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList, R.id.main_fragment_content, fragmentList.size());
        if (videoTabEnabled) {
            if (DJXSdk.isStartSuccess()) {
                loadDjxDrama();
            } else {
                djxPendingStart = true;
            }
        }
        //监听短剧sdk启动状态
        LiveEventBus.get("DJXSdkStartSuccess", Boolean.class).observe(this, new android.arch.lifecycle.Observer<Boolean>() {
            // Bound to this activity's lifecycle, and it acts only while djxPendingStart is set,
            // so success events after the first do nothing.
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    if (djxPendingStart) {
                        djxPendingStart = false;
                        loadDjxDrama();
                    }
                }
            }
        });
        //监听短视频sdk启动状态
        LiveEventBus.get("dpSdkStartSuccess", Boolean.class).observe(this, new android.arch.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    if (djxStartPending) {
                        djxStartPending = false;
                        // The slot is found by the identity of the current placeholder; if that
                        // fragment is no longer in the list, index is -1 and nothing changes.
                        int index = fragmentList.indexOf(ttFragment);
						if (index < 0 || index >= fragmentList.size()) return;

						Fragment fragment = createDpFragment();
						if (fragment != null) {
                            ttFragment = fragment;
                            fragmentList.set(index, ttFragment);
                        }
                    }
                }
            }
        });

	}

	private Fragment ttFragment;

    /**
     * Requests one history entry from page 1. The most recent drama's id becomes topDramaId, while
     * an empty history or an error passes -1, so no drama is pinned.
     */
    private void loadDjxDrama() {
		if (DJXSdk.isStartSuccess()) {
			DJXSdk.service().getDramaHistory(1, 1, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
				@Override
				public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers others) {
					if (CollectionUtils.isNotEmpty(djxDramas)) {
						DJXDrama drama = djxDramas.get(0);
						attachDjxFragment(drama.id);
                    } else {
                        attachDjxFragment(-1);
                    }
                }

				@Override
				public void onError(DJXError djxError) {
					attachDjxFragment(-1);
				}
			});
		}
    }

    /**
     * Does nothing while the activity is finishing. The drama page replaces drawFragment only if
     * drawFragment is still in the list and creation succeeds.
     */
    private void attachDjxFragment(long dramaId) {
        if (isFinishing()) return;

        int index = fragmentList.indexOf(drawFragment);
		if (index >= 0 && index < fragmentList.size()) {
			Fragment fragment = createDjxFragment(dramaId);
			if (fragment != null) {
                drawFragment = fragment;
                fragmentList.set(index, drawFragment);
            }
        }
    }

    /**
     * Builds the draw widget with its close button hidden and a click listener that does nothing,
     * and stores it in dpWidget for onDestroy. Returns null when the factory or the widget is
     * missing.
     */
    private Fragment createDpFragment() {
		DPWidgetDrawParams params = DPWidgetDrawParams.obtain();
		params.hideClose(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		IDPWidgetFactory factory = DPSdk.factory();
		if (factory == null) return null;

		dpWidget = factory.createDraw(params);
		if (dpWidget == null) return null;

		return dpWidget.getFragment();
	}

	/**
	 * Needs both bottomTabVideoKey == 1 and Lollipop or newer; if either fails, the second tab is
	 * the find list.
	 */
	private boolean isVideoTabEnabled() {
		return AppApplication.getApp().getAppConfigFile().getInt(AppConfig2.bottomTabVideoKey, 0) == 1 &&
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * 展示头像，判读状态
	 */
	public void showOrHintUseLayout() {
		// Skips when the views are not bound. Logged in, it runs the first-login dialog and loads
		// the avatar; logged out, it resets the avatar and hides the VIP badge. It then forwards
		// to the user center only if that page is the current one; exceptions there, such as a
		// null pagerAdapter, are caught and printed.
		if (headImage == null)
            return;
        if (AppApplication.getApp().isLogin()) {
            showLoginDialogs();
            setUserIcon();
		} else {
			//头像显示图标
			headImage.setImageResource(R.drawable.title_nologin_user);
			//隐藏VIP标识
			vipBadge.setVisibility(View.GONE);
		}
		try {
			//判断userCenterFragment是否是当前页面，如果是则展示
			if (null != userCenterFragment && pagerAdapter.getCurrentTab() == fragmentList.indexOf(userCenterFragment)) {
				userCenterFragment.showOrHintUseLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showLoginDialogs() {
		showFirstLoginDialog();
	}

	//显示首次登录弹窗
	private void showFirstLoginDialog() {
		LoginManager.showFristLoginDialog();
	}

	/**
	 * Needs is_show_vip_dialog to be "1" and the user to be logged out or not a VIP. It shows at
	 * most once per day of the month: the "dd" value, for example "07", is stored in
	 * first_show_vip, so the 7th of a later month also counts as already shown if nothing was
	 * stored in between.
	 */
	private void showVipDialog() {
		//配置开启VIP弹窗
		if ("1".equals(AppApplication.getApp().getStringInConfigFile("is_show_vip_dialog", "0"))) {
			//未登录或不是VIP时弹窗
			if (!AppApplication.getApp().isLogin()
					|| (!AppApplication.getApp().getUserInfo().isVip())) {
				// 获取当前日期
				String currentDate = TimeUtils.getCurrentTime("dd");
				if (!SharePrefUtils.getSharePf("first_show_vip", "0").equals(currentDate)) {
					// 不相等的话就把当前的日期缓存下来
					SharePrefUtils.saveSharePf("first_show_vip", currentDate);
					View view = LayoutInflater.from(this).inflate(R.layout.dialog_newhongbao, null);
					View iv_cancel = view.findViewById(R.id.iv_cancel);
					TextView tv_bounds = (TextView) view.findViewById(R.id.tv_bounds);
					tv_bounds.setText(AppApplication.getApp().getStringInConfigFile("vip_money", "9.8元成为VIP"));
					TextView tv_register = (TextView) view.findViewById(R.id.tv_register);
					tv_register.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MainActivity.this,PayDetailsActivity.class);
							intent.putExtra("url", ApiUrls.vipUrl);
							intent.putExtra("title", "头条观察VIP特权");
							startActivity(intent);
							DialogHelper.getInstance().dismissCDialog();
						}
					});
					iv_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogHelper.getInstance().dismissCDialog();
						}
					});
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("width", 280);
					map.put("touchOutside", false);
					map.put("anim", R.style.dialogWindowAnim2);
					DialogHelper.getInstance().showCDialog(view, MainActivity.this, map);
				}
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms exits
	 * the app.
	 */
	private long lastBackPressTime;

	/**
	 * Back is consumed in this order: a fullscreen video, the home page's own back, the H5 nav
	 * page's back on tab 3, then the double-press exit. For example, a press at t=0 shows the
	 * toast, a press at t=1500 exits, and one at t=2500 would show the toast again. A launch
	 * intent with baidu_search true exits on the first press; if homeFragment is null, back is
	 * swallowed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A null event is swallowed before the key code is read.
		if (event == null) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //优先关闭视频播放
            if (JCVideoPlayer.backPress()) {
                return true;
            }
            if ((currentTab == 1) && (null != homeFragment) && homeFragment.canBack()) {
                return true;
            } else if ((currentTab == 3) && (null != payFragment) && payFragment.canBack()) {
                return true;
            }

            if (homeFragment != null) {
                Intent intent = getIntent();
                boolean baiduSearch = intent != null && intent.getBooleanExtra("baidu_search", false);
                if (baiduSearch || System.currentTimeMillis() - lastBackPressTime <= 2000) {
                    try {
                        GameDialogManager.getManager().exit();
                        AppManager.getAppManager().AppExit(getApplicationContext());
                        finish();
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lastBackPressTime = System.currentTimeMillis();
                }
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A single listener for the header views, the tab buttons and the buttons inside dialog
	 * layouts (tv_ok, tv_ok1 and the bind buttons). Tab clicks call selectTab for styling and then
	 * a helper that switches the page.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳转搜索界面
		case R.id.iv_search:
			MobclickAgent.onEvent(this, "1158", "主页搜索");
			AppApplication.getApp().saveBooleanInConfigFile("isshowsearchred", true);
			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			startActivity(intent);
			break;
		// 咨询
		case R.id.main_home_btn:
				selectTab(1);
				pageHeadFunction.setVisibility(View.GONE);
				// tabClickState is set to 1 and then incremented, so it is 2 after every home
				// click, while the other tabs set it to 1. A home tap after another tab therefore
				// shows the home page through clickZhiXun, and a repeated home tap, or the very
				// first one when the state is still 0, refreshes the current news list.
				if (tabClickState != 1) {
					MobclickAgent.onEvent(context, "1202", "咨询刷新点击");
					// 刷新资讯列表
					flushNewsList();
				} else {
					// 显示资讯tab页面
					clickZhiXun();
				}
				tabClickState = 1;
				tabClickState++;
			break;
		case R.id.main_mall_btn:
			// 商城，游戏
			selectTab(3);
			tabClickState = 1;
			clickGame();
			break;
		// 点击发现
		case R.id.main_message_btn:
			selectTab(2);
			findRedDot.setVisibility(View.GONE);
			tabClickState = 1;
            appConfig.edit().putBoolean("isshowfindred", true).commit();
            MobclickAgent.onEvent(context, "1202", videoTabEnabled ? "短剧" : "发现");
			showFindTab();
			break;
		// 我的
		case R.id.main_user_btn:
			selectTab(5);
			pageHeadFunction.setVisibility(View.GONE);
			tabClickState = 1;
			if (pagerAdapter != null) {
				// The user page index comes from indexOf because the optional third page shifts
				// it: 4 with a nav page, 3 without.
				MobclickAgent.onEvent(context, "1202", "我的");
				// The user page's index follows the page list.
				setTabPage(fragmentList.indexOf(userCenterFragment));
				// 禁用顶部刷新按钮
				refreshButton.setVisibility(View.GONE);
			}
			break;
			//点击圈子
			case R.id.main_forum_btn:
				selectTab(4);
				pageHeadFunction.setVisibility(View.GONE);
				tabClickState = 1;
				if (pagerAdapter != null && circleFragment != null) {
					MobclickAgent.onEvent(context, "1202", "社区");

					if (AppConfig2.isDayMode) {
						recentButton.setImageResource(R.drawable.widget_title_community);
					} else {
						recentButton.setImageResource(R.drawable.widget_title_community_night);
					}
					// The circle page's index follows the page list.
					setTabPage(fragmentList.indexOf(circleFragment));

					// 8 is View.GONE, so the avatar is hidden on the circle page.
					setUserHeadVisible(8);
					searchButton.setVisibility(View.GONE);
					setTopMoreVisible(false);
					setRefreshVisible(false);
				}
				break;
			case R.id.page_head_function:
				if (navButtonConfig != null) {
					if ("is_ego".equals(navButtonConfig.getType())) {
						if (!AppApplication.getApp().isLogin()) {
							LoginManager.getInstence().login(this);
						} else {
							startActivity(new Intent(this, MineIndianaHistoryActivity.class));
						}
					} else if ("is_game".equals(navButtonConfig.getType())) {
						startActivity(new Intent(this, MyGameListActivity.class));
					}
				}
			break;
		case R.id.title_bar_top_btn_left:
				if (AppApplication.getApp().isLogin()) {
					// This local shadows the currentTab field and holds the adapter's page index,
					// not a bar tab number.
					int currentTab = getCurrentFragmentIndex();

				if (currentTab == 0) {
					MobclickAgent.onEvent(this, "1158", "首页咨询用户中心");
				} else if (currentTab == 1) {
					//首页圈子
					MobclickAgent.onEvent(this, "1158", "首页圈子用户中心");
				} else if (currentTab == 3) {
					MobclickAgent.onEvent(this, "1158", "首页消息用户中心");
				}

				// 跳自己的个人主页
				String userId = AppApplication.getApp().getUserInfo().getId();
				Intent intentUser = new Intent();
				intentUser.setClass(this, OtherHomePageActivity.class);
				intentUser.putExtra("intent_key_str_user_id", userId);
				intentUser.putExtra("intent_key_str_my_user_id", userId);
				startActivity(intentUser);// 进入个人主页
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			} else {
				// After login, a user flagged isFlush refreshes the whole header; otherwise only
				// the avatar is loaded.
				LoginManager.getInstence().login(this, true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo != null && userInfo.isFlush()) {
							showOrHintUseLayout();
						} else if (userInfo != null) {
							setUserIcon();
						}
					}
				});
			}
			break;
			/**小米*/
			case R.id.text_do_xiaomi:
				if(AppApplication.getApp().getUserInfo() == null || !AppApplication.getApp().isLogin()){
					LoginManager.getInstence().login(this, false, new LoginCallback() {
						@Override
						public void onLoginSuccess(UserInfo userInfo) {
							if (userInfo != null && userInfo.isFlush()) {
								showOrHintUseLayout();
							} else if (userInfo != null && !userInfo.isFlush()) {
								setUserIcon();
							}
						}
					});
					return;
				}
				Intent intentXiaoMi = new Intent(this, XiaoMiActivity.class);
				startActivity(intentXiaoMi);
			break;
		// 刷新首页当前页
		case R.id.top_refresh:
		case R.id.title_recent:
            // Both the refresh button and the title icon refresh the home page's current list,
            // whichever tab is showing.
            if (homeFragment != null) {
                homeFragment.flushCurrentPage();
            }
            break;
        case R.id.top_more:
            /**
             * 清除红点
             */
            if (rightCountText.getVisibility() == View.VISIBLE) {
                rightCountText.setVisibility(View.GONE);
            }
            // A page index again: 0, 1, 3 and 4 choose the analytics label, and 2 logs nothing.
            int currentTab = getCurrentFragmentIndex();
            if (currentTab == 0) {
				MobclickAgent.onEvent(this, "1158", "首页咨询任务中心");
			} else if (currentTab == 1) {
				MobclickAgent.onEvent(this, "1158", "首页圈子任务中心");
			} else if (currentTab == 3) {
				MobclickAgent.onEvent(this, "1158", "首页消息任务中心");
			} else if (currentTab == 4) {
				MobclickAgent.onEvent(this, "1158", "首页我的任务中心");
			}
			// The red point is removed before the task center opens, so it does not show again on
			// return.
			RedPointHelper.getInstence().deleteChild(commentRedDot, "fight_center");
			startActivity(new Intent(this, FightCenterActivity.class));
			break;
		// The rating dialog's buttons end up here because showRatingDialog sets this activity as
		// their listener.
		case R.id.tv_ok: // 打开应用市场评分
			DialogUtils.getInstance().dismissDialog();
			openMarketRating();
			break;
		case R.id.tv_ok1:
			DialogUtils.getInstance().dismissDialog();
			Intent feedbackIntent = new Intent(this, NewSendFeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.dialog_btn_bind_now:
			DialogUtils.getInstance().dismissDialog();
			AccountSdk.getInstance(this).jumpBindPhone(this);
			break;
		case R.id.dialog_btn_bind_cancle:
			DialogUtils.getInstance().dismissDialog();
			break;
		default:
			break;
		}
	}

	public void jumpToMall() {
		startActivity(new Intent(this, GameRankActivity.class));
	}


	/**
	 * Sets the header for the nav page, then moves to page 2 only if the fragment for the
	 * configured type exists; otherwise it returns after the header changes. The title icon
	 * changes only for the null, is_game, is_original and is_video cases.
	 */
	public void clickGame() {
		pageHeadFunction.setVisibility(View.VISIBLE);
		setUserHeadVisible(8);
		searchButton.setVisibility(View.GONE);
		setTopMoreVisible(false);
		setRefreshVisible(true);

		// 按导航配置类型处理
		if (navButtonConfig == null) {
            if (pagerAdapter != null && shopFragment != null) {
                if (AppConfig2.isDayMode && shopFragment != null) {
                    recentButton.setImageResource(R.drawable.widget_title_military);
                } else {
                    recentButton.setImageResource(R.drawable.widget_title_military_night);
                }
                MobclickAgent.onEvent(this, "1202", "主页下方菜单商城点击");
            } else {
                return;
            }
        } else {
            if ("is_ego".equals(navButtonConfig.getType())) {
                if (pagerAdapter != null && indianaFragment != null) {
                    MobclickAgent.onEvent(this, "1202", "主页下方菜单" + navButtonConfig.getName() + "点击");
                } else {
                    return;
                }
            } else if ("is_game".equals(navButtonConfig.getType())) {
                // 游戏中心
                if (AppConfig2.isDayMode) {
                    recentButton.setImageResource(R.drawable.widget_title_military);
                } else {
                    recentButton.setImageResource(R.drawable.widget_title_military_night);
                }
                if (pagerAdapter != null && gameFragment != null) {
                    MobclickAgent.onEvent(this, "1202", "主页下方菜单游戏点击");
                } else {
                    return;
                }
            } else if ("is_shop".equals(navButtonConfig.getType())) {
                if (pagerAdapter != null && shopFragment != null) {
                    MobclickAgent.onEvent(this, "1202", "主页下方菜单商城点击");
                } else {
                    return;
                }
            } else if ("is_h5".equals(navButtonConfig.getType())) {
                if (pagerAdapter != null && payFragment != null) {
                    MobclickAgent.onEvent(this, "1202", "主页下方菜单" + navButtonConfig.getName() + "点击");
                } else {
                    return;
                }
            } else if ("is_original".equals(navButtonConfig.getType())) {
                if (pagerAdapter != null && originalFragment != null) {
                    if (AppConfig2.isDayMode) {
                        recentButton.setImageResource(R.drawable.widget_title_military);
                    } else {
                        recentButton.setImageResource(R.drawable.widget_title_military_night);
                    }
                    MobclickAgent.onEvent(this, "1202", "主页下方菜单" + navButtonConfig.getName() + "点击");
                } else {
                    return;
                }
            } else if ("is_video".equals(navButtonConfig.getType())) {
                if (pagerAdapter != null && videoFragment != null) {
                    if (AppConfig2.isDayMode) {
                        recentButton.setImageResource(R.drawable.widget_title_military);
                    } else {
                        recentButton.setImageResource(R.drawable.widget_title_military_night);
                    }
                    MobclickAgent.onEvent(this, "1202", "主页下方菜单视频点击");
                } else {
                    return;
                }
            } else if ("is_ttVideo".equals(navButtonConfig.getType())) {
                if (pagerAdapter != null && ttFragment != null) {
                    MobclickAgent.onEvent(this, "1202", "主页下方菜单" + navButtonConfig.getName() + "点击");
                } else {
                    return;
                }
            }
        }
        setTabPage(2);
    }

	/**跳转到资讯页**/
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void jumpToZhiXun() {
		// Called from onNewIntent. It sets tabClickState to 1, as the other tabs do, before
		// styling tab 1 and showing the home page.
		tabClickState = 1;
		selectTab(1);
		clickZhiXun();
	}

	/**
	 * 刷新新闻列表
	 */
	private void flushNewsList() {
		// Refreshes the visible child of the home page: NewsFragment and ImagesFragment each get
		// flushData, and other child types are left alone. Needs homeFragment and its pager to
		// exist; the local homeFragment shadows the field.
		int index = homeFragment.getmViewPager().getCurrentItem();
		List<Fragment> list = homeFragment.getFragments();
		NewsFragment fragment = null;

		Fragment homeFragment = list.get(index);
		if (homeFragment instanceof NewsFragment) {
            fragment = (NewsFragment) homeFragment;
            fragment.flushData();
        } else if (homeFragment instanceof ImagesFragment) {
            ImagesFragment hFragment = (ImagesFragment) homeFragment;
            hFragment.flushData();
        }
    }

	/**显示发现（短剧）页**/
	private void showFindTab() {
		// The second tab always maps to page index 1. The title icon is the military image when
		// the video tab is on and the find image otherwise, each in a day or night form.
		setUserHeadVisible(8);
		pageHeadFunction.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		setTopMoreVisible(false);
		setRefreshVisible(true);

		if (pagerAdapter == null)
            return;

        if (AppConfig2.isDayMode) {
            recentButton.setImageResource(videoTabEnabled ? R.drawable.widget_title_military : R.drawable.widget_title_find);
        } else {
            recentButton.setImageResource(videoTabEnabled ? R.drawable.widget_title_military_night : R.drawable.widget_title_find_night);

        }
        setTabPage(1);
    }

    /**
     * Every page switch goes through here so that the drama-history entry stays in step: it is
     * visible only on page 1 while videoTabEnabled is true.
     */
    private void setTabPage(int index) {
        pagerAdapter.onChanged(index);
        djHistoryLayout.setVisibility(videoTabEnabled && index == 1 ? View.VISIBLE : View.GONE);
    }

    /**显示咨询*/
	public void clickZhiXun() {
		// 显示头像
		setUserHeadVisible(0);
		// 显示更多
		setTopMoreVisible(true);
		// 显示刷新按钮
		setRefreshVisible(true);
		// The header changes above apply even when the adapter or home page is missing. If home is
		// already the current page, exchangeData is called on it instead of switching.
		if (pagerAdapter == null || homeFragment == null)
            return;
        MobclickAgent.onEvent(context, "1202", "资讯");
        if (pagerAdapter.getCurrentTab() == 0) {
            homeFragment.exchangeData();
        } else {
            if (AppConfig2.isDayMode) {
                recentButton.setImageResource(R.drawable.widget_title_military);
            } else {
                recentButton.setImageResource(R.drawable.widget_title_military_night);
            }
            setTabPage(0);
        }
    }

    /**显示商城*/
	public void clickMall() {
		// 设置头像
		setUserHeadVisible(8);
		searchButton.setVisibility(View.GONE);
		// 设置更多
		setTopMoreVisible(false);
		// 设置刷新
		setRefreshVisible(true);

		// Moves to page 2 only when shopFragment exists; the header changes above apply either
		// way.
		if (pagerAdapter == null || shopFragment == null)
            return;

        if (AppConfig2.isDayMode) {
            recentButton.setImageResource(R.drawable.widget_title_military);
        } else {
            recentButton.setImageResource(R.drawable.widget_title_military_night);
        }
        setTabPage(2);
    }

	// 当前选中的底部tab
	private int currentTab = 1;
	private HttpManager httpManager;// 网络请求管理器

    /**
	 * 全局刷新
	 *
	 * @param showUserPage
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void flushAllData(boolean showUserPage) {
		//停止掉所有正在播放的video
		JCVideoPlayer.releaseAllVideos();
		// Rebuilds the UI now, then posts a one-shot message that refreshes the current home page
		// 2000 ms later; by then homeFragment refers to the rebuilt instance.
		changeThemeMode(showUserPage);
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (homeFragment != null) {
					homeFragment.flushCurrentPage();
				}
			}
		}.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * 改变主题背景 白天黑夜
	 *
	 * @param showUserPage
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void changeThemeMode(boolean showUserPage) {
		//停止掉所有正在播放的video
		JCVideoPlayer.releaseAllVideos();
		// Rebuild sequence: apply the theme, reset the app config, remove each old fragment, set
		// the content view again, rebind the views and recreate the fragments. It ends on the user
		// page with tab 5, or on home with tab 1, depending on showUserPage.
		if (AppConfig2.isDayMode) {
			setTheme(R.style.AppThemeDefault);
		} else {
			setTheme(R.style.AppThemeNight);
		}
        AppApplication.getApp().resetConfig();

        // Each removal is committed in its own transaction; commit schedules the transaction
        // rather than running it immediately.
        for (Fragment fragment : fragmentList) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
		setContentView(R.layout.main);
        bindViews();
        initFragments();

		// 判断是否登录过，如果是则显示头像
        UserInfo user = AppApplication.getApp().getUserInfo();
        if (AppApplication.getApp().isLogin() && user != null) {
			ImageLoadHelper.loadImageView(this, user.getUserImg(), headImage);
			//是否是VIP
			if (user.isVip()) {
				vipBadge.setVisibility(View.VISIBLE);
			}
		}
		//加载页面主题
		if (showUserPage) {
			// The user page's index follows the page list; it goes with tab 5.
			setTabPage(fragmentList.indexOf(userCenterFragment));
			selectTab(5);
		} else {
			selectTab(1);
			if (AppConfig2.isDayMode) {
				recentButton.setImageResource(R.drawable.widget_title_military);
			} else {
				recentButton.setImageResource(R.drawable.widget_title_military_night);
			}
			setTabPage(0);
			setUserHeadVisible(0);
		}
	}

	/**检查更新**/
	private void checkAppUpdate() {
		// Runs once per instance. It asks UpdateManager only after signUpDayKey days since first
		// launch: with 3 days and a firstTime 4 days old, 345,600,000 ms is more than 259,200,000
		// ms, so it proceeds. If firstAppTimeKey is unset, firstTime is 0, the span is the whole
		// clock time and the check passes.
		if (updateChecked) {
            // 已执行过检测
            return;
        }
        updateChecked = true;
        if (appConfig == null) {
            return;
        }

        long firstTime = appConfig.getLong(AppConfig2.firstAppTimeKey, 0);
        // 检查更新的间隔天数
        int days = ParseUtils.toInt(appConfig.getString(AppConfig2.signUpDayKey, "0"));
        long spanDays = System.currentTimeMillis() - firstTime;
        // The long literal keeps the multiplication in long, so a large day count does not
        // overflow int.
        if (spanDays > days * 86400000L) {
            UpdateManager.getInstance(MainActivity.this).postDatas(MainActivity.this,
					AppApplication.getApp().getUserId_2(),
					new UpdateManager.UpdateListener() {
						@Override
						public boolean isUpdate(int code, String msg) {
							return true;
                        }
                    }, new UpdateManager.DownloadCallback() {
						@Override
						public void start() {
                            MobclickAgent.onEvent(MainActivity.this, "1166", "更新版本完成");
                        }

                        @Override
                        public void finish() {
                            MobclickAgent.onEvent(MainActivity.this, "1166", "更新版本完成");
                        }
                    });
        }
    }

    /**推送文章弹窗*/
	private void showPushArticleDialog() {
		// Runs on every resume but only while the home page's inner pager is on item 1. It reads
		// today's editor_recommend file and parses it with fastjson. Pay articles (attribute
		// is_pay) open PayDetailsActivity; others open DetailsActivity with NEW_TASK and the
		// pushDetail marker.
		if (homeFragment == null || homeFragment.getmViewPager() == null
				|| homeFragment.getmViewPager().getCurrentItem() != 1) {
			return;
		}
		// The file name carries today's date, derived from the current time in seconds, so files
		// from earlier days are not read.
		String time = TimeUtils.getStrTime_ymd("" + System.currentTimeMillis() / 1000);
		File pushFile = AppFileUtils.getOffFileByName("editor_recommend" + time, false);
		if (null == pushFile || !pushFile.exists() || pushFile.length() <= 0) {
			pendingIntent = null;
			return;
		}
		String content = AppFileUtils.file2String(pushFile, "utf-8");
		// Deleted before parsing, so each file produces at most one dialog and a malformed file is
		// not retried on the next resume.
		pushFile.delete();
		if (TextUtils.isEmpty(content)) {
			return;
		}

		NewsEntity newsEntity;
		try {
			new JSONObject();
			newsEntity = JSON.parseObject(content, NewsEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			newsEntity = null;
		}

		if (newsEntity != null) {
			if (PAY.equals(newsEntity.getNewsAttribute())) {
				pendingIntent = new Intent(this, PayDetailsActivity.class);
				pendingIntent.putExtra("news", newsEntity);
			} else {
				pendingIntent = new Intent(this, DetailsActivity.class);
				pendingIntent.putExtra("parameter1", "pushDetail");
				pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				pendingIntent.putExtra("news", newsEntity);
			}
			DialogUtils.getInstance().showTwoBtnDialog(MainActivity.this,
					newsEntity.getTitle(),
					newsEntity.getNewsAbstract(),
					"立即查看",
					"忽略",
					new DialogUtils.OnDialogTwoBtnClick() {
						@Override
						public void onOkClick() {
							MobclickAgent.onEventValue(MainActivity.this, "1001", null, 1);
							if (pendingIntent != null) {
								startActivity(pendingIntent);
							}
						}

						@Override
						public void onCancleClick() {
							pendingIntent = null;
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters both receivers and the observer before super.onDestroy, then removes this
		// activity from AppManager and frees the ad loaders, pending handler messages and the draw
		// widget.
		UpdateManager.getInstance(this).saveDownLoadStatus(this);
		if (messageCenterReceiver != null) {
            unregisterReceiver(messageCenterReceiver);
        }
        unregisterLocalReceiver();
        MsgSummaryCache.getInstance(this).deleteObserver(this);
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        destroyAds();
        // 销毁其它广告
        NativeAdLoader.getInstance().destroy();
        GdtNativeAdManager.getInstance().destroy();
        if (handler.hasMessages(MESSAGE_CHECK_DOWNLOADJM)) {
            handler.removeMessages(MESSAGE_CHECK_DOWNLOADJM);
        }

        if (dpWidget != null) {
            dpWidget.destroy();
        }
    }

	private void destroyAds() {
		try {
			TTMediationAdLoader.getInstance().destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on every return to this screen. It refreshes the header, except right after onCreate,
	 * checks for a push article, awards gold for fixed apps and re-evaluates the bind-phone
	 * dialog, which also closes it once a phone is bound.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!created) {
			showOrHintUseLayout();
		}
		showPushArticleDialog();
		created = false;
		AppConfig2.isCacheEnabled = true;
		//激活应用奖励金币
		GameDialogManager.getManager().addGoldForFixApp();
        showBindingPhoneDialog();
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playing video whenever the screen is left.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	/**切换页面的渐变*/
	@Override
	public void startActivity(Intent intent) {
		// Every startActivity from this activity, including those from listeners and dialogs, gets
		// the slide-in transition.
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}




	/**
	 * Activity routes the two-argument startActivityForResult through this overload, so both forms
	 * get the same transition.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void startActivityForResult(Intent intent, int requestCode,Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	/**
	 * Takes a raw View visibility (0 visible, 8 gone). The VIP badge follows only for a logged-in
	 * VIP user and only when the avatar's visibility actually changes; the left title button is
	 * enabled exactly when visible is 0.
	 */
	private void setUserHeadVisible(int visible) {
		if (headImage.getVisibility() != visible) {
			headImage.setVisibility(visible);
			if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo().isVip()) {
				vipBadge.setVisibility(visible);
			}
		}
		leftTitleButton.setEnabled(visible == 0);
	}

	private void setTopMoreVisible(boolean visible) {
		if (topMoreView == null)
            return;

        if (visible) {
            topMoreView.setVisibility(View.VISIBLE);
        } else {
            topMoreView.setVisibility(View.GONE);
        }
    }

	/**
	 * 设置刷新按钮
	 *
	 * @param visible
	 */
	private void setRefreshVisible(boolean visible) {
		// Needs both views to be bound. The spinner stays INVISIBLE either way, keeping its space,
		// while the button switches between VISIBLE and GONE.
		if (refreshButton == null)
            return;

        if (refreshProgress == null)
            return;

        if (visible) {
            refreshButton.setVisibility(View.VISIBLE);
            refreshProgress.setVisibility(View.INVISIBLE);
        } else {
            refreshButton.setVisibility(View.GONE);
            refreshProgress.setVisibility(View.INVISIBLE);
        }
    }

	/**显示评分弹窗 显示意见弹窗*/
	private boolean showRatingDialog() {
		// Returns true only when it shows the dialog. The first run stores firstAppTimeKey, which
		// checkAppUpdate also reads, and returns false. Later it shows once days >= cancelRateKey
		// × 7, for example 7 days with the default of 1. Showing stores 2,000,000 there, pushing
		// the next showing 14,000,000 days away, and the store button sets toMarketKey so it never
		// shows again.
		if (appConfig == null) {
            return false;
        }

        if (appConfig.getBoolean(AppConfig2.toMarketKey, false)) {
            return false;
        }

		long firstTime = appConfig.getLong(AppConfig2.firstAppTimeKey, 0);
		long now = System.currentTimeMillis();
		// 如果未设置首次运行时间则记录当前时间
		if (firstTime == 0) {
			appConfig.edit().putLong(AppConfig2.firstAppTimeKey, now).commit();
			return false; // 第一次运行，不显示
		} else {
			// 读取5星级弹窗的周期
			int cycleWeek = appConfig.getInt(AppConfig2.cancelRateKey, 1);
			int days = (int) ((now - firstTime) / 86400000L); // 运行天数
			if (days >= cycleWeek * 7) {
				// 使用周期显示dialog
				View view = getLayoutInflater().inflate(R.layout.dialog_pingfen, null);
				view.findViewById(R.id.tv_cancel1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.getInstance().dismissDialog();
					}
				});
				view.findViewById(R.id.tv_ok).setOnClickListener(this);
				view.findViewById(R.id.tv_ok1).setOnClickListener(this);
				SharedPreferences.Editor editor = appConfig.edit();
				editor.putInt(AppConfig2.cancelRateKey, 2000000);
				editor.commit();
				DialogUtils.getInstance().showCoustomDialog(this, view);
				return true;
			}
		}

		return false;
	}

	/**检查登录状态*/
	private void checkLoginState() {
		// Three paths. An account SDK login refreshes user info from cache. Otherwise, once only
		// (UPGRADE_LOGIN defaults to true and is cleared here), it logs in with the stored id
		// unless login was cancelled or the id is "0". Every later run calls
		// refreshUserInfo(false), which proceeds only if the SDK now reports a login.
		if (AccountSdk.getInstance(this).isLogin(this)) {
            refreshUserInfo(true);
        } else if (SharePrefUtils.getSharePf(AppConfig2.UPGRADE_LOGIN, true)) {
            SharePrefUtils.saveSharePf(AppConfig2.UPGRADE_LOGIN, false);
            if (SharePrefUtils.getSharePf(CANCEL_LOGIN, false)) {
                return;
            }
            String lastLoginUserId = SharePrefUtils.getSharePf("id", "0");
            if (!"0".equals(lastLoginUserId)) {
                loginByUid3(lastLoginUserId);
            }
        } else {
            refreshUserInfo(false);
        }
    }

	private void loginByUid3(String uid) {
		LoginManager.getInstence().loginByUid(this, uid, false, new LoginCallback() {
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				if (userInfo != null && userInfo.isFlush()) {
                    showOrHintUseLayout();
                    LoginStateNotifier.getInstence().onUserLoginOrLoginOut();
				}
			}
		});
	}

	/**
	 * Proceeds when userCache is true or the SDK reports a login. It marks the day's first login
	 * by storing "dd" under FIRSTLOGIN and setting CustomConfig.isFirstLogin. On error it
	 * refreshes the header and, if the user is still logged out, offers a retry that calls this
	 * method again with userCache true.
	 */
	private void refreshUserInfo(final boolean userCache) {
		if (userCache || AccountSdk.getInstance(this).isLogin(this)) {
			String currentDate = TimeUtils.getCurrentTime("dd");
			String sharePf = SharePrefUtils.getSharePf(AppConfig2.FIRSTLOGIN, "0");
			if (!sharePf.equals(currentDate)) {
				// 不相等的话就把当前的日期缓存下来
				SharePrefUtils.saveSharePf(AppConfig2.FIRSTLOGIN, currentDate);
				CustomConfig.isFirstLogin = true;
			}

			LoginManager.getInstence().flushUserInfo(this, true, false, new LoginCallback() {

				@Override
				public void onLoginError() {
					super.onLoginError();
					showOrHintUseLayout();

					if (!AppApplication.getApp().isLogin()) {
						DialogUtils.getInstance().showTwoBtnDialog(MainActivity.this, "报告长官", "登录失败,是否重新登录", "重新登录", "暂不登录", new DialogUtils.OnDialogTwoBtnClick() {

							@Override
							public void onOkClick() {
								refreshUserInfo(true);
							}

							@Override
							public void onCancleClick() {
							}
						});
					}
				}

				@Override
				public void onLoginSuccess(UserInfo userInfo) {
					if (userInfo != null && userInfo.isFlush()) {
						showOrHintUseLayout();
						LoginStateNotifier.getInstence().onUserLoginOrLoginOut();
					} else if (userInfo != null && !userInfo.isFlush()) {
						setUserIcon();
					}
				}
			});
		}
	}


    /**
     * Skips when the avatar view or the user info is missing, or when login was cancelled.
     * AppConfig2.isAvatarLoaded limits avatar loading to one time while it stays set, so later
     * calls only update the VIP badge.
     */
    public void setUserIcon() {
		if (headImage == null || AppApplication.getApp().getUserInfo() == null){
			return;
		}
		//用户取消登录时不处理
		if(SharePrefUtils.getSharePf(CANCEL_LOGIN, false)){
			return;
		}
		//如果用户显示vip验证
		if (headImage.getVisibility() == View.VISIBLE && AppApplication.getApp().getUserInfo().isVip()) {
			vipBadge.setVisibility(View.VISIBLE);
		}
		//头像只加载一次
		if (!AppConfig2.isAvatarLoaded){
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if (null != userInfo) {
				ImageLoadHelper.loadImageView(this, userInfo.getUserImg(), headImage, R.drawable.title_nologin_user, R.drawable.title_nologin_user);
				AppConfig2.isAvatarLoaded = true;
			}
		}
	}


	
	/**
	 * Results for request codes 0x2 and 0x6e are forwarded to circleFragment; other results stop
	 * at super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x2 || requestCode == 0x6e) {
			if (null != circleFragment) {
				circleFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Keeps JCVideoPlayer.isLandscape in step with the orientation; an undefined orientation
	 * leaves it unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//记录横竖屏状态
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			JCVideoPlayer.isLandscape = true;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			JCVideoPlayer.isLandscape = false;
		}
	}

	/**
	 * Opens the store page for this package, with a toast when no store app can handle it.
	 * toMarketKey is set either way, so showRatingDialog never shows again.
	 */
	private void openMarketRating() {
		// 打开评分地址
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			com.norrano.news.utils.ToastUtils.makeText(AppApplication.getApp().getString(R.string.userpagefragment_nomark));
		}

		SharedPreferences.Editor editor = appConfig.edit();
		editor.putBoolean(AppConfig2.toMarketKey, true);
		editor.commit();
	}

	// 登录时刷新消息中心数据，否则交给消息处理
	@Override
	public void update(Observable observable, Object data) {
		// Called by MsgSummaryCache and by the message-center broadcast, which passes a null
		// observable and the unread count. ForLoginAction reloads the message center; any other
		// value is posted to messageHandler as what 0, so it is handled on the main thread.
		if ("ForLoginAction".equals(String.valueOf(data))) {
			MessageCenterManager.getInstance().requestMessageCenterListData(this);
        } else {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = data;
            messageHandler.sendMessage(msg);
        }


    }

	private BroadcastReceiver messageCenterReceiver;

	private void registerMessageReceiver() {
		messageCenterReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int arg = intent.getIntExtra("unread", 0);
				update(null, arg);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velbenix.app.MIER_MESSAGE_CENTER_RED");
		// The unread count defaults to 0 when the extra is missing. From API 33 the receiver is
		// registered as not exported, so broadcasts from other apps do not reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(messageCenterReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageCenterReceiver, filter);
		}
	}

	public void changeTextSize() {
		// 设置字体大小
		if (homeFragment != null) {
			homeFragment.changeTextSize();
		}
	}

	/**
	 * When showTancunchu is not "1", or permissions were already requested today, it does not ask:
	 * it offers the reward video only if storage or phone-state access is granted, then checks for
	 * an update and sets up the widget. Otherwise it saves today's time and requests STORAGE and
	 * READ_PHONE_STATE, asking again after a rationale. The grant callback also shows the reward
	 * prompt; the denial callback does not.
	 */
	@SuppressLint("WrongConstant")
	private void checkPermissions() {
		//是否开启权限申请
		if (!isTancunchuEnabled()) {
			if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") ||
					PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
				//赚金币弹窗
				showRewardVideoPrompt();
			}
			//检查更新
			checkAppUpdate();
			//初始化资讯组件
			initNewsWidget();
			return;
		}
		//今天已申请过权限
		if (com.syletia.utils.TimeUtils.isToday(SPUtils.getInstance().getLong("getPermission"))) {
			if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") ||
					PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
				showRewardVideoPrompt();
			}
			checkAppUpdate();
			initNewsWidget();
			return;
		}
		SPUtils.getInstance().put("getPermission", System.currentTimeMillis());
        PermissionUtils.permission("STORAGE",
				"android.permission.READ_PHONE_STATE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // 再次请求
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> grantedList) {
                        checkAppUpdate();
                        showRewardVideoPrompt();
                        initNewsWidget();
                    }

                    @Override
                    public void onDenied(List<String> deniedList, List<String> alwaysDeniedList) {
                        checkAppUpdate(); //弹出更新窗口
                        initNewsWidget();
                    }
                }).request();

    }

	private void registerLocalReceiver() {
		userInfoReceiver = new UserInfoReceiver();
		IntentFilter intentFilter = new IntentFilter("flush_userinfo");
		LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, intentFilter);
	}

	private void unregisterLocalReceiver() {
		if (userInfoReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
		}
	}

	/**
	 * Receives the app-local flush_userinfo broadcast and refreshes user info from cache.
	 */
	private class UserInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("flush_userinfo".equals(action)) {
				refreshUserInfo(true);
			}
		}

	}

	/**
	 * Active only when bindingPhoneClose is "1". A logged-out user, or one who already has a
	 * phone, gets any open dialog dismissed. Otherwise at most one dialog is shown. When
	 * isBindPhoneDismissable returns true, the dialog cannot be cancelled, hides its cancel button
	 * and divider, and any key event finishes all activities.
	 */
	public void showBindingPhoneDialog() {
		if (!isBindPhoneEnabled())
            return;

        if (!AppApplication.getApp().isLogin() || AppApplication.getApp().isPhone()) {
            if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                bindPhoneDialog.dismiss();
            }
            return;
        }

        if (bindPhoneDialog != null && bindPhoneDialog.isShowing())
            return;

        //配置不为2时不可取消，按键退出应用
        final boolean isBind = isBindPhoneDismissable();

        bindPhoneDialog = new AlertDialog.Builder(context, R.style.CustomDialogStyle).create();
        bindPhoneDialog.setCanceledOnTouchOutside(!isBind);//dialog以外点击false不消失，True消失
        bindPhoneDialog.setCancelable(!isBind);//返回键是否可以点击，点击后可以消失
        bindPhoneDialog.show();
        bindPhoneDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.dialog_binding_phone, null);
        TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
        TextView contentTv = (TextView) v.findViewById(R.id.tv_desc);
        TextView confirmTv = (TextView) v.findViewById(R.id.btn_positive);
        TextView cancelTv = (TextView) v.findViewById(R.id.btn_negative);

        titleTv.setText("提醒");
        String text = AppApplication.getApp().getAppConfigFile().getString("bindingPhoneText", "");
        contentTv.setText(TextUtils.isEmpty(text) ? "需要绑定手机哦" : text);
        confirmTv.setText("绑定");
        cancelTv.setText(AppApplication.getApp().getString(R.string.common_cancel));
        bindPhoneDialog.setContentView(v);
        WindowManager.LayoutParams layoutParams = bindPhoneDialog.getWindow().getAttributes();
        // Width is the screen width minus 80 dp; for example, a 1080 px screen at density 3 gives
        // 1080 − 240 = 840 px.
        layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80);
        //dialog宽度为屏幕宽度减去80dp
        bindPhoneDialog.getWindow().setAttributes(layoutParams);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行绑定操作
                AccountSdk.getInstance(context).jumpBindPhone(MainActivity.this);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhoneDialog.dismiss();
            }
        });
        cancelTv.setVisibility(isBind ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.btn_driver).setVisibility(isBind ? View.GONE : View.VISIBLE);

        bindPhoneDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // onKey receives both the down and the up event for every key, back included, so
                // in locked mode the first key press closes every activity.
                if (isBind) {
                    ActivityUtils.finishAllActivities();
                }
                return false;
            }
        });
	}

	/**
	 * 配置不为2时，绑定手机号弹窗不可取消
	 *
	 * @return
	 */
	private boolean isBindPhoneDismissable() {
		// Returns true for every value other than "2", including an unset key;
		// showBindingPhoneDialog treats true as not cancellable.
		return !"2".equals(AppApplication.getApp().getAppConfigFile().getString("bindingPhone", ""));
    }
    /**
     * 是否强制绑定手机号开关
     *
     * @return
     */
    private boolean isBindPhoneEnabled() { //1开，其他关
        // Only the exact string "1" turns the bind-phone prompt on; an unset key means off.
        return "1".equals(AppApplication.getApp().getAppConfigFile().getString("bindingPhoneClose", ""));
    }
    /**
     * Only the exact string "1" makes checkPermissions request permissions; otherwise it takes the
     * no-request path.
     */
    private boolean isTancunchuEnabled() { //1开，其他关
        return "1".equals(AppApplication.getApp().getAppConfigFile().getString("showTancunchu", ""));
    }




	/**
	 * Article attribute that sends a push article to PayDetailsActivity.
	 */
	private static final String PAY = "is_pay";

	private static final int MESSAGE_CHECK_DOWNLOADJM = 1001;
	/**
	 * The what value that initNewsWidget posts with a delay and that messageHandler handles as the
	 * pin request.
	 */
	private static final int CMD_ADD_NEWS_WIDGET_SUCCESS = 1001;

	private static final String CANCEL_LOGIN = "cancel_login"; //省去登陆操作

	/**
	 * Runs once per instance. If a news widget is already placed, it only starts
	 * WidgetIntentService. Otherwise it waits adPluginKey ms since the last request (default
	 * 604,800,000 ms, or 7 days), so a request made 3 days ago returns early. On Android O or
	 * newer with pin support, it posts the pin request 10 s later.
	 */
	private void initNewsWidget() {
		if (widgetChecked) return;
		widgetChecked = true;

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, NewsWidgetProvider.class));
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			try {
				Intent intent = new Intent(this, WidgetIntentService.class);
				// startService can throw, for example IllegalStateException when the app is in the
				// background on Android O or newer, so failures are caught and printed.
				startService(intent);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
			return;
		}

		long lastAddTime = SPUtils.getInstance().getLong("add_news_widget_time");
		long tick = AppApplication.getApp().getAppConfigFile().getLong(AppConfig2.adPluginKey, 604800000L);
		if (System.currentTimeMillis() - lastAddTime < tick) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
			messageHandler.sendEmptyMessageDelayed(CMD_ADD_NEWS_WIDGET_SUCCESS, 10000);
		}
	}

	/**
	 * Asks the launcher to pin a NewsWidgetProvider widget; if the user accepts, the provider
	 * receives the broadcast with action_add_news_widget_success. The request time is saved even
	 * below O or after an exception, so initNewsWidget waits a full interval before asking again.
	 */
	private void requestAddWidget() {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		ComponentName provider = new ComponentName(this, NewsWidgetProvider.class);
		Intent intent = new Intent(this, NewsWidgetProvider.class);
		intent.setAction("action_add_news_widget_success");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				manager.requestPinAppWidget(provider, null, pendingIntent);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		SPUtils.getInstance().put("add_news_widget_time", System.currentTimeMillis());
	}

	/**
	 * Exposed to the popup WebView as app_js. insallApp installs the APK from apkPath only while
	 * the loaded page has the same scheme, host and port as the popup's jump URL, so pages
	 * navigated to elsewhere do not trigger an install; it then dismisses the dialog it was built
	 * with.
	 */
	public class JsBridge {

		private final Context context;
		private final AlertDialog dialog;

		public JsBridge(Context context, AlertDialog dialog) {
			this.context = context;
			this.dialog = dialog;
		}

		/**
		 * Runs on the WebView's JavaScript bridge thread, not the UI thread; popupPageUrl is
		 * volatile, so the value written by the client callbacks on the UI thread is visible here.
		 */
		@JavascriptInterface
		public void insallApp() {
			if (popupBean == null || popupBean.getData() == null
					|| !isSameOrigin(popupPageUrl, popupBean.getData().getJumpUrl())) {
				return;
			}
			MobclickAgent.onEvent(context, "1150", "游戏外链点击");
			File apkFile = new File(apkPath);
			AppFileUtils.fixApps(MainActivity.this, apkFile);

			dialog.dismiss();
		}
	}

	
}
