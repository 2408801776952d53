/*
 * Process-wide configuration kept in static fields: mutable flags, counters and text that other
 * classes read and set at run time, key strings for settings, and file-system paths. The path
 * constants are computed once, when the class is first touched. appInternalFilesPath calls
 * AppApplication.getApp() at that moment, so the application object must exist before any field
 * here is read, including province from ApiUrls. Several fields are aliases assigned from another
 * field at load; they copy the value then and do not follow later reassignment. Paths sit under
 * two roots: the app's folder under Android/data on external storage, and folders directly under
 * the external storage root.
 */
package com.syletia.config;

import android.os.Environment;

import com.syletia.AppApplication;

import java.io.File;

/**
 * 应用配置文件，该文件定义了应用的各种路径，文件名定义等
 */
public class AppConfig2 {
    public static String upgradeLoginKey = "upgrade_login";//升级后是否得重新登陆
    public static boolean isDebugMode = false;//是否在Debug模式下
    /**
     * Has no initializer, so it starts false like any unset static boolean.
     */
    public static boolean isLoggedIn;//是否正在登录

    public static boolean isUpgrading = false;
    public static String showQrCodeKey = "show_qr_code";//是否显示二维码
    /**
     * ApiUrls.addPublicParams reads this on every call, so requests send an empty province until
     * some code assigns it.
     */
    public static String province = "";//省份
    public static String cityName = "";//城市
    public static String districtName = "";//地区

    public static boolean isAvatarLoaded = false;
    public static String dataVersion = "6";
    public static boolean isFirstLaunch = true;//是否是第一次进入应用
    public static boolean hasLoginReward = false;
    public static boolean isNetworkAvailable = false;

    public static boolean isActive = false;//当前应用是否处在活动状态
    public static boolean isSignedIn = false;//当前用户是否已签到
    /**
     * Starts null until assigned.
     */
    public static String currentUserId;
    public static int textSizeIndex = 0;
    /**
     * Starts at -1, which differs from every list position of 0 or above.
     */
    public static int selectedIndex = -1;
    public static boolean isPlaying = false;//是否在语音播放
    public static boolean isNotificationEnabled = false;
    public static boolean isRefreshing = false;
    public static boolean isLoadingMore = false;//是否正在加载更多
    public static int loadCount = 0;//加载更多次数
    public static boolean isDayMode = false;
    public static float overtimeSeconds = 2.0f;
    public static boolean isAutoPlay = true;//是否自动加载
    public static boolean isBound = false;
    public static boolean isCacheEnabled = true;
    public static boolean isFirstInstall = false;

    /**
     * Start as empty strings rather than null, so reading them before any assignment gives "".
     */
    public static String pendingTitle = "";
    public static String pendingContent = "";
    public static String typeOne = "1";
    public static String typeTwo = "2";
    public static String typeThree = "3";
    public static String typeFour = "4";
    public static String typeFive = "5";
    /**
     * Each option copies the matching type string at load, so optionOne holds "1" through
     * optionFive "5". Reassigning a type field later leaves its option unchanged.
     */
    public static String optionOne = typeOne, optionTwo = typeTwo, optionThree = typeThree, optionFour = typeFour, optionFive = typeFive;//分享平台
    public static String configFileName = "config_file";//文件名
    /**
     * These two aliases copy configFileName and upgradeLoginKey at load, so each pair holds the
     * same text unless one side is reassigned.
     */
    public static String CONFIG_FILE_NAME = configFileName;
    public static String UPGRADE_LOGIN = upgradeLoginKey;
    public static String FIRSTLOGIN = "first_login_day";//当天第一次登录
    public static String KEY_INIT_DOUBLE_PUSH = "init_double_push";
    public static String KEY_UPLOAD_MONITOR_LOG = "upload_monitor_log";
    public static String KEY_UPLOAD_MONITOR_TRACE = "upload_monitor_trace";
    public static String KEY_FOLLOW_MODE = "follow_mode";
    public static String KEY_EXTRA_SWITCH = "extra_switch";
    /**
     * In this multi-declaration, each initializer binds only to its own variable.
     * loadLargeImageOnMobile and followMode start true; uploadMonitorLog, uploadMonitorTrace and
     * extraSwitch start false.
     */
    public static boolean uploadMonitorLog, uploadMonitorTrace, loadLargeImageOnMobile = true, followMode = true, extraSwitch;
    /**
     * Starts at 0 until assigned.
     */
    public static int networkType;
    public static String lunchAddress = "";
    public static boolean showNewsAbstract = true, isAbstractEnabled = true, isAltMarkEnabled = true;

