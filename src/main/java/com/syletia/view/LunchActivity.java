/*
 * Shows the splash screen that leads into MainActivity. On first launch, while FIRST_LAUNCH is
 * still true, it runs a chain of privacy-consent dialogs, then starts the SDKs that need consent
 * and asks for storage and phone-state permissions. Later launches go straight to
 * initAfterPermission. That step runs only once: it starts a one-second countdown and requests the
 * splash configuration. The response is saved to the app config preferences, may show a start
 * image, and may hand startImgLayout to a splash ad. The countdown, the skip button, and ad
 * dismissal or skip all end in goNext, which finishes this screen and opens MainActivity unless it
 * came back from background.
 */
package com.syletia.view;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.syletia.AppApplication;
import com.syletia.adnew.AdDisplayHelper;
import com.syletia.adnew.SplashAdListener;
import com.syletia.app.R;
import com.syletia.bean.AppAllImgControl;
import com.syletia.bean.AppAllImgControlBase;
import com.syletia.bean.ad.NativeAd;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.config.ExtraKeys;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.dialog.AgainAgreeDialog;
import com.syletia.view.dialog.ClosePermissionDialog;
import com.syletia.view.dialog.ConfirmPermissionDialog;
import com.syletia.view.dialog.FirstPermissionDialog;
import com.umeng.analytics.MobclickAgent;
import com.velbenix.account.utils.UserConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用启动页
 */
public class LunchActivity extends FragmentActivity {

    //开屏图片
    private ImageView startImage;
    private FrameLayout startImgLayout;
    private View loadingProgress;
    //底部图片
    private View bottomImgLayout;
    private TextView skipText;

