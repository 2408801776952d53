/*
 * Starts process-wide services and then acts as a global holder: onCreate stores the instance
 * behind getApp(), which other code uses to reach the cached UserInfo, the lazily opened config
 * SharedPreferences and a lazily built Volley queue. Some setup runs at once, while the analytics,
 * ads, push, image, HTTP and login SDKs are grouped in initPrivacySdks, which onCreate calls only
 * when the stored FIRST_LAUNCH flag is already false. Display and upload settings are copied into
 * AppConfig2 statics on a background thread. An app-status listener uses BackgroundTimer and
 * stored counters to reopen LunchActivity when the app returns to the foreground.
 */
package com.syletia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.igexin.sdk.PushManager;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.UserConfig;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.squareup.okhttp.OkHttpClient;
import com.syletia.bean.UserInfo;
import com.syletia.config.AppConfig2;
import com.syletia.config.ExtraKeys;
import com.syletia.customcomponents.downandupload.DownloadManager;
import com.syletia.utils.ActivityTimeTracker;
import com.syletia.utils.CrashHandler;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.ImagePipelineConfigUtils;
import com.syletia.utils.Logger;
import com.syletia.utils.SdkInitializer;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.http.HttpManager;
import com.syletia.utils.http.OkHttpStack;
import com.syletia.utils.okhttplib.RequestManager;
import com.syletia.utils.okhttplib.interceptor.HttpInterceptors;
import com.syletia.utils.timer.BackgroundTimer;
import com.syletia.view.LunchActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

public class AppApplication extends MultiDexApplication {
    /**
     * Set only in onCreate, so getApp() returns null to anything that runs before the framework
     * calls onCreate.
     */
    private static AppApplication instance;

    /**
     * Cached login state, filled by isLogin() from account data or by setUserInfo(); while it is
     * non-null, isLogin() returns true without reading storage.
     */
    private UserInfo userInfo;
    /**
     * Shared by loadAppConfig, initDoublePushByBuildMode and all the typed save/get helpers;
     * opened on the first call to getAppConfigFile().
     */
    private SharedPreferences appConfigFile;
    /**
     * Built on the first call to getVolleyRequestQueue() and reused by addRequest and
     * cancelAllRequests.
     */
    private RequestQueue volleyRequestQueue;