    /**
     * Only the string value matters to a lookup by key. Fields can be renamed freely, but values
     * such as "readModle" or "canclepingfen" must keep their exact spelling.
     */
    public static String textSizeKey = "textSize";//字体大小
    public static String isPullKey = "isPull";
    public static String isPullImKey = "isPullIM";
    public static String personalizedRecommendKey = "isPersonalizedRecommend";//参与个性化推荐
    public static String adPersonalizedRecommendKey = "isAdPersonalizedRecommend";//广告兴趣匹配
    public static String optionStartTimeKey = "option_startTime";//启动时间
    public static String wifiOnlyKey = "isWifi";//2G/3G网络是否加载图片
    /**
     * Alias of wifiOnlyKey, so both fields hold the same "isWifi" key string.
     */
    public static String KEY_LOAD_LARGE_IMAGE_ON_MOBILE = wifiOnlyKey;
    public static String summaryKey = "isSummary";//资讯内容预览
    public static String versionKey = "isVersion";//版本字段
    public static String musicKey = "isMusic";//是否在其他应用播放音乐
    public static String readModeKey = "readModle";//阅读模式
    public static String startImgKey = "app_start_img";//启动图片广告
    public static String navButtonControlKey = "app_nav_buttoncontrol";//首页UI控制开关
    public static String startBottomControlKey = "app_start_bottom_control";//启动底部按钮

    public static boolean isInitialized = false;
    public static String oldUserKey = "isOldUser";//旧用户
    public static String indianaBuyHintKey = "indiana_buy_hint";
    public static String searchEditKey = "searchedit";//搜索框内容

    public static String backgroundTimeKey = "backgroundTime";//后台时间
    public static String showLunchKey = "isShowLunch";
    public static String displayServiceTimesKey = "displayServiceTimes";
    public static String displayLocalTimesKey = "displayLocalTimes";
    /**
     * Four aliases copied at load: the enabled key is showLunchKey, the max count is
     * displayServiceTimesKey, the shown count is displayLocalTimesKey, and the delay is
     * backgroundTimeKey.
     */
    public static String KEY_BACKGROUND_SPLASH_ENABLED = showLunchKey, KEY_BACKGROUND_SPLASH_MAX_COUNT = displayServiceTimesKey,
            KEY_BACKGROUND_SPLASH_SHOWN_COUNT = displayLocalTimesKey, KEY_BACKGROUND_SPLASH_DELAY = backgroundTimeKey;
    public static String appFirstOpenKey = "APPFirstOpen";//应用第一次打开

    public static String adListFlushGdtKey = "is_ad_list_flush_gdt";
    public static String adListFlushSougouKey = "is_ad_list_flush_sougou";
    public static String adListFlushToutiaoKey = "is_ad_list_flush_toutiao";
    public static String adListFlushBaiduKey = "is_ad_list_flush_baidu";

    public static String showBottomControlKey = "showBottomControl";
    public static String showBindPhoneKey = "showBindPhone";//绑定手机号码
    public static String bindMobileControlKey = "bindMobileControl";//绑定手机号码
    public static String showRedEnvelopeKey = "showRedEnvelope";//红包
    public static String encourageVideoAdKey = "encourageVideoAd";//激励视频广告
    public static String encourageVideoAdTypeKey = "encourageVideoAdType";
    public static String encourageVideoCashKey = "encourageVideoCash";
    public static String requestPermissionKey = "requestPermission";
    public static String adPluginKey = "adChajian";
    public static String bottomTabVideoKey = "bottomTabVideo";
    public static String shortVideoAdIdKey = "duanjuAdId";
    public static String shortVideoBannerAdIdKey = "duanjuBannerAdId";
    public static String shortVideoAdMfKey = "duanjuAdMF";
    public static String shortVideoAdJgKey = "duanjuAdJG";
    public static String shortVideoAdTypeKey = "duanjuAdType";
    public static String signHeadImgKey = "sign_head_img";//签到图片地址
    public static String signUpDayKey = "signupday";//账号签到日期
    public static String signAdjutantImgKey = "sign_adjutant_img";
    public static String signIsFirstKey = "sign_isFirst";
    public static String saveIsFirstKey = "save_isFirst";
    public static String picUpdateDateKey = "pic_update_date";//资讯图片数据是否更新
    public static String sendArticleTitleKey = "sendArticle_title";//投稿标题内容
    public static String sendArticleContentKey = "sendArticle_content";//投稿文章内容
    public static String weixinIdKey = "weixinhao";//微信号
    public static String forumSortKey = "forumSort";//社区版块分类
    public static String firstAppTimeKey = "firstAppTime";//第一次使用应用的时间
    public static String cancelRateKey = "canclepingfen";//是否取消评分

