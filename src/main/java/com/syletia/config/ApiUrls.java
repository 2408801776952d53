/*
 * Holds the app's endpoint addresses as static strings and builds the common parameters that go
 * with requests. Many addresses are completed at class load by appending publicParams. Others end
 * in a bare key such as "&page=", or carry String.format slots that a caller or one of the getters
 * here must fill. The two addPublicParams overloads put the same common fields into a request
 * body, and they read login state, province and device data at each call rather than once at load.
 * getNewsDetailsUrl and getEarnListUrl take a value read through SharePrefUtils under a key, and
 * fall back to the built-in page when none is stored.
 */
package com.syletia.config;

import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.syletia.AppApplication;
import com.syletia.utils.ActivityTimeTracker;
import com.syletia.utils.AppUtils;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.http.ApiParams;

/**
 * 所有接口
 */
public class ApiUrls {
    public static String vipUrl = "https://api.app-service.example/static/vip/index.html";//VIP用户
    public static String copyTipUrl = "https://s-app.app-service.example/static/copytip/copytip.html";//复制提示
    public static String operationCenterImgUrl = "https://s-app.app-service.example/api/images/201512/operation_center.png";
    /**
     * Evaluated once when the class loads, so the version code, version name and SDK level are
     * fixed for the process. Static fields initialize in textual order, so this must stay above
     * every field that appends it.
     */
    public static String publicParams = "plat=android&proct=mierapp&versioncode=" + AppUtils.getVersionCode() + "&apiCode=7&os_sdk=" + Build.VERSION.SDK + "&app_version=" + AppUtils.getVersionName();
    /**
     * messageUrl and shareDownloadUrl end in "?" without publicParams, so the caller appends the
     * whole query itself.
     */
    public static String messageUrl = "https://api.app-service.example/api/2.0.3/message/index.php?";
    public static String startImgAdUrl = "https://api.app-service.example/api/2.0.3/start_img_ad.php";
    public static String appsUrl = "https://api.app-service.example/api/apps/index.php";
    public static String iconUrl = "https://s-app.app-service.example/api/images/icon.png";
    public static String shareDownloadUrl = "https://s-app.app-service.example/api/2.0.3/share_download.html?";

    /**
     * The %s takes a user id through String.format. publicParams follows it with no further slots,
     * so exactly one argument is needed.
     */
    public static String drawIndexUrl = "https://api.app-service.example/api/2.0.3/draw/index.php?s=/Index/index&uid=%s&" + publicParams;
    /**
     * Unlike drawIndexUrl, the user id is appended directly after "uid=", and no common parameters
     * are added.
     */
    public static String drawMiUrl = "https://api.app-service.example/api/2.0.3/draw/index.php?s=/Mi/index&uid=";
    /**
     * The %s takes the addemo value through String.format.
     */
    public static String channelDataUrl = "https://api.app-service.example/api/2.0.3/channel_data.php?addemo=%s&" + publicParams;

    /**
     * Two %d slots, filled by getNewsList with the list type and then the page. The field is
     * private, so callers must go through that getter.
     */
    private static final String newsListUrl = "https://api.app-service.example/api/2.0.3/newlist.php?list=%d&page=%d&" + publicParams;

    /**
     * Callers append the page number directly after the trailing key, and for picArcUrl the id.
     */
    public static String picListUrl = "https://api.app-service.example/api/2.0.3/pic_list.php?" + publicParams + "&page=";
    public static String picArcUrl = "https://api.app-service.example/api/2.0.3/pic_arc.php?" + publicParams + "&id=";
    public static String wapArticleUrl = "http://wap.app-service.example/article/view/aid.html";
    public static String wapWeizhuanUrl = "http://wap.app-service.example/weizhuan/index.html";
    public static String mapGeocoderUrl = "http://api.map.baidu.com/geocoder";

