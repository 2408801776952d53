package com.syletia.utils;

/**
 * 统计：分享、资讯点击、第三方登录，经EventTracker上报
 */
public class StatisticsManager {
    /** Type of a news click, passed to statisticsNews. */
    public static final int STATISTICS_NEWS_TYPE = 1;

    private static StatisticsManager instance;

    public static synchronized StatisticsManager getInstence() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * @param platform 分享平台，如1新浪微博、4 QQ、5 QQ空间
     * @param state    0开始 1成功 2失败
     */
    public void share(int platform, int state) {
        EventTracker.event("share", platform + "_" + state);
    }

    public void statisticsNews(int type, String newsId) {
        EventTracker.event("news", type + "_" + newsId);
    }

    /**
     * @param loginType 帐号的登录方式
     * @param state     1成功
     */
    public void thLogin(String loginType, int state) {
        EventTracker.event("th_login", loginType + "_" + state);
    }
}