    public static String toMarketKey = "isToMarket";//是否去应用市场好评
    public static String showGdtAdKey = "isShowGDTAD";//是否显示广点通广告
    public static String showNewAdKey = "isShowNewAD";

    public static String firstLoginKey = "first_login";//是否第一次登陆
    public static String firstShowPhoneKey = "first_show_phone";//是否第一次展示手机号码
    public static String feedbackContentKey = "feedback_mContent";//意见反馈内容
    public static String feedbackPhoneKey = "feedback_phone";//意见反馈手机号码

    public static String otherHomePageHintKey = "other_home_page_hint";//他人主页提示
    public static String sendArticleHintKey = "send_article_hint";//投稿提示
    public static String newsListPullRefreshKey = "news_list_should_pull_reflush";
    public static String lastMoreMsgKey = "last_more_msg_key";//最后的拉取时间
    public static String detailExpandReadKey = "detail_expand_read";//扩展阅读
    public static String payWayKey = "pay_way";//支付方式
    public static String downloadPauseKey = "is_download_pause";

    /**
     * On Android this is "/". Every path below is built by plain string joining with it.
     */
    public static final String fileSeparator = File.separator;

    /**
     * 外部存储根路径
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 程序数据存储路径，放在SD卡上
     */
    public static final String appExternalDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + fileSeparator + "Android" + fileSeparator + "data" + fileSeparator + "com.syletia.app" + fileSeparator + "files";
    /**
     * 程序内部文件路径
     */
    public static final String appInternalFilesPath = AppApplication.getApp().getFilesDir().getAbsolutePath();

    /**
     * 图片缓存路径
     */
    public final static String imgCachePath = appExternalDataPath + fileSeparator + "toutiaojunshi" + fileSeparator + "imgCache";
    /**
     * These three are subfolders of imgCachePath, which must be declared first because static
     * fields initialize in textual order. This one resolves to appExternalDataPath followed by
     * /toutiaojunshi/imgCache/one.
     */
    public final static String imgCacheOnePath = imgCachePath + fileSeparator + "one";
    public final static String imgCacheTwoPath = imgCachePath + fileSeparator + "two";
    public final static String imgCacheThreePath = imgCachePath + fileSeparator + "three";
    /**
     * 离线文件目录
     */
    public final static String offLinePath = externalStoragePath + fileSeparator + "toutiaojunshi" + fileSeparator + "offLine";
    /**
     * Lives under the app data folder, while offLinePath above sits under the storage root, so the
     * two offline directories are separate trees.
     */
    public final static String newOffLinePath = appExternalDataPath + fileSeparator + "toutiaojunshi" + fileSeparator + "newoffLine";
    /**
     * The webview and music folders also sit under the app data folder, next to newoffLine.
     */
    public final static String webViewCachePath = appExternalDataPath + fileSeparator + "toutiaojunshi" + fileSeparator + "webview";
    public final static String musicPath = appExternalDataPath + fileSeparator + "toutiaojunshi" + fileSeparator + "music";
    /**
     * log文件路径
     */

    public final static String debugPath = externalStoragePath + fileSeparator + "toutiaojunshi" + fileSeparator + "debug";
    /**
     * 一般图片保存路径
     */
    public final static String imgPath = externalStoragePath + fileSeparator + "toutiaojunshi" + fileSeparator + "img";
    /**
     * Like imgPath and debugPath, this sits directly under the external storage root, outside the
     * app's Android/data folder.
     */
    public final static String apkPath = externalStoragePath + fileSeparator + "toutiaojunshi" + fileSeparator + "apk";

    /**
     * 搜索历史路径
     */
    public final static String searchHistoryPath = externalStoragePath + fileSeparator + "toutiaojunshi" + fileSeparator + "searchhistory";
}