    //社区API地址.
    public static String boardCountUrl = "http://api.bbs.app-service.example/api/quanzi/boardCount.php?" + publicParams;
    public static String threadJsonUrl = "http://api.bbs.app-service.example/api/quanzi/thread_json.php?" + publicParams;
    public static String viewThreadJsonUrl = "http://api.bbs.app-service.example/api/quanzi/viewthread_json.php?" + publicParams;
    public static String feedbackUrl = "http://api.bbs.app-service.example/api/quanzi/feedback.php?" + publicParams;
    public static String postReplyUrl = "http://api.bbs.app-service.example/api/quanzi/post_reply.php?" + publicParams;
    public static String reportCommentUrl = "http://api.bbs.app-service.example/api/quanzi/reportComment.php?" + publicParams;
    public static String hotThreadUrl = "http://api.bbs.app-service.example/api/quanzi/hot_thread.php?" + publicParams;
    public static String bbsApiIndexUrl = "http://api.bbs.app-service.example/api/index.php";
    /**
     * Takes a %s user id and then a %d page. Passing a non-integer page makes String.format throw
     * IllegalFormatConversionException.
     */
    public static String myThreadPagedJsonUrl = "http://api.bbs.app-service.example/api/quanzi/mythread_json.php?uid=%s&page=%d&" + publicParams;
    /**
     * The same script with no query at all, so callers must supply every parameter, common ones
     * included.
     */
    public static String myThreadJsonUrl = "http://api.bbs.app-service.example/api/quanzi/mythread_json.php";
    /**
     * Three %s slots, filled in the order tid, fid, uid.
     */
    public static String deleteThreadUrl = "http://api.bbs.app-service.example/api/quanzi/delete_thread.php?tid=%s&fid=%s&uid=%s&" + publicParams;
    public static String editImgUrl = "https://api.bbs.app-service.example/api/2.0.3/edit_img.php?" + publicParams;
    public static String bbsIndexUrl = "http://api.bbs.app-service.example/api/index.php";

    //社区新增内容
    public static String goodsListUrl = "http://api.bbs.app-service.example/api/2.0.3/app_goods_list.php?" + publicParams + "&page=";
    /**
     * A key-only fragment for adding a category to a goods list address; the category value goes
     * directly after it.
     */
    public static String catParam = "&cat=";
    public static String goodsShowUrl = "http://api.bbs.app-service.example/api/2.0.3/app_goods_show.php?" + publicParams + "&id=";
    public static String attachmentsUrl = "http://api.bbs.app-service.example/attachments/";
    public static String integralExchangeUrl = "http://api.bbs.app-service.example/api/2.0.3/app_integral_exchange.php?" + publicParams;


    /**
     * These bonus endpoints are complete with publicParams and have no slots to fill.
     */
    public static String exchangeDetailsUrl = "https://api.app-service.example/api/bonus/exchangedetails.php?" + publicParams;
    public static String walletBalanceUrl = "https://api.app-service.example/api/bonus/walletbalance.php?" + publicParams;
    public static String accountBindUrl = "https://api.app-service.example/api/bonus/accountbinde.php?" + publicParams;
    public static String redEnvelopeUrl = "https://api.app-service.example/api/bonus/redenvelope.php?" + publicParams;
    public static String helpfulUrl = "https://api.app-service.example/api/bonus/helpful.php?" + publicParams;
    /**
     * Carries its own fixed query with different proct and apiCode values, and does not append
     * publicParams.
     */
    public static String toutiaoAppUrl = "http://api.partner-service.example/api/app/app_json.php?plat=android&proct=tiantiantansuo_app&apiCode=4";

    /**
     * Holds the same text as helpfulUrl but is a separate field, so reassigning one leaves the
     * other unchanged.
     */
    public static String helpfulUrlAlt = "https://api.app-service.example/api/bonus/helpful.php?" + publicParams;
    /**
     * Ends with "location=", so the caller appends the coordinate text; mapGeocoderUrl above has
     * no query.
     */
    public static String mapLocationUrl = "http://api.map.baidu.com/geocoder?location=";
    public static String militaryRankUrl = "https://s-app.app-service.example/static/military_rank/index.html";
    /**
     * Copies the reference at load, so assigning militaryRankUrl later changes neither militaryUrl
     * nor RANK_DETAILS_URL.
     */
    public static String militaryUrl = militaryRankUrl;//用户中心菜单下发的军衔地址
    public static String RANK_DETAILS_URL = militaryRankUrl;//军衔等级说明
    /**
     * Takes editImgUrl's value as it was at initialization, under the same copy-at-load rule.
     */
    public static String UPLOAD_AVATAR_URL = editImgUrl;//修改头像
    /**
     * Takes a %s sid and then a %d page, filled by getTopicList.
     */
    private static final String topicListUrl = "https://api.app-service.example/api/2.0.3/topic_list.php?sid=%s&page=%d&" + publicParams;

