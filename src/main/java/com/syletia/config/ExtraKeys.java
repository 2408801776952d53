/*
 * String key constants live in the nested Keys class, and the outer class copies three of them.
 * Reading an outer field first initializes Keys. The copy is taken only once, so a later
 * reassignment of a Keys field does not reach the outer field.
 */
package com.syletia.config;

public class ExtraKeys {
    public static String cashKey = Keys.cashKey, goldKey = Keys.goldKey, expressAdIdKey = Keys.expressAdIdKey;
    public static class Keys {
        public static String newsKey = "news";
        public static String isBecameBackgroundKey = "isBecameBackground";
        public static String isMarketAdKey = "isMarketAd";
        public static String recommendControlKey = "recommendControl";//推荐阅读
        public static String commentControlKey = "commentControl";//王牌评论
        public static String phoneStateKey = "phoneState";//手机状态
        public static String writeStorageKey = "writeStorage";//写权限
        public static String scoreKey = "score";//用户分数
        public static String goldKey = "gold";//用金币记录
        public static String goldVideoKey = "goldVideo";//用金币记录
        public static String cashKey = "cash";
        public static String isOriginalKey = "isOriginal";//是否是原创
        public static String isPushKey = "isPush";
        public static String userPageH5Key = "userPageH5";
        public static String urlKey = "url";
        public static String fromWidgetKey = "fromWidget";//是否来自widget
        public static String expressAdIdKey = "express_ad_id";
    }
}