    /**
     * These are the seconds left on the skip button. The count starts at 3 and is raised to 4 when
     * a splash ad is loaded. The timer handler lowers it on each tick and leaves at 0.
     */
    private int countdown = 3;
    private boolean adShown;  //是否有广告展示
    /**
     * This is non-null only while the countdown runs; goNext cancels it and clears it.
     */
    private Timer countdownTimer;
    /**
     * The first initAfterPermission call sets this, so later calls from other permission paths do
     * nothing.
     */
    private boolean started;
    // 从后台切回前台时只展示开屏，结束后回到原页面
    private boolean isBecameBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lunch);
        isBecameBackground = getIntent().getBooleanExtra(ExtraKeys.Keys.isBecameBackgroundKey, false);
        bindViews();

        // FIRST_LAUNCH reads as true when it was never stored, so a fresh install always sees the
        // privacy dialog. onPrivacyAgreed is the only place here that sets it to false.
        if (SPUtils.getInstance().getBoolean(UserConfig.FIRST_LAUNCH, true)) {
            // 首次启动，先同意隐私政策
            showPrivacyDialog();
        } else {
            initAfterPermission();
        }
    }

    /**
     * 隐私政策及权限说明弹框
     */
    private void showPrivacyDialog() {
        Bundle arguments = new Bundle();
        // The dialog arguments say whether each of the two permissions is already granted.
        arguments.putBoolean(ExtraKeys.Keys.phoneStateKey, PermissionUtils.isGranted("android.permission.READ_PHONE_STATE"));
        arguments.putBoolean(ExtraKeys.Keys.writeStorageKey, PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE"));
        final FirstPermissionDialog firstDialog = FirstPermissionDialog.getFirstDialog(arguments);
        // Agreeing leads to onPrivacyAgreed. Closing opens showCloseDialog, from which the user
        // can come back here or reach the final confirmation.
        firstDialog.setOnOpenClick(new FirstPermissionDialog.FirstPermissionListener() {
            @Override
            public void onOpenClick() {
                firstDialog.dismiss();
                onPrivacyAgreed();
            }

            @Override
            public void onCloseClick() {
                showCloseDialog();
            }
        });
        firstDialog.show(getSupportFragmentManager());
    }

    /**
     * 关闭隐私弹框时的提示：去同意 或 仍不同意
     */
    private void showCloseDialog() {
        final ClosePermissionDialog closeDialog = ClosePermissionDialog.getCloseDialog();
        // Cancel means the user still refuses, which moves to the last-chance dialog. OK means the
        // user reconsiders, which reopens the privacy dialog.
        closeDialog.setOnOpenClick(new ClosePermissionDialog.ClosePermissionListener() {
            @Override
            public void onCancelClick() {
                showAgainAgreeDialog();
            }

            @Override
            public void onOkClick() {
                closeDialog.dismiss();
                showPrivacyDialog();
            }
        });
        closeDialog.show(getSupportFragmentManager());
    }

    /**
     * 最后一次确认：同意后继续，不同意则退出应用
     */
    private void showAgainAgreeDialog() {
        final AgainAgreeDialog againDialog = AgainAgreeDialog.getAgainAgreeDialog();
        againDialog.setOnOpenClick(new AgainAgreeDialog.AgreeListener() {
            @Override
            public void onOpenClick() {
                againDialog.dismiss();
                onPrivacyAgreed();
            }

            @Override
            public void onCloseClick() {
                // Refusing the final confirmation exits the app before FIRST_LAUNCH is written, so
                // the next launch starts the consent flow again.
                AppUtils.exitApp();
            }
        });
        againDialog.show(getSupportFragmentManager());
    }

    private void onPrivacyAgreed() {
        // The flag is stored before the SDKs and permissions, so later launches skip the consent
        // dialogs however the permission step ends.
        SPUtils.getInstance().put(UserConfig.FIRST_LAUNCH, false);
        // In this class this is reached only after the user agrees in one of the dialogs.
        AppApplication.getApp().initPrivacySdks();
        requestPermissions();
    }

    private void requestPermissions() {
        // This asks for the storage group plus phone state. Granting leads to initAfterPermission,
        // and so does either button of the denial dialog, so refusing never blocks startup.
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission.READ_PHONE_STATE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // 所有权限都有了，直接初始化接下来的操作
                        initAfterPermission();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // 未开启的权限说明，可去设置中开启，不开启也可继续使用
                        Bundle args = new Bundle();
                        // Each flag is true when that permission is in the denied list, so the
                        // dialog can name only what is missing.
                        args.putBoolean(ExtraKeys.Keys.phoneStateKey, permissionsDenied.contains("android.permission.READ_PHONE_STATE"));
                        args.putBoolean(ExtraKeys.Keys.writeStorageKey, permissionsDenied.contains("android.permission.WRITE_EXTERNAL_STORAGE"));
                        final ConfirmPermissionDialog confirmDialog = ConfirmPermissionDialog.getFirstDialog(args);
                        confirmDialog.setOnOpenClick(new ConfirmPermissionDialog.ConfirmPermissionListener() {
                            @Override
                            public void onOpenClick() {
                                confirmDialog.dismiss();
                                // The settings screen is opened and startup continues at once; it
                                // does not wait for the user to come back.
                                PermissionUtils.launchAppDetailsSettings();
                                initAfterPermission();
                            }

                            @Override
                            public void onCloseClick() {
                                initAfterPermission();
                            }
                        });
                        confirmDialog.show(getSupportFragmentManager());
                    }
                }).request();
    }

    private void initAfterPermission() {
        // This is reached from onCreate, onGranted and both confirm-dialog buttons. The flag makes
        // sure the request and the countdown start only once.
        if (started) {
            return;
        }
        started = true;
        //请求服务端接口（开屏配置）
        requestAppControl();
        // 倒计时
        startCountdown();
    }

    private void bindViews() {
        startImage = findViewById(R.id.app_start_img);
        bottomImgLayout = findViewById(R.id.bottom_img_layout);
        startImgLayout = findViewById(R.id.start_img_layout);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        skipText = findViewById(R.id.tv_tiaoguo);
        // Skip swaps the button for the progress indicator and leaves at once, without waiting for
        // the countdown or the ad.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipText.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                goNext();
            }
        });
    }

    private void requestAppControl() {
        ApiParams params = new ApiParams();
        // The request is posted with a fresh ApiParams. On a network error or an unusable body
        // nothing is saved or shown, and the running countdown alone moves on.
        HttpManager.getInstance().post(params, ApiUrls.startImgAdUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                AppAllImgControl control = null;
                try {
                    // fastjson fills the bean through its setters, which also store several switches
                    AppAllImgControlBase base = JSONObject.parseObject(result, AppAllImgControlBase.class);
                    // Only error 0 with data counts. A parse exception is caught and treated like
                    // a missing body.
                    if (base != null && base.error == 0) {
                        control = base.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (control == null) {
                    return;
                }
                // The configuration is saved first, so it is stored whether or not an image or ad
                // follows.
                saveAppControl(control);
                showStartImage(control);
                loadSplashAd(control);
            }

            @Override
            public void onError(HttpException error, String msg) {
            }
        });
    }

    /**
     * 存储到本地配置项中，首页按这些开关展示
     */
    private void saveAppControl(AppAllImgControl control) {
        // Every switch goes through one editor on the app config preferences file and is committed
        // together. commit writes synchronously before it returns.
        SharedPreferences.Editor edit = AppApplication.getApp().getAppConfigFile().edit();
        edit.putString(AppConfig2.navButtonControlKey,
                control.getNavButtonControl() == null ? "" : JSONObject.toJSONString(control.getNavButtonControl()));
        edit.putInt(AppConfig2.showBottomControlKey, control.getShowBottomControl());
        edit.putInt(AppConfig2.showRedEnvelopeKey, control.getShowRedEnvelope());
        edit.putInt(AppConfig2.bindMobileControlKey, control.getBindMobileControl());
        edit.putString(AppConfig2.encourageVideoAdKey, control.getEncourageVideoAd());
        edit.putString(AppConfig2.signUpDayKey, control.getSignUpDay());
        edit.putLong(AppConfig2.adPluginKey, control.getAdChajian());
        edit.putString(AppConfig2.encourageVideoCashKey, control.getEncourageVideoCash());
        // Several entries use literal key strings instead of AppConfig2 constants, so whatever
        // reads them must use the same strings.
        edit.putString("is_show_vip_dialog", control.getIs_show_vip_dialog());
        edit.putString("isShow", control.getIsShow());
        edit.putString("navType", control.getNavType());
        edit.putString("about_url", control.getAbout_url());
        edit.putBoolean(AppConfig2.isPullImKey, control.getIsPullIM());
        edit.putBoolean(AppConfig2.KEY_INIT_DOUBLE_PUSH, control.getInit_double_push());
        edit.putInt("adtan", control.getAdtan());
        edit.putString("gdt_key", control.getGdtKey());
        edit.putString("toutiao_key", control.getToutiaoKey());
        edit.putString("sougou_key", control.getSougouKey());
        //底部短剧tab及其广告
        edit.putInt(AppConfig2.bottomTabVideoKey, control.getBottomTabVideo());
        edit.putString(AppConfig2.shortVideoAdIdKey, control.getDuanjuAdId());
        edit.putString(AppConfig2.shortVideoBannerAdIdKey, control.getDuanjuBannerAdId());
        edit.putString(AppConfig2.shortVideoAdTypeKey, control.getDuanjuAdType());
        // These two values may be absent, so they go through putOrRemove instead of putInt.
        putOrRemove(edit, AppConfig2.shortVideoAdMfKey, control.getDuanjuAdMF());
        putOrRemove(edit, AppConfig2.shortVideoAdJgKey, control.getDuanjuAdJG());
        //首页右上角及回到顶部入口
        edit.putString("rightCorIcon", control.getRightCorIcon());
        edit.putString("rightCorIconType", control.getRightCorIconType());
        edit.putString("rightCorIconAdId", control.getRightCorIconAdId());
        edit.putString("rightCorIconSucAdId", control.getRightCorIconSucAdId());
        edit.putString("backTopIcon", control.getBackTopIcon());
        edit.putString("backTopUrl", control.getBackTopUrl());
        //绑定手机提示
        edit.putString("bindingPhone", control.getBindingPhone());
        edit.putString("bindingPhoneClose", control.getBindingPhoneClose());
        edit.putString("bindingPhoneText", control.getBindingPhoneText());
        edit.putString("showTancunchu", control.getShowTancunchu());
        edit.commit();
    }

    /**
     * 未配置的值不存，读取时取默认值
     */
    private static void putOrRemove(SharedPreferences.Editor edit, String key, Integer value) {
        // Removing the key, rather than skipping it, clears a value saved on an earlier launch. A
        // null now makes the reader fall back to its own default instead of the old number.
        if (value == null) {
            edit.remove(key);
        } else {
            edit.putInt(key, value);
        }
    }

    private void showStartImage(AppAllImgControl control) {
        // 如果有广告 不设置开屏图
        if (adShown || !control.isStartImgControl() || TextUtils.isEmpty(control.getLunchHeadImg())) {
            return;
        }
        ImageLoader.getInstance().displayImage(control.getLunchHeadImg(), startImage);
        // The bottom image layout becomes visible only together with a loaded start image.
        bottomImgLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 开屏广告
     */
    private void loadSplashAd(AppAllImgControl control) {
        List<NativeAd> adList = control.getPreloadAdList();
        // With no preloaded ads, adShown stays as it is and the countdown keeps whatever value it
        // has reached.
        if (adList == null || adList.isEmpty()) {
            return;
        }
        // Only the first ad in the list is used. countdown is reset to 4 however many ticks have
        // passed, so the next tick shows 3 and goNext runs on the fourth tick after the reset.
        adShown = true;
        countdown = 4;
        AdDisplayHelper.showSplashAd(this, startImgLayout, adList.get(0), new SplashAdListener() {
            @Override
            public void onADFail(String msg) {
                // A failed ad only clears adShown; the countdown keeps running.
                adShown = false;
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADPresent(boolean isOP) {
                // The skip button appears once the ad is on screen.
                skipText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDismiss() {
                // Dismissal and skip both leave through goNext, and its isFinishing check stops a
                // second call from opening MainActivity twice.
                goNext();
            }

            @Override
            public void onAdSkip() {
                goNext();
            }

            @Override
            public void onTTMediationSplashAdLoadSuccess(CSJSplashAd cSJSplashAd) {
            }
        }, adList.get(0).getAdId(), "lunch");
    }

    /**
     * 显示跳过文案及倒计时
     */
    private void startCountdown() {
        // The first text shows the full count, and the handler replaces it after each tick.
        skipText.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + countdown + "</font>s"));
        // Handler() binds to the looper of the thread that creates it. The Timer task only sends a
        // message, so countdown and the text change on that thread rather than the timer thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdown--;
                skipText.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + countdown + "</font>s"));
                // Starting from 3, the ticks at 1 s, 2 s and 3 s show 2, 1 and 0, and the third
                // tick calls goNext.
                if (countdown <= 0) {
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

    private void goNext() {
        // Cancelling first stops further ticks. A tick that is already queued still reaches
        // goNext, but the isFinishing check then returns.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (isFinishing()) {
            return;
        }
        // After a return from background no new MainActivity is started; finishing alone closes
        // the splash.
        if (!isBecameBackground) {
            startActivity(new Intent(LunchActivity.this, MainActivity.class));
        }
        finish();
    }

    /**
     * 启动页屏蔽所有按键（包括返回键）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each analytics call here is paired with the matching one in onPause.
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }
}