    /**
     * Returns quietly on a null params object. User id, vip, province and launch count are read at
     * each call, so they follow login and location changes, unlike publicParams.
     */
    public static void addPublicParams(ApiParams params) {
        if (params == null) return;
        params.addBodyParameter("plat", "android");
        params.addBodyParameter("proct", "mierapp");
        params.addBodyParameter("versioncode", "" + AppUtils.getVersionCode());
        params.addBodyParameter("apiCode", "7");
        params.addBodyParameter("os_sdk", Build.VERSION.SDK);
        params.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
        // Logged-in users send the vip value from their user info; everyone else sends "0".
        if (AppApplication.getApp().isLogin())
            params.addBodyParameter("vip", AppApplication.getApp().getUserInfo().getVip());
        else
            params.addBodyParameter("vip", "0");
        params.addBodyParameter("device_uuid", AppUtils.getIdentification());
        params.addBodyParameter("os_version", Build.MODEL + "," + Build.VERSION.RELEASE);
        params.addBodyParameter("app_version", AppUtils.getVersionName());
        params.addBodyParameter("app_channel", ChannelUtils.getChannelName(AppApplication.getApp()));
        // The first access to AppConfig2 initializes that class, and its static paths call
        // AppApplication.getApp().getFilesDir(), so the application must already be available.
        params.addBodyParameter("province", com.syletia.config.AppConfig2.province);
        params.addBodyParameter("apps", "2");
        // Only this overload sends lunchCount.
        params.addBodyParameter("lunchCount", ActivityTimeTracker.getInstence().getLunchTime());
    }

    /**
     * Sends the same fields as the ApiParams overload, except that lunchCount is left out and an
     * empty channel name is replaced.
     */
    public static void addPublicParams(RequestParams params) {
        if (params == null) return;
        params.addBodyParameter("plat", "android");
        params.addBodyParameter("proct", "mierapp");
        params.addBodyParameter("versioncode", "" + AppUtils.getVersionCode());
        params.addBodyParameter("apiCode", "7");
        params.addBodyParameter("os_sdk", Build.VERSION.SDK);
        params.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
        if (AppApplication.getApp().isLogin())
            params.addBodyParameter("vip", AppApplication.getApp().getUserInfo().getVip());
        else
            params.addBodyParameter("vip", "0");
        params.addBodyParameter("device_uuid", AppUtils.getIdentification());
        params.addBodyParameter("os_version", Build.MODEL + "," + Build.VERSION.RELEASE);
        params.addBodyParameter("app_version", AppUtils.getVersionName());
        String appChannel = ChannelUtils.getChannelName(AppApplication.getApp());
        // TextUtils.isEmpty covers both null and "", so a build with no channel name sends
        // app_channel=channel_default.
        params.addBodyParameter("app_channel", TextUtils.isEmpty(appChannel) ? "channel_default" : appChannel);
        params.addBodyParameter("province", com.syletia.config.AppConfig2.province);
        params.addBodyParameter("apps", "2");
    }

    public static String getTopicList(String topicId, int page) {
        // For example, getTopicList("12", 3) produces sid=12&page=3, followed by the common
        // parameters.
        return String.format(topicListUrl, topicId, page);
    }

    public static String getNewsList(int type, int page) {
        // For example, getNewsList(2, 1) produces list=2&page=1, followed by the common
        // parameters.
        return String.format(newsListUrl, type, page);
    }

    public static String getNewsDetailsUrl(String id) {
        // Uses the stored template if one exists, else wapArticleUrl, and swaps the first "aid"
        // for the id. With the default template and id "88", the path ending aid.html becomes
        // 88.html. replaceFirst reads its replacement as a pattern, so a $ or \ in the id is taken
        // as a group reference or escape, not literally.
        return SharePrefUtils.getSharePf("nes_detail_url", wapArticleUrl).replaceFirst("aid", id);
    }

    public static String getEarnListUrl() {
        // Returns the stored address if there is one, else wapWeizhuanUrl.
        return SharePrefUtils.getSharePf("earn_list_url", wapWeizhuanUrl);
    }
}