    /**
     * 全局唯一实例
     *
     * @return 全局实例
     */
    public static AppApplication getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step, because calls reached from here, such as
        // initDoublePushByBuildMode and initHttpClient, go through getApp().
        instance = this;
        Utils.init(this);
        disableUtilCodeLog();
        String channelName = ChannelUtils.getChannelName(getApplicationContext());
        // FIRST_LAUNCH defaults to true when absent, so on a fresh install isPrivacyAgreed is true
        // and initPrivacySdks is skipped; only after the flag has been stored as false does
        // onCreate start those SDKs itself.
        boolean isPrivacyAgreed = SPUtils.getInstance().getBoolean(UserConfig.FIRST_LAUNCH, true);
        // API 28 is the level that added WebView.setDataDirectorySuffix and
        // Application.getProcessName, matching the helper's annotation.
        if(Build.VERSION.SDK_INT>=28){
            setWebViewDataDirectorySuffix();
        }
        // Only the pre-initialisation is done for every start; the full UMConfigure.init with the
        // same channel happens in initUmengAnalytics.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", channelName);
        if (!isPrivacyAgreed) {
            initPrivacySdks();
        }
        //应用状态监测程序
        initAppStatusListener();
        // Reset on every process start, before the loader thread runs.
        AppConfig2.isAvatarLoaded = false;
        // Timing records and config loading run off the main thread, so the AppConfig2 statics set
        // by loadAppConfig may not be filled yet when onCreate returns and the first activity
        // starts.
        new Thread() {
            @Override
            public void run() {
                super.run();
                ActivityTimeTracker.getInstence().addLunchTime();
                ActivityTimeTracker.getInstence().saveActivityTime("start");
                loadAppConfig();
            }
        }.start();
        //初始化捕获异常
        initCatchExcep();
        // Runs after the crash handler is installed; it only writes FIRST_INSTALL and leaves
        // FIRST_LAUNCH as it is.
        initFirstLaunchFlag();
    }

    /**
     * 同意隐私政策后才初始化的SDK（启动时已同意，或启动页上刚同意）
     */
    public void initPrivacySdks() {
        // Reads the channel name itself so callers need pass nothing; the ad SDKs start first,
        // then the two analytics services, then push, Fresco, HTTP, one-key login and X5 through
        // initThirdPartySdks, with the image loader last.
        String channelName = ChannelUtils.getChannelName(getApplicationContext());
        //穿山甲
        SdkInitializer.initTTAd();

        //广点通
        SdkInitializer.initGDTSDK(getApplicationContext());

        initUmengAnalytics(channelName);
        // The authorised state passed to StatService is fixed to true here.
        initStatService(channelName, true);
        initThirdPartySdks(channelName);

        // Runs after Fresco has been initialised inside initThirdPartySdks.
        SdkInitializer.initImageLoader(getApplicationContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void setWebViewDataDirectorySuffix() {
        // Using the process name as suffix gives each process its own WebView data directory; the
        // suffix has to be set before any WebView is created in the process, which is why onCreate
        // calls this early.
        String processName = getProcessName();
        // With no process name, no suffix is set and both WebView kinds keep their default
        // directory.
        if (TextUtils.isEmpty(processName)) {
            return;
        } else {
            //System,WebView
            WebView.setDataDirectorySuffix(processName);
            //x5WebView
            com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * Turns off the utility library's logging; any exception while reaching its config is printed
     * and startup continues.
     */
    private void disableUtilCodeLog() {
        try {
            LogUtils.Config config = LogUtils.getConfig();
            if(config!=null){
                config.setLogSwitch(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化第三方的SDK
     */
    private void initThirdPartySdks(String channelName) {
        initDoublePushByBuildMode(channelName);
        //Fresco
        com.facebook.drawee.backends.pipeline.Fresco.initialize(getApplicationContext(), ImagePipelineConfigUtils.getImagePipelineConfig(this));
        //初始化HttpClient，okLib
        initHttpClient();
        // The result code of one-key login setup is only logged, so a failure there does not stop
        // the rest of initThirdPartySdks.
        initOneKeyLogin();
        //X5内核初始化
        SdkInitializer.initX5(getApplicationContext());
    }

    private void initOneKeyLogin() {
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Logger.e("VVV","初始化code="+code+" result=="+result);
            }
        });
    }

    /**
     * KEY_INIT_DOUBLE_PUSH defaults to true, so push starts unless the config file holds false for
     * that key.
     */
    public void initDoublePushByBuildMode(String buildMode) {
        //是否初始化双推
        boolean initDoublePush = AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig2.KEY_INIT_DOUBLE_PUSH, true);
        if (!initDoublePush) {
            return;
        }
        // preInit is called before initialize on the same PushManager instance.
        PushManager.getInstance().preInit(getApplicationContext());
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    /**
     * 初始化HttpClient
     */
    private void initHttpClient() {
        // The HTTP cache directory is okHttp_cache under the external storage root.
        String dbDir = Environment.getExternalStorageDirectory().getPath();
        // Timeouts are each 15, the cache size is 10 * 1024 * 1024 = 10,485,760, gzip, HTTP logs,
        // lifecycle logs and retry on connection failure are off, and the shared result and
        // exception interceptors from HttpInterceptors are registered before build().
        RequestManager.init(getApp())
                .setConnectTimeout(15)
                .setWriteTimeout(15)
                .setReadTimeout(15)
                .setMaxCacheSize(10 * 1024 * 1024)
                .setCacheType(1)
                .setHttpLogTAG("HttpLog")
                .setIsGzip(false)
                .setShowHttpLog(false)//调试的时候打开，平时闭关日志
                .setShowLifecycleLog(false)
                .setRetryOnConnectionFailure(false)
                .setCachedDir(new File(dbDir, "okHttp_cache"))
                .setDownloadFileDir(DownloadManager.downloadDir)
                .setResponseEncoding("UTF-8")
                .addResultInterceptor(HttpInterceptors.resultInterceptor)
                .addExceptionInterceptor(HttpInterceptors.exceptionInterceptor)
                .build();
    }

    /**
     * 初始化用户第一次使用的标示值
     */
    private void initFirstLaunchFlag() {
        // Same read as in onCreate with default true; when nothing is stored, as on a fresh
        // install, FIRST_INSTALL is written as true.
        boolean isFirstLaunch = SPUtils.getInstance().getBoolean(UserConfig.FIRST_LAUNCH, true);
        //表示第一次启动APP
        if (isFirstLaunch) {
            SPUtils.getInstance().put(UserConfig.FIRST_INSTALL, true);
        }
    }

    /**
     * 百度 新的统计接口
     */
    private void initStatService(String channelName, boolean isAgreePrivacy) {
        // init, the authorisation flag and autoTrace run in that order, so the authorised state is
        // set before automatic tracing starts.
        StatService.init(getApplicationContext(), "YOUR_BAIDU_STAT_APP_KEY", channelName);
        //隐私合规设置
        StatService.setAuthorizedState(getApplicationContext(), isAgreePrivacy);
        StatService.autoTrace(getApplicationContext());
    }

    /**
     * 初始化友盟统计
     */
    private void initUmengAnalytics(String channelName) {
        //关闭日志
        UMConfigure.setLogEnabled(false);
        // Log and multi-process settings are applied before UMConfigure.init in this method.
        UMConfigure.setProcessEvent(true);//支持多进程打点
        //简式初始化
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channelName, 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }


    /**
     * 判断当前帐号是否为有效的手机帐号
     *
     * @return true表示是
     */
    public boolean isPhone() {
        // Asks AccountSdk about the current account directly; the cached userInfo is not
        // consulted.
        return AccountSdk.getInstance(this).effectivePhoneCurrAccount(this);
    }

    /**
     * Runs on the thread started in onCreate and copies stored settings into AppConfig2 static
     * fields so other code can read them without touching storage.
     */
    private void loadAppConfig() {
        //读取配置，并暂存
        SharedPreferences configFile = getAppConfigFile();
        // These keys are read with their defaults. For example, the text size is 1 (中) and
        // followMode is true when nothing has been stored.
        AppConfig2.textSizeIndex = configFile.getInt(AppConfig2.textSizeKey, 1);
        // Monitor log and trace upload both default to off; networkType below comes from
        // HttpManager, not from the config file.
        AppConfig2.uploadMonitorLog = configFile.getBoolean(AppConfig2.KEY_UPLOAD_MONITOR_LOG, false);
        AppConfig2.uploadMonitorTrace = configFile.getBoolean(AppConfig2.KEY_UPLOAD_MONITOR_TRACE, false);
        //默认网络
        AppConfig2.networkType = HttpManager.getNetworkType();
        // Large images on mobile networks and follow mode default to on.
        AppConfig2.loadLargeImageOnMobile = configFile.getBoolean(AppConfig2.KEY_LOAD_LARGE_IMAGE_ON_MOBILE, true);
        AppConfig2.followMode = configFile.getBoolean(AppConfig2.KEY_FOLLOW_MODE, true);

        AppConfig2.extraSwitch = configFile.getBoolean(AppConfig2.KEY_EXTRA_SWITCH, false);
        // Read by a literal key rather than an AppConfig2 constant; a missing value gives the
        // empty string.
        AppConfig2.lunchAddress = configFile.getString("lunch_address", "");
        //阅读模式，默认日间
        AppConfig2.isDayMode = configFile.getBoolean(AppConfig2.readModeKey, true);
    }

    /**
     * 判断当前用户是否已登录
     *
     * @return true表示已登录
     */
    public boolean isLogin() {
        //如果用户已经获取过了 就直接传user
        if (userInfo != null) {
            // Once cached, the user stays logged in for this process until setUserInfo(null)
            // clears it.
            return true;
        }
        // When cancel_login is stored as true, no account data is read and the method returns
        // false even if an account exists.
        boolean isClickCancelLogin = SharePrefUtils.getSharePf("cancel_login", false);
        //用户点击了取消登录 就不要出现登录框了
        if (isClickCancelLogin) {
        } else {
            AccountInformation accInfo = AccountSdk.getInstance(this).getCurrLoginedAccInfo(this);
            UserInfo userInfo = new UserInfo();
            if (accInfo != null) {
                // The avatar value is stored under the user id followed by expandAcountInformation
                // in the AccountLibrary preferences, for example key 42expandAcountInformation for
                // user_id 42; an account without that value leaves userInfo null and yields false.
                String avatar = SharedPreferencesUtils.getInstance(this, "AccountLibrary").getString(accInfo.user_id + "expandAcountInformation");
                if (!TextUtils.isEmpty(avatar)) {
                    userInfo.setUserInfo(accInfo, avatar);
                    setUserInfo(userInfo);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取用户的ID
     *
     * @return 用户的ID
     */
    public String getUserId_2() {
        // Returns "0" rather than null when nothing is cached; it does not call isLogin, so an
        // account that isLogin has not yet loaded still gives "0".
        if (userInfo != null) {
            return userInfo.getId();
        }
        return "0";
    }

    /**
     * 通过帐号获取用户信息
     *
     * @return 用户信息
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        // Setting null makes the next isLogin call read the account data again.
        this.userInfo = userInfo;
    }

    /**
     * 通过帐号获取用户类型
     *
     * @return 用户类型 0未登录 1已登录，游客，无手机号 2已登录，游客，有手机号 3已登录QQ，微博，无手机号4已登录QQ，微博，有手机号 5 已登录其他方式，无手机号 6 已登录其他方式，有手机号
     */
    public int getUserType() {
        // isLogin may fill userInfo as a side effect, but the type is decided from
        // AccountManager's current account, not from userInfo.
        if(isLogin()){
            AccountInformation tempInfo=AccountManager.getInstance(this).getCurrLoginedAccountInfo(this);
            if(tempInfo==null){
                // An account missing here after isLogin succeeded still reports 0, the
                // not-logged-in value.
                return 0;
            }else{
                // login_type "5" maps to 1 or 2, "1", "2" or "4" map to 3 or 4, and any other
                // value maps to 5 or 6; within each pair the higher number is chosen when
                // phone_number is non-empty and not "0", so login_type "2" with phone_number "0"
                // gives 3.
                if("5".equals(tempInfo.login_type)){
                    if(!TextUtils.isEmpty(tempInfo.phone_number)&&!"0".equals(tempInfo.phone_number)){
                        return 2;
                    }else{
                        if(tempInfo!=null&&!TextUtils.isEmpty(tempInfo.phone_number)&&!"0".equals(tempInfo.phone_number)){
                            return 2;
                        }else{
                            return 1;
                        }
                    }
                }else if("1".equals(tempInfo.login_type)||"2".equals(tempInfo.login_type)||"4".equals(tempInfo.login_type)){
                    if(!TextUtils.isEmpty(tempInfo.phone_number)&&!"0".equals(tempInfo.phone_number)){
                        return 4;
                    }else{
                        if(tempInfo!=null&&!TextUtils.isEmpty(tempInfo.phone_number)&&!"0".equals(tempInfo.phone_number)){
                            return 4;
                        }else{
                            return 3;
                        }
                    }
                }else{
                    if(!TextUtils.isEmpty(tempInfo.phone_number)&&!"0".equals(tempInfo.phone_number)){
                        return 6;
                    }else{
                        return 5;
                    }
                }
            }
        }else{
            return 0;
        }
    }

    /**
     * 初始化捕获异常
     */
    public void initCatchExcep() {
        // Setting the default handler replaces any default handler installed earlier in startup,
        // including during initPrivacySdks when onCreate calls it.
        CrashHandler carshHandler = new CrashHandler(this);
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(carshHandler);
    }

    /**
     * 重新加载应用程序图片配置，如果用户修改了设置应该调用本方法以重新配置图片加载选项
     * <strong>注意图片配置对于程序性能是至关重要的，不适当的选项会使程序过于卡顿，影响用户体验</strong>
     */
    public void resetConfig() {
        ImageOptionsUtils.reset();
    }

    /**
     * 获取应用配置信息保存的SharedPreferences
     *
     * @return 保存了应用程序全局配置信息的SharedPreferences
     */
    public SharedPreferences getAppConfigFile() {
        if (appConfigFile == null) {
            // MODE_PRIVATE limits the file to this app; later calls return the same object.
            appConfigFile = getSharedPreferences(AppConfig2.CONFIG_FILE_NAME, MODE_PRIVATE);
        }
        return appConfigFile;
    }

    /**
     * 保存一个bool型的全局变量值
     *
     * @param name  保存变量的名称
     * @param value 值
     */
    public void saveBooleanInConfigFile(String name, boolean value) {
        SharedPreferences configFile = getAppConfigFile();
        SharedPreferences.Editor editor = configFile.edit();
        editor.putBoolean(name, value);
        // commit writes synchronously on the calling thread, so the value is on disk when the
        // method returns.
        editor.commit();
    }

    /**
     * 获取一个全局变量值
     *
     * @param name         变量的名称
     * @param defaultValue 默认值
     * @return 变量保存的值
     */
    public boolean getBooleanInConfigFile(String name, boolean defaultValue) {
        SharedPreferences configFile = getAppConfigFile();
        // Returns the default when the key is absent; a key stored with a different type makes
        // SharedPreferences throw ClassCastException.
        return configFile.getBoolean(name, defaultValue);
    }

    /**
     * 保存一个int型的全局变量值
     *
     * @param name  保存变量的名称
     * @param value 值
     */
    public void saveIntInConfigFile(String name, int value) {
        SharedPreferences configFile = getAppConfigFile();
        SharedPreferences.Editor editor = configFile.edit();
        editor.putInt(name, value);
        // Same synchronous commit as the boolean save.
        editor.commit();
    }

    /**
     * 获取int型全局变量值
     *
     * @param name         变量的名称
     * @param defaultValue 默认值
     * @return 变量保存的值
     */
    public int getIntInConfigFile(String name, int defaultValue) {
        SharedPreferences configFile = getAppConfigFile();
        return configFile.getInt(name, defaultValue);
    }

    /**
     * 保存String型的全局变量值
     *
     * @param name  保存变量的名称
     * @param value 值
     */
    public void saveStringInConfigFile(String name, String value) {
        SharedPreferences configFile = getAppConfigFile();
        SharedPreferences.Editor editor = configFile.edit();
        editor.putString(name, value);
        // Same synchronous commit as the boolean save.
        editor.commit();
    }

    /**
     * 获取String型全局变量值
     *
     * @param name         变量的名称
     * @param defaultValue 默认值
     * @return 变量保存的值
     */
    public String getStringInConfigFile(String name, String defaultValue) {
        SharedPreferences configFile = getAppConfigFile();
        return configFile.getString(name, defaultValue);
    }

    /**
     * 保存Long型的全局变量值
     *
     * @param name  保存变量的名称
     * @param value 值
     */
    public void saveLongInConfigFile(String name, long value) {
        SharedPreferences configFile = getAppConfigFile();
        SharedPreferences.Editor editor = configFile.edit();
        editor.putLong(name, value);
        // Same synchronous commit as the boolean save.
        editor.commit();
    }

    /**
     * 获取Long型全局变量值
     *
     * @param name         变量的名称
     * @param defaultValue 默认值
     * @return 变量保存的值
     */
    public long getLongInConfigFile(String name, long defaultValue) {
        SharedPreferences configFile = getAppConfigFile();
        return configFile.getLong(name, defaultValue);
    }

    public RequestQueue getVolleyRequestQueue() {
        if (volleyRequestQueue == null) {
            // A new OkHttpClient wrapped in OkHttpStack becomes the transport for the queue.
            OkHttpClient client = new OkHttpClient();
            volleyRequestQueue = Volley.newRequestQueue(this, new OkHttpStack(client));
        }
        return volleyRequestQueue;
    }

    /**
     * 添加到Volley请求队列
     */
    private static void addToVolleyQueue(@NonNull Request<?> request) {
        // Goes through the getter so the queue is created if no request has been added yet.
        AppApplication.getApp().getVolleyRequestQueue().add(request);
    }

    /**
     * 添加到Volley请求队列
     */
    public static void addRequest(@NonNull Request<?> request, @NonNull String tag) {
        // The tag set here is what cancelAllRequests matches, so cancel with the same string used
        // when adding.
        request.setTag(tag);
        addToVolleyQueue(request);
    }

    /**
     * 取消Volley请求
     */
    public static void cancelAllRequests(@NonNull Object tag) {
        // The getter creates the queue on demand, so calling this before any request was added
        // builds an empty queue first.
        if (AppApplication.getApp().getVolleyRequestQueue() != null) {
            AppApplication.getApp().getVolleyRequestQueue().cancelAll(tag);
        }
    }

    /**
     * onBackground posts a BackgroundTimer delay, and onForeground reopens LunchActivity when
     * BackgroundTimer.timeElapsed is true, the shown count is still within the maximum and
     * LunchActivity is not already on top.
     */
    private void initAppStatusListener() {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                SharedPreferencesUtils mSharedPreferencesUtils = SharedPreferencesUtils.getInstance(getApplicationContext(), AppConfig2.CONFIG_FILE_NAME);
                // Both callbacks do nothing unless KEY_BACKGROUND_SPLASH_ENABLED is stored as
                // true; it defaults to false.
                boolean isShowContinue = mSharedPreferencesUtils.getBoolean(AppConfig2.KEY_BACKGROUND_SPLASH_ENABLED, false);
                //如果开启了显示
                if (isShowContinue) {
                    int getDuration = mSharedPreferencesUtils.getInt(AppConfig2.KEY_BACKGROUND_SPLASH_MAX_COUNT);
                    int showCount = mSharedPreferencesUtils.getInt(AppConfig2.KEY_BACKGROUND_SPLASH_SHOWN_COUNT);
                    boolean isLunchActivity = ActivityUtils.getTopActivity() == null ? false : LunchActivity.class.getName().equals(ActivityUtils.getTopActivity().getClass().getName());
                    // With a maximum of 3, the splash can appear while the shown count is 0, 1, 2
                    // or 3, four times in all; the count then reaches 4 and onBackground stops
                    // posting the timer.
                    boolean istrue = (BackgroundTimer.timeElapsed && getDuration >= showCount && !isLunchActivity);
                    if (istrue) {
                        showCount++;
                        // The count is stored before the activity starts, so the limit holds even
                        // if the launch does not complete.
                        mSharedPreferencesUtils.putInt(AppConfig2.KEY_BACKGROUND_SPLASH_SHOWN_COUNT, showCount);
                        //切换至前台
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(ExtraKeys.Keys.isBecameBackgroundKey, true);
                        Intent intent = new Intent(getApplicationContext(), LunchActivity.class);
                        intent.putExtras(bundle);
                        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on
                        // the application context, not on an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {
                        // When the splash is not shown, pending timer messages are cleared.
                        BackgroundTimer.getInstance().resetMessages();
                    }
                }
            }

            @Override
            public void onBackground(Activity activity) {
                SharedPreferencesUtils mSharedPreferencesUtils = SharedPreferencesUtils.getInstance(getApplicationContext(), AppConfig2.CONFIG_FILE_NAME);
                //如果开启了显示
                boolean isShowContinue = mSharedPreferencesUtils.getBoolean(AppConfig2.KEY_BACKGROUND_SPLASH_ENABLED, false);
                if (isShowContinue) {
                    int getDuration = mSharedPreferencesUtils.getInt(AppConfig2.KEY_BACKGROUND_SPLASH_MAX_COUNT);
                    int showCount = mSharedPreferencesUtils.getInt(AppConfig2.KEY_BACKGROUND_SPLASH_SHOWN_COUNT);
                    // Once the shown count exceeds the maximum, no new delay is posted.
                    if (getDuration < showCount) {
                        return;
                    }
                    int backgroundTime = mSharedPreferencesUtils.getInt(AppConfig2.KEY_BACKGROUND_SPLASH_DELAY);
                    // Earlier pending messages are cleared before posting, so only the latest move
                    // to the background counts; the delay comes from KEY_BACKGROUND_SPLASH_DELAY.
                    BackgroundTimer.getInstance().resetMessages();
                    BackgroundTimer.getInstance().postDelayed(backgroundTime);
                }
            }
        });
    }


}
