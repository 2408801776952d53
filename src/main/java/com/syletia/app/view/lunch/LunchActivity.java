/*
 * Runs the launch screen: it gates startup on the phone-state and storage permissions, then shows
 * either a splash ad or a server-configured start image while a seconds countdown runs, and
 * finally routes to a news article named in the launch intent or to MainActivity. Permission
 * dialogs loop until both permissions are granted or the user exits; only after a grant does
 * initAfterPermission bind views and start ad loading, ad preloading, the startup config request,
 * cache warm-up and the countdown. The adShown flag, set while choosing the ad, makes the later
 * start-image step do nothing, and settings fetched from the server are written to the app config
 * file, where the next launch reads them.
 */
package com.syletia.app.view.lunch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.AppUtils;
import com.app.utils.util.DeviceUtils;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.syletia.app.R;
import com.syletia.utils.EventTracker;
import com.syletia.app.ad.AdCache;
import com.syletia.app.ad.preload.AdCacheImpl;
import com.syletia.app.base.bean.DataBean;
import com.syletia.bean.ad.NativeAd;
import com.syletia.app.bean.config.AppControl;
import com.syletia.app.bean.config.ChannelItem;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.cache.CacheWarmer;
import com.syletia.app.common.AdLaunchHelper;
import com.syletia.app.config.Constants;
import com.syletia.config.ExtraKeys;
import com.syletia.utils.http.ApiParams;
import com.syletia.customview.NewsListImageView;
import com.syletia.app.data.ChannelManager;
import com.syletia.callback.HttpCallback;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.dialog.ClosePermissionDialog;
import com.syletia.view.dialog.ConfirmPermissionDialog;
import com.syletia.view.dialog.FirstPermissionDialog;
import com.syletia.view.MainActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import com.syletia.AppApplication;
import com.syletia.config.ApiUrls;

/**
 * 应用启动页
 *
 */
public class LunchActivity extends FragmentActivity {

    /**
     * Tag attached to both HTTP requests made from this screen, the startup config and the channel
     * list.
     */
    private String requestTag = "LunchActivity";

    //开屏图片
    private NewsListImageView startImage;
    private FrameLayout startImgLayout;
    private View loadingProgress;
    //底部图片
    private View bottomImgLayout;
    private TextView skipText;

    /**
     * Seconds left before goNext runs; decremented once per timer tick, and raised to 4 when a
     * splash ad is chosen.
     */
    private int countdown = 3;
    private boolean showBottomImg;
    /**
     * Set in loadSplashAd when a splash ad is requested; showStartImage then returns early so the
     * start image never covers the ad.
     */
    private boolean adShown;  //是否有广告展示
    /**
     * Non-null only while the countdown is running; onPause and the final tick cancel it and set
     * it back to null.
     */
    private Timer countdownTimer;
    private boolean countdownPaused;  //倒计时在 onPause 停下，回来时接着走
    /**
     * Kept as a field because the denial and notice dialogs reopen this same instance, after
     * updating its arguments when needed.
     */
    private FirstPermissionDialog permissionDialog;

