/*
 * Holds the startup configuration the app receives from its server: ad settings, channel lists,
 * agreement links, feature switches and assorted URLs. It is carried as the data of
 * AppAllImgControlBase. Most members are plain accessors, but several setters also push their
 * value into shared state when they are called: shared preferences through SharePrefUtils, the app
 * config file, the static host lists in HttpManager, and the static AppConfig2.overtimeSeconds.
 * Code that fills an instance therefore changes app-wide settings, while code that only reads it
 * does not. A few getters turn raw strings into booleans or substitute defaults when a value is
 * empty.
 */
package com.syletia.bean;

import android.text.TextUtils;

import com.syletia.AppApplication;
import com.syletia.bean.ad.NativeAd;
import com.syletia.config.AppConfig2;
import com.syletia.utils.http.HttpManager;
import com.syletia.utils.SharePrefUtils;

import java.util.List;

/**
 * App启动广告图相关信息
 */
public class AppAllImgControl {

    private List<FirstPublishBean> firstChannelList;//一级频道列表
    private AdConfig adConfig;//广告配置相关
    private NavButtonControl navButtonControl;
    private DownLoadApp loadApp; //下载页面信息
    /**
     * The list reference is stored and returned exactly as assigned, so a configuration without
     * this list leaves the getter returning null.
     */
    private List<NativeAd> preloadAdList; //预加载广告列表

    /**
     * Reads adChajian, which is declared further down as a primitive long, so it is 0 until the
     * setter runs.
     */
    public long getAdChajian() {
        return adChajian;
    }

    public void setAdChajian(long adChajian) {
        this.adChajian = adChajian;
    }

    /**
     * Kept as the raw string; its accessors apply no conversion or default.
     */
    private String showTancunchu;

    public String getShowTancunchu() {
        return showTancunchu;
    }

    public void setShowTancunchu(String showTancunchu) {
        this.showTancunchu = showTancunchu;
    }

    /**
     * 绑定手机提示信息
     */
    private String bindingPhoneClose;
    /**
     * The three binding-phone strings are independent raw values; none of their setters touches
     * preferences or other shared state.
     */
    private String bindingPhone;
    private String bindingPhoneText;

    public String getBindingPhoneClose() {
        return bindingPhoneClose;
    }

