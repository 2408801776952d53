/*
 * Settings screen that loads stored preferences into its switches and labels, then routes taps on
 * the option rows and the title through one onClick switch on the view id. Text size is chosen in
 * a dialog that is built once; confirming it writes the index to preferences and AppConfig2, then
 * asks MainActivity to refresh. Cache size is measured, and later cleared, on background threads
 * that post the result back to the cache label. The label text "0.0MB" is shared state: clearCache
 * reads it to decide whether clearing is needed. Clearing is confirmed through DialogHelper, which
 * calls back into onPositiveClick or onNegativeClick.
 */
package com.syletia.view.set;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.utils.util.DeviceUtils;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.StringUtils;
import com.igexin.sdk.PushManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.app.config.AppConfig;
import com.syletia.app.data.DataManager;
import com.syletia.app.helper.BlacklistManager;
import com.syletia.app.view.set.BlacklistActivity;
import com.syletia.base.BaseActivity;
import com.syletia.config.AppConfig2;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.AppManager;
import com.syletia.utils.DialogHelper;
import com.syletia.utils.LoginManager;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.velbenix.account.AccountSdk;
import com.velbenix.appupdate.manager.UpdateManager;
import com.velbenix.appupdate.utils.ChannelUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * Implements both listener interfaces so that the option rows report to onClick and the shared
 * DialogHelper confirm dialog reports to onPositiveClick and onNegativeClick.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, DialogHelper.DialogClickListener {
	private CompoundButton wifiSwitch;
	private TextView textSizeLabel;
	private TextView cacheSizeLabel;
	private TextView versionSizeLabel;
	private CompoundButton pushSwitch;
	private View aboutOption, textSizeOption;
	private View ratingOption, versionOption, clearCacheOption;
	private View feedbackOption, logoutOption, blacklistOption;
	/**
	 * Indexed by the stored text-size index 0 to 4, in the same order as radio buttons button1 to
	 * button5 in showTextSizeDialog. It is read from application strings when the activity is
	 * constructed, so AppApplication.getApp() must already be available then.
	 */
	private String textSizeNames[] = { AppApplication.getApp().getString(R.string.set_textsize_xiao), AppApplication.getApp().getString(R.string.set_textsize_zhong), AppApplication.getApp().getString(R.string.set_textsize_da), AppApplication.getApp().getString(R.string.set_textsize_teda), AppApplication.getApp().getString(R.string.set_textsize_chaoda) };
	private SharedPreferences preferences;
	/**
	 * Stays null until the first showTextSizeDialog call, which creates it. Later calls reuse the
	 * same instance.
	 */
	private AlertDialog textSizeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mPageName = "SetActivity";
		setContentView(R.layout.activity_set);
		initSetViews();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// This runs on every start, not only after onCreate, so coming back from the login flow
		// shows the logout row without rebuilding the page.
		if (logoutOption != null) {
			logoutOption.setVisibility(AppApplication.getApp().isLogin() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 初始View
	 */
	private void initSetViews() {
		setTitleText("设置");
		// Taps on the title are counted by showChannelInfo.
		findViewById(R.id.page_head_title).setOnClickListener(this);
		this.wifiSwitch = (CompoundButton) findViewById(R.id.option_wifi);
		this.textSizeLabel = (TextView) findViewById(R.id.textView_size);
		this.cacheSizeLabel = (TextView) findViewById(R.id.clear);
		this.versionSizeLabel = (TextView) findViewById(R.id.option_version_size);
		this.pushSwitch = (CompoundButton) findViewById(R.id.option_pull);

		aboutOption = findViewById(R.id.option_about);
		textSizeOption = findViewById(R.id.option_textsize);
		ratingOption = findViewById(R.id.option_pingfen);
		versionOption = findViewById(R.id.option_vertion);
		clearCacheOption = findViewById(R.id.option_clear);
		feedbackOption = findViewById(R.id.option_yijian);
		logoutOption = findViewById(R.id.textView_cancel_login);
		blacklistOption = findViewById(R.id.option_blacklist);

		aboutOption.setOnClickListener(this);
		textSizeOption.setOnClickListener(this);

		ratingOption.setOnClickListener(this);
		pushSwitch.setOnClickListener(this);

		wifiSwitch.setOnClickListener(this);
		versionOption.setOnClickListener(this);
		clearCacheOption.setOnClickListener(this);
		feedbackOption.setOnClickListener(this);
		logoutOption.setOnClickListener(this);
		blacklistOption.setOnClickListener(this);
	}

	private void initData() {

		preferences = AppApplication.getApp().getAppConfigFile();
		// The default 1 selects textSizeNames[1], the medium size. The only code here that writes
		// this key is the dialog, which stores values from 0 to 4, so the array lookup stays in
		// range.
		int saveTextSize = preferences.getInt(AppConfig2.textSizeKey, 1);//默认值中
		textSizeLabel.setText(textSizeNames[saveTextSize]);
		// 仅wifi查看图片 is the opposite of loading large images on a mobile network.
		wifiSwitch.setChecked(!preferences.getBoolean(AppConfig2.KEY_LOAD_LARGE_IMAGE_ON_MOBILE, true));//默认值关

		new Thread() {
			public void run() {
				// Size is reported in MiB. For example, 10485760 bytes gives 10.0, shown as
				// "10.0MB". The walk runs off the UI thread, so the label keeps
				// its layout text until runOnUiThread updates it.
				final double cacheSize = (double) AppFileUtils.getFolderSize(new File(AppConfig2.imgCachePath)) / 1024.0 / 1024.0;
				final BigDecimal b = new BigDecimal(cacheSize);
				// Rounding up to two decimals keeps any non-empty cache from showing as zero. For
				// example, 0.001 MiB becomes 0.01 and 1.234 becomes 1.24. An empty folder gives
				// 0.0, which concatenates to "0.0MB", the exact text clearCache tests for.
				final double cacheSize2 = b.setScale(2, RoundingMode.UP).doubleValue();

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						cacheSizeLabel.setText(cacheSize2 + "MB");
					}
				});
			}

		}.start();
		versionSizeLabel.setText(DeviceUtils.getVersionName());
		// Push defaults to on when the key has never been written.
		pushSwitch.setChecked(preferences.getBoolean(AppConfig2.isPullKey, true));//默认值开
	}

	public void showTextSizeDialog() {

		if (textSizeDialog == null) {

			final View view = getLayoutInflater().inflate(R.layout.dialog_set_textsize, null);
			final View llBackground = view.findViewById(android.R.id.background);
			ViewGroup.LayoutParams params = llBackground.getLayoutParams();
			// Integer division runs first, so a 1080-pixel screen gives 1080 / 5 * 4 = 864.
			params.width = ViewUtil.getScreenWidth() / 5 * 4;
			final TextView negativeBtn = (TextView) view.findViewById(R.id.btn_negative);
			final TextView positiveBtn = (TextView) view.findViewById(R.id.btn_positive);
			negativeBtn.setText(getResources().getString(R.string.common_cancel));
			positiveBtn.setText(getResources().getString(R.string.common_confirm));
			final RadioGroup group = (RadioGroup) view.findViewById(R.id.text_radio_group);

			// The initial radio selection comes from the static AppConfig2.textSizeIndex, not from
			// the preference read in initData. A value outside 0 to 4 falls back to button1.
			switch (AppConfig2.textSizeIndex) {
				case 0:
					group.check(android.R.id.button1);
					break;
				case 1:
					group.check(android.R.id.button2);
					break;
				case 2:
					group.check(android.R.id.button3);
					break;
				case 3:
					group.check(R.id.button4);
					break;
				case 4:
					group.check(R.id.button5);
					break;
				default:
					group.check(android.R.id.button1);
					break;
			}

			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buttons share this listener. After either case, the common dismiss
					// below closes the dialog.
					switch (v.getId()) {
						case R.id.btn_negative:
							if (textSizeDialog != null) {
								try {
									textSizeDialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						case R.id.btn_positive:
							int checkedId = group.getCheckedRadioButtonId();
							// Stays 0, the smallest size, if no radio button is checked.
							int currentTextIndex = 0;
							switch (checkedId) {
								case android.R.id.button1:
									currentTextIndex = 0;
									break;
								case android.R.id.button2:
									currentTextIndex = 1;
									break;
								case android.R.id.button3:
									currentTextIndex = 2;
									break;
								case R.id.button4:
									currentTextIndex = 3;
									break;
								case R.id.button5:
									currentTextIndex = 4;
									break;
								default:
									break;
							}

							SharedPreferences.Editor editor = preferences.edit();
							editor.putInt(AppConfig2.textSizeKey, currentTextIndex);
							// commit writes synchronously, so the new index is stored before
							// MainActivity is asked to redraw.
							editor.commit();
							AppConfig2.textSizeIndex = currentTextIndex;
							textSizeLabel.setText(textSizeNames[AppConfig2.textSizeIndex]);
							// The news lists take the new size at once.
							MainActivity mainActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
							// AppManager returns null when MainActivity is not among its tracked
							// activities. In that case only the stored value and the label change.
							if (mainActivity != null) {
								mainActivity.changeTextSize();
							}
							break;
					}
					if (textSizeDialog != null) {
						try {
							textSizeDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

			negativeBtn.setOnClickListener(clickListener);
			positiveBtn.setOnClickListener(clickListener);

			//第一次使用alertdialog.show
			if (!isFinishing()) {
				// The dialog is built once and reused. The radio state comes from
				// AppConfig2.textSizeIndex only on this first build. Later shows keep whatever
				// was last checked.
				textSizeDialog = new AlertDialog.Builder(this, R.style.user_dialog).create();
				// show runs before getWindow().setContentView. AlertDialog installs its own
				// content when it is first shown, so setting the view afterwards replaces that
				// default layout with the inflated one.
				textSizeDialog.show();
				textSizeDialog.setCanceledOnTouchOutside(true);
				//设置布局
				textSizeDialog.getWindow().setContentView(view);
				textSizeDialog.getWindow().setGravity(Gravity.CENTER);
			}
		} else {
			//第N次使用alertdialog.show 使用已经dismiss的
			try {
				// The try block and the isFinishing check guard against showing the reused dialog
				// after the activity is going away.
				if (!isFinishing()) {

					textSizeDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 设置开关监听处理
	 */
	private void savePreference(CompoundButton sb, String key) {
		SharedPreferences.Editor editor = preferences.edit();
		// By the time the click listener runs, the CompoundButton has already toggled, so
		// isChecked holds the new state.
		boolean value = sb.isChecked();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {

		// This test matches the label only after the size thread reports an empty cache, or after
		// clearCacheAsync finishes. Before the size thread reports, the label still holds its
		// layout text, so the confirm dialog is shown.
		if ("0.0MB".equals(cacheSizeLabel.getText())) {
			ToastUtil.showShort(AppApplication.getApp().getString(R.string.set_clear_cache_no));
			return;
		}

		HashMap<String, String> dialogParams = new HashMap<String, String>();
		dialogParams.put("title", getResources().getString(R.string.common_prompt));
		dialogParams.put("desc", getString(R.string.set_clear_cache_sure));
		dialogParams.put("btnPosi", getString(R.string.common_confirm));
		dialogParams.put("btnNega", getString(R.string.common_cancel));

		// DialogHelper is a shared singleton, so the listener is set before each show to route the
		// buttons back to this activity.
		DialogHelper.getInstance().setListener(this);
		DialogHelper.getInstance().show(this, dialogParams);
	}

	/**
	 * 打开market
	 */
	private void openMarket() {
		String marketUrl = "market://details?id=" + this.getPackageName();
		Uri uri = Uri.parse(marketUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// Without an app that handles market URIs, ActivityNotFoundException is caught and a
			// toast is shown instead.
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showLong(AppApplication.getApp().getString(R.string.set_nomark));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.option_about:
				// An empty or missing URL makes the row do nothing, and no stat event is sent.
				String aboutUrl = preferences.getString(KEY_ABOUT_URL, "");
				if (!StringUtils.isEmpty((CharSequence) aboutUrl)) {
					Intent aboutIntent = new Intent(this, PayDetailsActivity.class);
					aboutIntent.putExtra("title", "关于我们");
					aboutIntent.putExtra("url", aboutUrl);
					startActivity(aboutIntent);
					StatService.onEvent(this, "053", "关于我们", 1);
				}
				break;
			case R.id.option_textsize:
				showTextSizeDialog();
				StatService.onEvent(this, "053", "设置字体", 1);
				break;
			case R.id.option_wifi:
				toggleWifiImageOnly();
				StatService.onEvent(this, "053", "仅wifi查看图片", 1);
				break;
			case R.id.option_pull:
				// MainActivity reads this setting when it starts and initializes push only if it is on.
				savePreference(pushSwitch, AppConfig2.isPullKey);
				// isChecked already reflects the toggle, so on means the user just turned push on.
				if (pushSwitch.isChecked()) {
					PushManager.getInstance().turnOnPush(this);
					StatService.onEvent(this, "053", "打开推送", 1);
				} else {
					PushManager.getInstance().turnOffPush(this);
					StatService.onEvent(this, "053", "关闭推送", 1);
				}
				break;
			case R.id.option_yijian:
				startActivity(new Intent(this, NewSendFeedbackActivity.class));
				StatService.onEvent(this, "053", "反馈", 1);
				break;
			case R.id.option_pingfen:
				openMarket();
				StatService.onEvent(this, "053", "评分", 1);
				break;
			case R.id.option_vertion:
				checkUpdate();
				StatService.onEvent(this, "053", "检测升级", 1);
				break;
			case R.id.option_clear:
				clearCache();
				StatService.onEvent(this, "053", "清理缓存", 1);
				break;
			case R.id.textView_cancel_login:
				if (AppApplication.getApp().isLogin()) {
					// The user is logged out of the account SDK, and the cached user and the
					// blacklist are cleared before leaving the page, so the previous screen no
					// longer sees the old account.
					LiveEventBus.get("logoutSuccess", Boolean.class).postOrderly(true);
					AccountSdk.getInstance(this).loginOut(this);
					AppApplication.getApp().setUserInfo(null);
					AppConfig2.isAvatarLoaded = false;
					SharePrefUtils.saveSharePf("cancel_login", true);

					DataManager.getInstance().removeCache("user_infor", this);
					DataManager.getInstance().removeCache("user_task", this);

					BlacklistManager.getInstance().clear();

					// The page closes only after all account state has been cleared. The stat
					// event is recorded afterwards.
					onBackPressed();
					StatService.onEvent(this, "053", "注销", 1);
				}
				break;
			case R.id.option_blacklist:
				if (AppApplication.getApp().isLogin()) {
					startActivity(new Intent(this, BlacklistActivity.class));
				} else {
					// Logged-out users are sent to log in. When they return, onStart reveals the
					// logout row.
					LoginManager.getInstence().toLogin(this);
				}

				break;
			case R.id.page_head_title:
				showChannelInfo();
				break;
		}
	}

	@Override
	public void onPositiveClick() {
		// The confirm dialog is closed first, then the cache is deleted in the background.
		DialogHelper.getInstance().dismissCustomDialog();

		clearCacheAsync();
	}

	private void clearCacheAsync() {
		// The handler binds to the Looper of the calling thread. That is the UI thread here,
		// because onPositiveClick comes from a dialog click, so handleMessage can update the
		// label.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				cacheSizeLabel.setText("0.0MB");
				ToastUtil.showShort(getString(R.string.set_clear_cache_suces));
			}
		};

		new Thread() {
			public void run() {
				// The three folders are cleared one after another. The message is sent only after
				// all of them return, so the label and toast never report success early.
				AppFileUtils.clearCache(AppFileUtils.getOffLineFile());
				AppFileUtils.clearCache(new File(AppConfig2.imgCachePath));
				AppFileUtils.clearCache(AppFileUtils.getShareCacheFile());

				handler.sendEmptyMessage(0);
			}

		}.start();
	}

	@Override
	public void onNegativeClick() {
		DialogHelper.getInstance().dismissCustomDialog();
	}

	/**
	 * 仅wifi状态下才下载图片
	 */
	private void toggleWifiImageOnly() {
		if (wifiSwitch == null)
			return;
		// The preference and AppConfig2.loadLargeImageOnMobile are both set from the switch's
		// current checked state. The stored setting is "load large images on a mobile network",
		// the opposite of the switch.
		AppConfig2.loadLargeImageOnMobile = !wifiSwitch.isChecked();
		preferences.edit().putBoolean(AppConfig2.KEY_LOAD_LARGE_IMAGE_ON_MOBILE, AppConfig2.loadLargeImageOnMobile).commit();

		// Image loading is turned off only when HttpManager reports type 2 and large images are
		// disallowed. Every other case turns loading back on, so switching off the wifi-only
		// option restores images immediately.
		if (HttpManager.getNetworkType() == 2 && !AppConfig2.loadLargeImageOnMobile) {
			ImageLoader.getInstance().setLoadImageEnabled(false);
			AppConfig.loadImage = false;
		} else {
			ImageLoader.getInstance().setLoadImageEnabled(true);
			AppConfig.loadImage = true;
		}
	}

	/**
	 * Holds the number of title taps since the last channel toast. It lasts for the life of the
	 * activity.
	 */
	int channelTapCount;

	private void showChannelInfo() {
		channelTapCount += 1;

		// Taps 1 to 4 do nothing, tap 5 shows the channel and build info and resets the count, so
		// tap 10 shows it again.
		if (channelTapCount >= 5) {
			StatService.onEvent(this, "012", "渠道点击", 1);
			ToastUtil.showLong("当前渠道:\n" + ChannelUtils.getChannelName(this) + "\n" + DeviceUtils.getBuildInfo());
			channelTapCount = 0;
		}
	}

	/** 关于我们页面地址（启动配置下发） */
	private static final String KEY_ABOUT_URL = "about_url";

	/**
	 * 手动检测升级：有新版本时由 UpdateManager 弹出升级页，否则提示已是最新
	 */
	private void checkUpdate() {
		// The user id is passed to UpdateManager together with a listener. Only type 0 produces a
		// toast here, and the listener returns true for every type.
		UpdateManager.getInstance(this).postDatas(this, AppApplication.getApp().getUserId_2(),
				new UpdateManager.UpdateListener() {
					@Override
					public boolean isUpdate(int type, String version) {
						if (type == 0) {
							ToastUtil.showShort(getString(R.string.set_version_newest));
						}
						return true;
					}
				}, null);
	}
}
