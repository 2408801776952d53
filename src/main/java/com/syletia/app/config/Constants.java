/*
 * Collects the string keys used to store and read values in the app's config file, grouped by
 * feature. Only the names live here; each caller decides the value type it stores. SIGN_DATE ends
 * with an underscore because callers append to it to form the full key.
 */
package com.syletia.app.config;
import com.syletia.AppApplication;

/**
 * 配置文件（AppApplication.getAppConfigFile）里的键
 */
public class Constants {
    // 启动配置
    public static final String SHOW_BOTTOM_IMG = "show_bottom_img";
    /**
     * Stored values are found only by these exact strings, so changing a key's text leaves
     * anything saved under the old text unreachable.
     */
    public static final String AD_RATIO = "ad_ratio";
    public static final String PRELOAD_AD_ID = "preload_ad_id";
    public static final String AGREEMENT_URL = "agreement_url";
    public static final String USER_AGREEMENT_URL = "user_agreement_url";
    public static final String PRIVATE_AGREEMENT_URL = "private_agreement_url";
    public static final String ABOUT_URL = "about_url";
    public static final String MENU_ITEM = "menu_item";
    public static final String PUSH_EXPIRE_TIME = "push_expire_time";
    public static final String START_IMG = "start_img";
    public static final String CHANNEL_DATA = "channel_data";
    public static final String AD_UPTIME = "ad_uptime";
    public static final String AD_LIST = "ad_list";
    public static final String LAST_LAUNCH_DAY = "last_launch_day";
    public static final String ORIENTATION_SWITCH = "orientation_switch";
    // 推送
    public static final String PUSH_MESSAGE_KEY = "push_message";
    // 任务中心
    public static final String SIGN_DATE = "sign_date_";
    public static final String ADJUTANT_TYPE = "adjutant_type";
    public static final String ADJUTANT_DATE = "adjutant_date";
    // 引导、提示
    public static final String KEY_MY_HOMEPAGE_GUIDE = "my_homepage_guide";
    /**
     * The constant name and the key text differ ("detail_guide_shown"), so search for the string
     * when tracing stored values.
     */
    public static final String KEY_GUIDE_SHOWN = "detail_guide_shown";
    public static final String KEY_SHOW_COMMENT_GUIDE = "show_comment_guide";
    public static final String KEY_EDITOR_RECOMMEND_CLEARED = "editor_recommend_cleared";
    // 发帖草稿
    public static final String PREF_TITLE = "post_draft_title";
    /**
     * A post draft is spread over three keys; restoring it reads all three, and clearing it must
     * remove all three.
     */
    public static final String PREF_CONTENT = "post_draft_content";
    public static final String PREF_IMAGES = "post_draft_images";
}