    public void setBindingPhoneClose(String bindingPhoneClose) {
        this.bindingPhoneClose = bindingPhoneClose;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getBindingPhoneText() {
        return bindingPhoneText;
    }

    public void setBindingPhoneText(String bindingPhoneText) {
        this.bindingPhoneText = bindingPhoneText;
    }


    /**
     * 是否申请系统权限
     */
    private boolean requestPermission;


    /**
     * Primitive flag, so it reads false when the setter has not been called.
     */
    public boolean isRequestPermission() {
        return requestPermission;
    }

    public void setRequestPermission(boolean requestPermission) {
        this.requestPermission = requestPermission;
    }

    private long adChajian;


    //激励视频金额
    private String encourageVideoCash;
    //激励视频广告id
    private String encourageVideoAd;


    public String getEncourageVideoCash() {
        return encourageVideoCash;
    }

    public void setEncourageVideoCash(String encourageVideoCash) {
        this.encourageVideoCash = encourageVideoCash;
    }

    public String getEncourageVideoAd() {
        return encourageVideoAd;
    }

    public void setEncourageVideoAd(String encourageVideoAd) {
        this.encourageVideoAd = encourageVideoAd;
    }

    /**
     * Stored as an int rather than a boolean, so callers compare against specific numbers; the
     * value is 0 before it is set.
     */
    public int getShowRedEnvelope() {
        return showRedEnvelope;
    }

    public void setShowRedEnvelope(int showRedEnvelope) {
        this.showRedEnvelope = showRedEnvelope;
    }

    //是否显示红包
    private int showRedEnvelope;

    /**
     * Another int switch with a 0 default; this class gives no meaning to its values.
     */
    public int getBindMobileControl() {
        return bindMobileControl;
    }

    public void setBindMobileControl(int bindMobileControl) {
        this.bindMobileControl = bindMobileControl;
    }

    private int bindMobileControl;

    /**
     * These two switches are ints, while the agreement links beside them are strings with no
     * default.
     */
    private int showBottomControl; //是否显示阅读金币底bar
    private int showAgreement; //注册用户协议
    private String privateAgreementUrl;//隐私协议
    private String userAgreementUrl;//用户协议

    public int getShowBottomControl() {
        return showBottomControl;
    }

    public void setShowBottomControl(int showBottomControl) {
        this.showBottomControl = showBottomControl;
    }

    public int getShowAgreement() {
        return showAgreement;
    }

    public void setShowAgreement(int showAgreement) {
        this.showAgreement = showAgreement;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public String getPrivateAgreementUrl() {
        return privateAgreementUrl;
    }

    public void setPrivateAgreementUrl(String privateAgreementUrl) {
        this.privateAgreementUrl = privateAgreementUrl;
    }

    /**
     * Each is_ad_list_flush_* value is kept as the raw string; unlike getIsShareXcx, these getters
     * do not reduce it to a boolean.
     */
    public String getIs_ad_list_flush_gdt() {
        return is_ad_list_flush_gdt;
    }

    public void setIs_ad_list_flush_gdt(String is_ad_list_flush_gdt) {
        this.is_ad_list_flush_gdt = is_ad_list_flush_gdt;
    }

    private String is_ad_list_flush_gdt;

    public String getIs_ad_list_flush_sougou() {
        return is_ad_list_flush_sougou;
    }

    public void setIs_ad_list_flush_sougou(String is_ad_list_flush_sougou) {
        this.is_ad_list_flush_sougou = is_ad_list_flush_sougou;
    }

    private String is_ad_list_flush_sougou;

    public String getIs_ad_list_flush_toutiao() {
        return is_ad_list_flush_toutiao;
    }

    public void setIs_ad_list_flush_toutiao(String is_ad_list_flush_toutiao) {
        this.is_ad_list_flush_toutiao = is_ad_list_flush_toutiao;
    }

    private String is_ad_list_flush_toutiao;

    public String getIs_ad_list_flush_baidu() {
        return is_ad_list_flush_baidu;
    }

    public void setIs_ad_list_flush_baidu(String is_ad_list_flush_baidu) {
        this.is_ad_list_flush_baidu = is_ad_list_flush_baidu;
    }


    private String is_ad_list_flush_baidu;

    /**
     * Int switch paired with wakeTime below; both default to 0 and are stored without validation.
     */
    public int getWakeSwitch() {
        return wakeSwitch;
    }

    public void setWakeSwitch(int wakeSwitch) {
        this.wakeSwitch = wakeSwitch;
    }

    /**
     * Wake related params
     */
    private int wakeSwitch;
    private int wakeTime;

    public int getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(int wakeTime) {
        this.wakeTime = wakeTime;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    /**
     * Primitive int, 0 until set; negative values are stored unchanged.
     */
    private int showNum;

    /**
     * wechat
     */
    private String isShareXcx;
    /**
     * Its setter also writes a boolean to the app config file, so this field and the
     * AppConfig2.newsListPullRefreshKey entry change together.
     */
    private String shouldReflush;//是否下拉刷新
    /**
     * Kept as a string, so any caller that uses it as an interval must parse it; the getter does
     * no conversion.
     */
    private String game_dialog_time; //游戏领气泡的时间间隔
    /**
     * Read through getSignUpDay, which replaces an empty value with "0".
     */
    private String SignUpDay;

    /**
     * TextUtils.equals is null-safe, so this is true only for the exact string "1"; null, empty,
     * "0" or "true" all give false.
     */
    public boolean getIsShareXcx() {
        return TextUtils.equals("1", isShareXcx);
    }

    public void setIsShareXcx(String isShareXcx) {
        this.isShareXcx = isShareXcx;
    }

    public String getShouldReflush() {
        return shouldReflush;
    }

    public String getgame_dialog_time() {
        return game_dialog_time;
    }

    public void setgame_dialog_time(String game_dialog_time) {
        this.game_dialog_time = game_dialog_time;
    }

    /**
     * Only the exact string "1" stores true under newsListPullRefreshKey. Any other input, null
     * included, stores false, so a missing value switches pull refresh off instead of keeping the
     * previous setting.
     */
    public void setShouldReflush(String shouldReflush) {
        if (TextUtils.equals("1", shouldReflush)) {
            AppApplication.getApp().saveBooleanInConfigFile(AppConfig2.newsListPullRefreshKey, true);
        } else {
            AppApplication.getApp().saveBooleanInConfigFile(AppConfig2.newsListPullRefreshKey, false);
        }
        // The raw string is kept after the config write, so getShouldReflush still returns the
        // original value, such as "1" or null.
        this.shouldReflush = shouldReflush;
    }

    public String getGameRuleUrl() {
        return gameRuleUrl;
    }

    public void setGameRuleUrl(String gameRuleUrl) {
        this.gameRuleUrl = gameRuleUrl;
        // Also writes the URL to the "game_rule_url" preference, so the value outlives this
        // object; it is saved whatever the argument is, an empty one included.
        SharePrefUtils.saveSharePf("game_rule_url", gameRuleUrl);
    }

    private String gameRuleUrl;

    /**
     * Normalises lazily: a null or empty value is replaced by "0" and stored back, so later calls
     * and the field itself both hold "0".
     */
    public String getSignUpDay() {
        if (TextUtils.isEmpty(SignUpDay))
            SignUpDay = "0";

        return SignUpDay;
    }

    public void setSignUpDay(String signUpDay) {
        SignUpDay = signUpDay;
    }

    /**
     * Replaces the contents of the static HttpManager.pendingUrls with the underscore-separated
     * parts of httpDns, then stores the raw string under "net_host_name". For "h1_h2" the list
     * becomes [h1, h2]. Java's split drops trailing empty parts, so "h1_h2_" also gives two
     * entries, while a leading underscore yields an empty first entry.
     */
    public void setHttpDns(String httpDns) {
        String[] half1 = null;
        // A null or empty argument leaves the current host list untouched, but the argument is
        // still written to preferences below.
        if (!TextUtils.isEmpty(httpDns)) {
            half1 = httpDns.split("_");
            if (half1 != null) {
                // Clearing first makes the new parts replace whatever the list held instead of
                // adding to it.
                HttpManager.pendingUrls.clear();
                for (int i = 0; i < half1.length; i++) {
                    HttpManager.pendingUrls.add(half1[i]);
                }
            }
        }
        SharePrefUtils.saveSharePf("net_host_name", httpDns);
    }

    /**
     * Uses the same split-and-replace as setHttpDns, but it targets HttpManager.finishedUrls and
     * stores under "bbs_host_name", so the two host lists are independent.
     */
    public void setBbsHttpDns(String httpDns) {
        String[] half1 = null;
        if (!TextUtils.isEmpty(httpDns)) {
            half1 = httpDns.split("_");
            if (half1 != null) {
                HttpManager.finishedUrls.clear();
                for (int i = 0; i < half1.length; i++) {
                    HttpManager.finishedUrls.add(half1[i]);
                }
            }
        }
        SharePrefUtils.saveSharePf("bbs_host_name", httpDns);
    }

    private float overtime;

    public float getOvertime() {
        return overtime;
    }

    /**
     * Only the global AppConfig2.overtimeSeconds is changed. The overtime field is not touched.
     */
    public void setOvertime(float overtime) {
        AppConfig2.overtimeSeconds = overtime;
    }

    private String ShowOtherShare;//是否显示更多分享

    public String getShowOtherShare() {
        return ShowOtherShare;
    }

    /**
     * Stores the value under "show_more_share" only when it differs from what is stored. Because
     * the read default is "0", a first call with "0" writes nothing. A null argument never equals
     * the stored string, so it is passed to saveSharePf.
     */
    public void setShowOtherShare(String showOtherShare) {
        if (!SharePrefUtils.getSharePf("show_more_share", "0").equals(showOtherShare)) {
            SharePrefUtils.saveSharePf("show_more_share", showOtherShare);
        }
    }

    private String error;//错误信息
    private String SignHeadImgNew;//背景图片


    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSignHeadImgNew() {
        return SignHeadImgNew;
    }

    public void setSignHeadImgNew(String signHeadImgNew) {
        SignHeadImgNew = signHeadImgNew;
    }


    private String music_url;//签到页背景音乐


    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    /**
     * Accessed through is_music() and setIs_music(boolean) rather than the usual getter and setter
     * names.
     */
    private boolean is_music;//是否播放


    public boolean is_music() {
        return is_music;
    }

    public DownLoadApp getLoadApp() {
        return loadApp;
    }

    public void setLoadApp(DownLoadApp loadApp) {
        this.loadApp = loadApp;
    }

    public void setIs_music(boolean music) {
        is_music = music;
    }

    private boolean startImgControl; //是否加载广告图

    public boolean isStartImgControl() {
        return startImgControl;
    }

    public void setStartImgControl(boolean startImgControl) {
        this.startImgControl = startImgControl;
    }

    /**
     * Its setter stores the value in the "nes_detail_url" preference; the getter reads only this
     * field.
     */
    private String news_detail_base_url;

    public String getNews_detail_base_url() {
        return news_detail_base_url;
    }

    /**
     * A null or empty URL returns at once, so it never overwrites the stored value. Otherwise the
     * preference is written when nothing is stored yet or when the stored URL differs; an
     * identical URL causes no write.
     */
    public void setNews_detail_base_url(String news_detail_base_url) {
        if (TextUtils.isEmpty(news_detail_base_url))
            return;
        // The empty default lets the emptiness check below stand for "nothing stored yet".
        String nes_detail_url = SharePrefUtils.getSharePf("nes_detail_url", "");

        if (TextUtils.isEmpty(nes_detail_url)) {
            SharePrefUtils.saveSharePf("nes_detail_url", news_detail_base_url);
        } else {
            if (!news_detail_base_url.equals(nes_detail_url)) {
                SharePrefUtils.saveSharePf("nes_detail_url", news_detail_base_url);
            }
        }
    }

    private String earn_list_base_url;

    public String getEarn_list_base_url() {
        return earn_list_base_url;
    }

    /**
     * Works like setNews_detail_base_url but for the "earn_list_url" preference, with the same
     * skip on empty input and the same write-only-on-change rule.
     */
    public void setEarn_list_base_url(String earn_list_base_url) {
        // Assigned before the emptiness check, so the field takes even a null or empty value while
        // the stored preference keeps its previous one.
        this.earn_list_base_url = earn_list_base_url;
        if (TextUtils.isEmpty(earn_list_base_url))
            return;
        String earn_list_url = SharePrefUtils.getSharePf("earn_list_url", "");

        if (TextUtils.isEmpty(earn_list_url)) {
            SharePrefUtils.saveSharePf("earn_list_url", earn_list_base_url);
        } else {
            if (!earn_list_base_url.equals(earn_list_url)) {
                SharePrefUtils.saveSharePf("earn_list_url", earn_list_base_url);
            }
        }
    }

    private String lunchHeadImg; //碎片化阅读头图

    public String getLunchHeadImg() {
        return lunchHeadImg;
    }

    public void setLunchHeadImg(String lunchHeadImg) {
        this.lunchHeadImg = lunchHeadImg;
    }

    /**
     * 小秘书
     */
    private String SignAdajutantImg;

    public String getSignAdajutantImg() {
        return SignAdajutantImg;
    }

    public void setSignAdajutantImg(String signAdajutantImg) {
        SignAdajutantImg = signAdajutantImg;
    }


    /**
     * Defaults to true, so this control stays on unless the configuration explicitly sets false.
     */
    private boolean lunchBottomControl = true; //碎片化阅读处底部导航控制

    public boolean isLunchBottomControl() {
        return lunchBottomControl;
    }

    public void setLunchBottomControl(boolean lunchBottomControl) {
        this.lunchBottomControl = lunchBottomControl;
    }


    private String weixinStr;//微信号

    public String getWeixinStr() {
        return weixinStr;
    }

    public void setWeixinStr(String weixinStr) {
        this.weixinStr = weixinStr;
    }



    public List<FirstPublishBean> getFirstChannelList() {
        return firstChannelList;
    }

    public void setFirstChannelList(List<FirstPublishBean> firstChannelList) {
        this.firstChannelList = firstChannelList;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public NavButtonControl getNavButtonControl() {
        return navButtonControl;
    }

    public void setNavButtonControl(NavButtonControl navButtonControl) {
        this.navButtonControl = navButtonControl;
    }



    /**
     * Stored as received and reduced to a boolean in the getter, where only "1" counts as enabled.
     */
    private String articleFullTextControl;

    /**
     * 文章全文控制
     */
    public boolean getArticleFullTextControl() {
        return TextUtils.equals("1", articleFullTextControl);
    }

    public void setArticleFullTextControl(String articleFullTextControl) {
        this.articleFullTextControl = articleFullTextControl;
    }

    private String pay_way;

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }


    /**
     * Follows the same "1"-means-true rule as articleFullTextControl; "1".equals handles a null
     * field without throwing.
     */
    private String is_download_pause;

    public boolean getIs_download_pause() {
        return "1".equals(is_download_pause);
    }


    public void setIs_download_pause(String is_download_pause) {
        this.is_download_pause = is_download_pause;
    }

    public List<NativeAd> getPreloadAdList() {
        return preloadAdList;
    }

    public void setPreloadAdList(List<NativeAd> preloadAdList) {
        this.preloadAdList = preloadAdList;
    }

    /**
     * Plain string; no code here links it to the other binding-phone fields.
     */
    private String bindingPhoneNum;

    public String getBindingPhoneNum() {
        return bindingPhoneNum;
    }

    public void setBindingPhoneNum(String bindingPhoneNum) {
        this.bindingPhoneNum = bindingPhoneNum;
    }

    private String vipPrice;

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }


    /**
     * Kept as a raw string; unlike the "1" flags above, it has no boolean getter.
     */
    private String is_show_vip_dialog;

    public String getIs_show_vip_dialog() {
        return is_show_vip_dialog;
    }

    public void setIs_show_vip_dialog(String is_show_vip_dialog) {
        this.is_show_vip_dialog = is_show_vip_dialog;
    }

    /**
     * 回到顶部入口
     */
    private String backTopIcon;
    private String backTopUrl;

    public String getBackTopIcon() {
        return backTopIcon;
    }

    public void setBackTopIcon(String backTopIcon) {
        this.backTopIcon = backTopIcon;
    }

    public String getBackTopUrl() {
        return backTopUrl;
    }

    public void setBackTopUrl(String backTopUrl) {
        this.backTopUrl = backTopUrl;
    }

    /**
     * The ad keys below are plain stored strings; their setters neither validate nor store them in
     * preferences.
     */
    private String toutiaoKey;

    public String getToutiaoKey() {
        return toutiaoKey;
    }

    public void setToutiaoKey(String toutiaoKey) {
        this.toutiaoKey = toutiaoKey;
    }

    private String juheKey;

    public String getJuheKey() {
        return juheKey;
    }

    public void setJuheKey(String juheKey) {
        this.juheKey = juheKey;
    }

    private String gdtKey;

    public String getGdtKey() {
        return gdtKey;
    }

    public void setGdtKey(String gdtKey) {
        this.gdtKey = gdtKey;
    }

    private String sougouKey;

    public String getSougouKey() {
        return sougouKey;
    }

    public void setSougouKey(String sougouKey) {
        this.sougouKey = sougouKey;
    }

    private String fengxingAdAppId;

    public String getFengxingAdAppId() {
        return fengxingAdAppId;
    }

    public void setFengxingAdAppId(String fengxingAdAppId) {
        this.fengxingAdAppId = fengxingAdAppId;
    }

    /**
     * vipUrl
     */
    private String vipUrl;

    /**
     * A null or empty value is replaced by a built-in default address and stored back, so after
     * the first call the field is never empty.
     */
    public String getVipUrl() {
        if (TextUtils.isEmpty(vipUrl))
            vipUrl = "https://api.app.example/static/vip/index.html";
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    /**
     * Separate from the provider-specific is_ad_list_flush_* strings above; each is set and read
     * on its own.
     */
    private String is_ad_list_flush;

    public String getIs_ad_list_flush() {
        return is_ad_list_flush;
    }

    public void setIs_ad_list_flush(String is_ad_list_flush) {
        this.is_ad_list_flush = is_ad_list_flush;
    }


    /**
     * The four rightCorIcon* strings describe one bottom-tab icon but are set independently;
     * nothing here checks that they agree.
     */
    private String rightCorIcon;//底部tab的icon

    public String getRightCorIcon() {
        return rightCorIcon;
    }

    public void setRightCorIcon(String rightCorIcon) {
        this.rightCorIcon = rightCorIcon;
    }

    private String rightCorIconType;//底部tab的icon点击事件

    public String getRightCorIconType() {
        return rightCorIconType;
    }

    public void setRightCorIconType(String rightCorIconType) {
        this.rightCorIconType = rightCorIconType;
    }

    private String rightCorIconAdId;//底部tab的icon广告id

    public String getRightCorIconAdId() {
        return rightCorIconAdId;
    }

    public void setRightCorIconAdId(String rightCorIconAdId) {
        this.rightCorIconAdId = rightCorIconAdId;
    }

    private String rightCorIconSucAdId;//底部tab的icon成功后广告id

    public String getRightCorIconSucAdId() {
        return rightCorIconSucAdId;
    }

    public void setRightCorIconSucAdId(String rightCorIconSucAdId) {
        this.rightCorIconSucAdId = rightCorIconSucAdId;
    }


    private String subscripCode; //双微信公众号验证码

    public String getSubscripCode() {
        return subscripCode;
    }

    public void setSubscripCode(String subscripCode) {
        this.subscripCode = subscripCode;
    }


    private String subscripWXURLUrl; //双微信公众号二维码图片地址

    public void setSubscripWXURLUrl(String subscripWXURLUrl) {
        this.subscripWXURLUrl = subscripWXURLUrl;
    }

    public String getSubscripWXURLUrl() {
        return subscripWXURLUrl;
    }

    private RegionShield regionShield; //地区过滤

    public RegionShield getRegionShield() {
        return regionShield;
    }

    public void setRegionShield(RegionShield regionShield) {
        this.regionShield = regionShield;
    }

    /**
     * Starts at -1, outside the documented 0 and 1, so callers can tell a value that was never set
     * from an explicit choice.
     */
    private int adtan = -1;  //广告弹窗 0:不显示  1:显示

    public int getAdtan() {
        return adtan;
    }

    public void setAdtan(int adtan) {
        this.adtan = adtan;
    }

    private String encourageVideoAdType;//激励视频广告类型
    public String getEncourageVideoAdType() {
        return encourageVideoAdType;
    }

    public void setEncourageVideoAdType(String encourageVideoAdType) {
        this.encourageVideoAdType = encourageVideoAdType;
    }

    private int bottomTabVideo;//小视频序号

    public int getBottomTabVideo() {
        return bottomTabVideo;
    }

    public void setBottomTabVideo(int bottomTabVideo) {
        this.bottomTabVideo = bottomTabVideo;
    }

    private String duanjuAdId;

    public String getDuanjuAdId() {
        return duanjuAdId;
    }

    public void setDuanjuAdId(String duanjuAdId) {
        this.duanjuAdId = duanjuAdId;
    }

    private String duanjuBannerAdId;

    public String getDuanjuBannerAdId() {
        return duanjuBannerAdId;
    }

    public void setDuanjuBannerAdId(String duanjuBannerAdId) {
        this.duanjuBannerAdId = duanjuBannerAdId;
    }

    /**
     * duanjuAdMF and duanjuAdJG are boxed Integers, unlike the int fields above, so they are null
     * when never set. Auto-unboxing a null one throws NullPointerException.
     */
    private Integer duanjuAdMF;

    public Integer getDuanjuAdMF() {
        return duanjuAdMF;
    }

    public void setDuanjuAdMF(Integer duanjuAdMF) {
        this.duanjuAdMF = duanjuAdMF;
    }

    private Integer duanjuAdJG;

    public Integer getDuanjuAdJG() {
        return duanjuAdJG;
    }

    public void setDuanjuAdJG(Integer duanjuAdJG) {
        this.duanjuAdJG = duanjuAdJG;
    }

    private String duanjuAdType;

    public String getDuanjuAdType() {
        return duanjuAdType;
    }

    public void setDuanjuAdType(String duanjuAdType) {
        this.duanjuAdType = duanjuAdType;
    }

    /**
     * The getter returns the string unchanged, so callers must handle both the null-or-empty case
     * and "1" themselves.
     */
    private String isShow; //简化模式 空或1:简化模式

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    private String navType; //0:H5底部tab

    public String getNavType() {
        return navType;
    }

    public void setNavType(String navType) {
        this.navType = navType;
    }

    private String about_url; //关于我们

    public String getAbout_url() {
        return about_url;
    }

    public void setAbout_url(String about_url) {
        this.about_url = about_url;
    }

    /**
     * Primitive, so false until set; its accessors are named getIsPullIM and setIsPullIM.
     */
    private boolean isPullIM; //消息推送

    public boolean getIsPullIM() {
        return isPullIM;
    }

    public void setIsPullIM(boolean isPullIM) {
        this.isPullIM = isPullIM;
    }

    /**
     * Starts true, so unlike most boolean switches here it reads as enabled until it is set to
     * false.
     */
    private boolean init_double_push = true; //是否初始化双推

    public boolean getInit_double_push() {
        return init_double_push;
    }

    public void setInit_double_push(boolean init_double_push) {
        this.init_double_push = init_double_push;
    }

}