    /**
     * Either shows the permission dialog, when phone-state or storage permission is missing, or
     * goes straight to initAfterPermission. The click listener is attached after show in both
     * cases. Agreeing requests the permissions; declining shows a notice whose OK button reopens
     * this dialog and whose cancel exits the app, so startup cannot continue without a grant.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lunch);

        boolean hasPSPermission = PermissionUtils.isGranted("android.permission.READ_PHONE_STATE");
        boolean hasEFPermission = PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE");

        Bundle arguments = new Bundle();
        arguments.putBoolean(ExtraKeys.Keys.phoneStateKey, hasPSPermission);
        arguments.putBoolean(ExtraKeys.Keys.writeStorageKey, hasEFPermission);
        permissionDialog = FirstPermissionDialog.getFirstDialog(arguments);

        if (!hasPSPermission || !hasEFPermission) {
            permissionDialog.show(getSupportFragmentManager());
        } else {
            // 所有权限都有了，直接初始化接下来的操作
            initAfterPermission();
        }

        permissionDialog.setOnOpenClick(new FirstPermissionDialog.FirstPermissionListener() {
            @Override
            public void onOpenClick() {
                // 权限弹窗同意
                permissionDialog.dismiss();

                // 请求权限
                requestPermissions();
            }

            @Override
            public void onCloseClick() {
                // 权限弹窗不同意
                ClosePermissionDialog noticeDialog = ClosePermissionDialog.getCloseDialog();
                noticeDialog.show(getSupportFragmentManager());
                noticeDialog.setOnOpenClick(new ClosePermissionDialog.ClosePermissionListener() {
                    @Override
                    public void onOkClick() {
                        // 确认通知提示后，再弹出获取权限弹框
                        permissionDialog.show(getSupportFragmentManager());
                    }

                    @Override
                    public void onCancelClick() {
                        // Declining the notice ends the app instead of launching without the
                        // permissions.
                        com.blankj.utilcode.util.AppUtils.exitApp();
                    }
                });
            }
        });
    }

    /**
     * Asks for the storage group and phone state together. The rationale callback always calls
     * again(true), so the request proceeds without an extra explanation step. On grant, startup
     * continues in initAfterPermission; on denial, the dialog shown depends on whether any
     * permission was denied permanently.
     */
    @SuppressLint("WrongConstant")
    private void requestPermissions() {
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission.READ_PHONE_STATE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // 所有权限都有了，直接初始化接下来的操作
                        initAfterPermission();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // No permanent denial means the system prompt can still be shown, so the
                        // first dialog is reopened with freshly checked flags telling it which of
                        // the two permissions are still missing.
                        if (permissionsDeniedForever.isEmpty()) {
                            // 重新弹出权限弹框
                            boolean hasPSPermission = PermissionUtils.isGranted("android.permission.READ_PHONE_STATE");
                            boolean hasEFPermission = PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE");

                            Bundle arguments = new Bundle();
                            arguments.putBoolean(ExtraKeys.Keys.phoneStateKey, hasPSPermission);
                            arguments.putBoolean(ExtraKeys.Keys.writeStorageKey, hasEFPermission);
                            permissionDialog.setArguments(arguments);
                            permissionDialog.show(getSupportFragmentManager());

                        } else {
                            // 权限被永久拒绝时的弹框
                            Bundle args = new Bundle();
                            // Here the flags come from the temporarily denied list rather than a
                            // fresh isGranted check.
                            args.putBoolean(ExtraKeys.Keys.phoneStateKey, permissionsDenied.contains("android.permission.READ_PHONE_STATE"));
                            args.putBoolean(ExtraKeys.Keys.writeStorageKey, permissionsDenied.contains("android.permission.WRITE_EXTERNAL_STORAGE"));

                            ConfirmPermissionDialog deniedDialog = ConfirmPermissionDialog.getFirstDialog(args);
                            deniedDialog.show(getSupportFragmentManager());
                            deniedDialog.setOnOpenClick(new ConfirmPermissionDialog.ConfirmPermissionListener() {
                                @Override
                                public void onOpenClick() {
                                    // Opens the app's settings page and exits, so access is
                                    // granted there and the app is started again.
                                    PermissionUtils.launchAppDetailsSettings();
                                    com.blankj.utilcode.util.AppUtils.exitApp();
                                }

                                @Override
                                public void onCloseClick() {
                                    ClosePermissionDialog noticeDialog = ClosePermissionDialog.getCloseDialog();
                                    noticeDialog.show(getSupportFragmentManager());
                                    noticeDialog.setOnOpenClick(new ClosePermissionDialog.ClosePermissionListener() {
                                        @Override
                                        public void onOkClick() {
                                            // 确认通知提示后，再弹出获取权限弹框
                                            permissionDialog.show(getSupportFragmentManager());
                                        }

                                        @Override
                                        public void onCancelClick() {
                                            com.blankj.utilcode.util.AppUtils.exitApp();
                                        }
                                    });
                                    // The first permission dialog is dismissed once the notice is
                                    // shown; the notice's OK button reopens it.
                                    permissionDialog.dismiss();
                                }
                            });
                        }
                    }
                }).request();
    }

    /**
     * Runs only once permissions are granted. loadSplashAd must run before requestAppControl
     * because it sets adShown, which showStartImage checks when the server response is handled;
     * startCountdown then drives goNext whether or not any ad or image appeared.
     */
    private void initAfterPermission() {
        //绑定视图
        bindViews();

        //加载开屏广告
        loadSplashAd();
        //预缓存广告
        preloadAd();
        //请求服务端接口
        requestAppControl();
        //预缓存
        warmUpCache();
        // 倒计时
        startCountdown();

        // The orientation switch defaults to true when not configured. Both branches create an
        // OrientationHelper with true; only the switched-on branch also builds one with false and
        // calls apply on it.
        boolean portrait = AppApplication.getApp().getBooleanInConfigFile(Constants.ORIENTATION_SWITCH, true);
        if (portrait) {
            new OrientationHelper(this, true);
            OrientationHelper helper = new OrientationHelper(this, false);
            helper.apply();
        } else {
            new OrientationHelper(this, true);
        }
    }

    /**
     * Looks up the views used by the ad, start image, countdown and skip handling; must run before
     * anything that touches them.
     */
    private void bindViews() {
        startImage = findViewById(R.id.app_start_img);
        bottomImgLayout = findViewById(R.id.bottom_img_layout);
        startImgLayout = findViewById(R.id.start_img_layout);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        skipText = findViewById(R.id.tv_tiaoguo);
    }

    /**
     * Decides whether a splash ad is shown on this launch. The first launch on a given
     * day-of-month only records the day and shows no ad; later launches that day roll against the
     * stored ratio, read the cached ad config and create the matching splash in startImgLayout.
     * Because only the "dd" day-of-month is stored, a launch on the 5th of one month after a last
     * launch on the 5th of the previous month counts as a repeat day.
     */
    private void loadSplashAd() {
        //底部插图
        showBottomImg = AppApplication.getApp().getBooleanInConfigFile(Constants.SHOW_BOTTOM_IMG, false);

        //当天首次启动不展示开屏广告
        String date = AppUtils.formatNow("dd");
        String cache = AppApplication.getApp().getStringInConfigFile(Constants.LAST_LAUNCH_DAY, "");
        // Example: stored "04", today "05": "05" is saved and the method returns, so the next
        // launch today can show an ad.
        if (!TextUtils.equals(date, cache)) {
            AppApplication.getApp().saveStringInConfigFile(Constants.LAST_LAUNCH_DAY, date);
            return;
        }
        // 开屏广告
        String ratioStr = AppApplication.getApp().getStringInConfigFile(Constants.AD_RATIO, "");
        double ratio = Math.random();
        // An ad is shown only when a ratio is stored and the random draw in [0,1) is not above it.
        // Example: ratio "0.3", draw 0.25 passes, draw 0.6 returns without an ad; an unparsable
        // ratio falls back to 0.0, so almost every draw fails.
        if (!TextUtils.isEmpty(ratioStr) && !(ratio > NumberUtil.parseFloat(ratioStr, 0.0f))) {
            //获取广告配置
            String adConfig = AppApplication.getApp().getStringInConfigFile(Constants.AD_LIST, "");
            if (TextUtils.isEmpty(adConfig)) return;
            //获取广告配置
            NativeAd nativeAd = parseNativeAd(adConfig);
            // A parse failure or a missing id leaves adShown false, so the start image path still
            // runs.
            if (nativeAd == null || TextUtils.isEmpty(nativeAd.getAdId())) {
                // 没有广告
                return;
            }
            // From here on the launch counts as an ad launch even if the ad type matches neither
            // branch below.
            adShown = true;
            if (showBottomImg) {
                bottomImgLayout.setVisibility(View.VISIBLE);
            } else {
                bottomImgLayout.setVisibility(View.GONE);
            }
            // One extra second for the ad: with the timer ticking every second, goNext runs about
            // 4 s after startCountdown instead of 3.
            countdown = 4;
            // Type "9" and type "13" use two different splash classes from separate ad packages;
            // any other type creates no ad view.
            if (TextUtils.equals("9", nativeAd.getAdType())) {
                SplashAdListener adListener = new SplashAdListener() {
                    @Override
                    public void onAdPresent() {
                        // Reveals the skip label once the ad reports it is presented.
                        skipText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onAdFailed(String s) {

                    }

                    @Override
                    public void onAdClick() {
                        // Clicks are reported to EventTracker only when the ad config carries a
                        // serial id.
                        if (nativeAd != null && !TextUtils.isEmpty(nativeAd.getSerialId())) {
                            EventTracker.event(nativeAd.getSerialId(), "");
                        }
                    }
                };
                String adId = nativeAd.getAdId();
                new SplashAd(LunchActivity.this, startImgLayout, adListener, adId, true);
                // Sets the initial label with the 4-second value; the countdown handler overwrites
                // it every second.
                skipText.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + countdown + "</font>s"));
                // Skipping hides the label, shows the loading indicator and leaves at once via
                // goNext.
                skipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (skipText != null) {
                            skipText.setVisibility(View.GONE);
                        }
                        if (loadingProgress != null) {
                            loadingProgress.setVisibility(View.VISIBLE);
                        }
                        goNext();
                    }
                });
            } else if (TextUtils.equals("13", nativeAd.getAdType())) {
                // Here skipText is handed to the ad constructor together with the ad id and a
                // listener; the final argument is 4000.
                new SplashAD(this, startImgLayout, skipText, "", nativeAd.getAdId(), new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                    }

                    @Override
                    public void onNoAD(int errCode) {
                    }

                    @Override
                    public void onADPresent() {
                        skipText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onADClicked() {
                        if (nativeAd != null && !TextUtils.isEmpty(nativeAd.getSerialId())) {
                            EventTracker.event(nativeAd.getSerialId(), "");
                        }
                    }

                    @Override
                    public void onADTick(long l) {
                    }
                }, 4000);

                // Same skip behaviour as in the type "9" branch.
                skipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (skipText != null) {
                            skipText.setVisibility(View.GONE);
                        }
                        if (loadingProgress != null) {
                            loadingProgress.setVisibility(View.VISIBLE);
                        }
                        goNext();
                    }
                });
            }
        }
    }


    /**
     * 预加载广告
     */
    private void preloadAd() {
        // Registers a preloading AdCacheImpl in its static map, keyed by the configured preload
        // id, only when one is stored. The id is written by the startup config response, so a
        // newly configured id is first used on the following launch.
        String adParams = AppApplication.getApp().getStringInConfigFile(Constants.PRELOAD_AD_ID, "");
        if (!TextUtils.isEmpty(adParams)) {
            AdCacheImpl.cacheMap.put(adParams, new AdCacheImpl(this, adParams));
            AdCache.cacheMap.put("", new AdCache(this, ""));
        }
    }


    /**
     * Posts device and version data plus common params to the startup endpoint; the response body
     * is parsed as DataBean<AppControl>. Any failure, error code or missing data falls back to the
     * cached start image via showStartImage(null).
     */
    private void requestAppControl() {
        ApiParams params = new ApiParams();
        params.put("imei", DeviceUtils.getImei());
        params.put("version", DeviceUtils.getVersionName());
        params.put("type", "1");
        params.put("umengToken", AppApplication.getApp().getStringInConfigFile("umeng_token", ""));
        params.put("", AppApplication.getApp().getStringInConfigFile("", ""));
        params.put("terminal", DeviceUtils.getTerminal());

        // Adds the shared request parameters after the screen-specific ones.
        ApiUrls.addPublicParams(params);

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                handleAppControl((DataBean<AppControl>) object);
            }

            @Override
            public void onError(VolleyError volleyError) {
                showStartImage(null);
            }

            /**
             * 处理相关请求
             */
            private void handleAppControl(DataBean<AppControl> dataBean) {
                // noError false means the server reported an error, so only the cached image is
                // shown and nothing is saved.
                if (!dataBean.noError()) {
                    showStartImage(null);
                    return;
                }

                if (dataBean.getData() != null) {
                    AppControl appControl = dataBean.getData();
                    //更新开屏大图
                    String imgUrl = appControl.getAppStartImg();
                    // Passing the server URL also stores it as the new cached start image; an
                    // empty URL is stored too, which turns the start image off on later fallbacks.
                    showStartImage(imgUrl);
                    //更新首页频道列表
                    requestChannels(appControl.getAppChannelData());
                    //更新广告配置
                    saveAdConfig(appControl.getAdUptime(), appControl.adListToJson());
                    // 存储到本地配置项中
                    SharedPreferences.Editor edit = AppApplication.getApp().getAppConfigFile().edit();
                    edit.putBoolean(Constants.SHOW_BOTTOM_IMG, appControl.getShowBottomImg());
                    edit.putString(Constants.AD_RATIO, appControl.getAdRatio());
                    edit.putString(Constants.PRELOAD_AD_ID, appControl.getPreloadAdId());
                    edit.putString(Constants.AGREEMENT_URL, appControl.getAgreementUrl());
                    edit.putString(Constants.USER_AGREEMENT_URL, appControl.getUserAgreementUrl());
                    edit.putString(Constants.PRIVATE_AGREEMENT_URL, appControl.getPrivateAgreementUrl());
                    edit.putString(Constants.ABOUT_URL,appControl.getAboutUrl());
                    AppControl.MenuItem menuItem = appControl.getMenuItem();
                    // A missing menu item stores an empty string, clearing any menu cached from an
                    // earlier launch.
                    if (menuItem == null) {
                        edit.putString(Constants.MENU_ITEM, "");
                    } else {
                        edit.putString(Constants.MENU_ITEM, GsonUtils.toJson(menuItem));
                    }
                    edit.commit();
                    // 存储推送的有效期
                    AppApplication.getApp().saveStringInConfigFile(Constants.PUSH_EXPIRE_TIME, appControl.getPushExpireTime());
                } else {
                    showStartImage(null);
                }
            }
        };

        HttpManager.getInstance().postForType("https://news-api.example/sys/appStartUp", new com.google.gson.reflect.TypeToken<DataBean<AppControl>>() {
        }.getType(), requestTag, params.getNameValues(), callback);
    }

    /**
     * Shows the start image unless an ad was chosen. A null argument means use the cached URL; a
     * non-null one replaces the cache first. Example: the request fails and the cache holds a URL,
     * so that URL is loaded; with an empty cache nothing is shown.
     */
    private void showStartImage(String localThumb) {
        // 如果有广告 不设置开屏图
        if (adShown) {
            return;
        }
        if (localThumb == null) {
            String cache = AppApplication.getApp().getStringInConfigFile(Constants.START_IMG, "");
            localThumb = cache;
        } else {
            AppApplication.getApp().saveStringInConfigFile(Constants.START_IMG, localThumb);
        }
        // 表示不展示开屏大图
        if (TextUtils.isEmpty(localThumb)) {
            return;
        }

        if (startImage != null) {
            ImageLoader.getInstance().loadImage(startImage, localThumb, new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String s, Object o) {
                }

                @Override
                public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                    // The image load finishes asynchronously, so the activity may already be
                    // finishing; the bottom strip is then left alone.
                    if (bottomImgLayout == null || isFinishing()) {
                        return;
                    }
                    // Uses the value loadSplashAd read from config, not the one just received from
                    // the server.
                    if (LunchActivity.this.showBottomImg) {
                        bottomImgLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomImgLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
                }

                @Override
                public void onIntermediateImageFailed(String s, Throwable throwable) {
                }

                @Override
                public void onFailure(String s, Throwable throwable) {
                }

                @Override
                public void onRelease(String s) {
                }
            });
        }
    }


    /**
     * The uptime string acts as a version stamp for the ad list: the list is replaced only when a
     * non-empty uptime differs from the cached one. Example: cached "100", received "100" keeps
     * the old list; received "101" saves both values.
     */
    private void saveAdConfig(String uptime, String adList) {
        if (TextUtils.isEmpty(uptime)) {
            return;
        }
        String cacheUptime = AppApplication.getApp().getStringInConfigFile(Constants.AD_UPTIME, "");
        if (TextUtils.equals(cacheUptime, uptime)) {
            return;
        }
        AppApplication.getApp().saveStringInConfigFile(Constants.AD_UPTIME, uptime);
        AppApplication.getApp().saveStringInConfigFile(Constants.AD_LIST, adList);
    }

    /**
     * channelUrl serves only as a version key: it is compared with the cached key and saved after
     * a successful update, while the request itself posts to a fixed endpoint with no parameters.
     */
    private void requestChannels(final String channelUrl) {
        if (TextUtils.isEmpty(channelUrl)) {
            return;
        }
        //与缓存一致时不更新频道列表
        String cache = AppApplication.getApp().getStringInConfigFile(Constants.CHANNEL_DATA, "");
        // A key equal to the last successfully saved one means the stored channels are current, so
        // no request is made.
        if (channelUrl.equals(cache)) {
            return;
        }

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                handleChannels((DataBean<List<ChannelItem>>) object);
            }

            @Override
            public void onError(VolleyError volleyError) {
            }

            /**
             * 更新频道
             */
            private void handleChannels(DataBean<List<ChannelItem>> data) {
                //不更新默认频道列表
                if (!data.noError()) return;
                List<ChannelItem> list = data.getData();
                // An error response or an empty list keeps the existing channels.
                if (list == null || list.size() == 0) return;
                //更新频道列表
                ChannelManager manager = ChannelManager.getInstance();
                boolean success = manager.saveChannels(list);
                // The key is saved only when saveChannels reports success, so a failed save is
                // retried on the next launch.
                if (success) {
                    AppApplication.getApp().saveStringInConfigFile(Constants.CHANNEL_DATA, channelUrl);
                }
            }
        };

        HttpManager.getInstance().postForType("https://news-api.example/news/navList", new com.google.gson.reflect.TypeToken<DataBean<List<ChannelItem>>>() {
        }.getType(), requestTag, null, callback);
    }


    /**
     * 预缓存
     */
    private void warmUpCache() {
        // Runs warm-up on a new plain thread so the launch screen's main thread is not blocked by
        // it.
        new Thread() {
            @Override
            public void run() {
                CacheWarmer.getInstance().warmUp();
            }
        }.start();
    }

    /**
     * Builds a NativeAd from the cached JSON ad config. Missing fields get defaults: type "1",
     * empty style, position 0; a position string that is not a number also becomes 0. Example:
     * {"adType":"13","adPosition":"2"} gives type "13" and position 2. Text that is not a JSON
     * object throws JSONException and yields null.
     */
    private NativeAd parseNativeAd(String adConfig) {
        if (TextUtils.isEmpty(adConfig)) return null;
        NativeAd nativeAd = new NativeAd();
        try {
            JSONObject object = new JSONObject(adConfig);
            nativeAd.setAdId(object.optString("", ""));
            nativeAd.setAdType(object.optString("adType", "1"));
            String style = object.optString("style", "");
            nativeAd.setStyle(style);
            int position = NumberUtil.parseInt(object.optString("adPosition", "0"), 0);
            nativeAd.setAdPosition(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return nativeAd;
    }


    /**
     * 显示跳过文案及倒计时
     */
    private void startCountdown() {
        // The Timer runs on its own thread, so each tick only sends a message; the Handler, bound
        // to the calling thread's looper, updates the label and decides when to leave. The first
        // tick comes after 1 s, then one every second. Example: countdown 3 goes 2, 1, 0, and at 0
        // the timer is cancelled and goNext runs, about 3 s after start.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Decrementing before the check means the label shows 0 on the final tick.
                countdown--;
                skipText.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + countdown + "</font>s"));
                if (countdown <= 0) {
                    // Cancelling before goNext stops further ticks from calling goNext again.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    goNext();
                }
            }
        };

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }


    /**
     * Reads parameter1 from the launch intent as an article id and parameter2 as its type. With an
     * id, AdLaunchHelper.openNews is tried and, if it returns true, this screen only finishes;
     * otherwise, and whenever no id is given, MainActivity is started with a slide-in transition.
     * The activity finishes in both cases.
     */
    private void goNext() {
        Intent intentR = getIntent();
        boolean goMain = true;
        if (intentR != null) {
            String articleId = intentR.getStringExtra("parameter1");
            if (!TextUtils.isEmpty(articleId)) {
                String pageId = intentR.getStringExtra("parameter2");
                NewsEntity data = new NewsEntity();
                data.setArticleId(articleId);
                data.setArticleType(pageId);
                goMain = !AdLaunchHelper.openNews(data, this, "1");
            }
        }
        if (goMain) {
            Intent intent = new Intent(LunchActivity.this, MainActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            this.finish();
        } else {
            this.finish();
        }
    }

    /**
     * 启动页屏蔽所有按键（包括返回键）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key, back included, keeps the user on this screen until the countdown or
        // the skip label runs goNext.
        return true;
    }

    /**
     * Restarts the countdown only if onPause stopped a running timer; countdown keeps its value,
     * so the remaining seconds continue, with the first new tick again a full second away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        com.umeng.analytics.MobclickAgent.onResume(this);
        if (countdownPaused) {
            countdownPaused = false;
            startCountdown();
        }
    }

    /**
     * Stops the timer while the screen is hidden so goNext cannot fire in the background;
     * countdownPaused is set only when a timer was actually running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdownPaused = true;
        }
    }
}
