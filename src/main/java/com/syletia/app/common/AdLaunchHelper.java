/*
 * Maps article type codes to detail activities and starts them from a news entity. detailPage is
 * the single lookup: getStyle and its two aliases return the activity's simple class name, and
 * openNews builds the Intent. An ad goes to WebActivity with its jump url; any other entity goes
 * to its mapped page and is marked read. Both paths send the same id, source and serialId extras.
 */
package com.syletia.app.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.data.ArticleReadUtil;
import com.syletia.app.view.main.topic.PostDetailActivity;
import com.syletia.app.view.newsdetail.GameDetailActivity;
import com.syletia.app.view.newsdetail.ImageDetailActivity;
import com.syletia.app.view.newsdetail.NewsDetailActivity;
import com.syletia.app.view.newsdetail.VideoDetailActivity;
import com.syletia.app.view.user.userinfo.activity.WebActivity;

/**
 * 按文章类型打开详情页：1、15、17 文章，2 图集，3、12 视频，8 游戏，21 帖子，16、20 网页；广告打开它的地址
 */
public class AdLaunchHelper {

    /**
     * 能打开的类型对应的详情页，其它类型为 null
     */
    public static String getStyle(String articleType) {
        Class<?> page = detailPage(articleType);
        // Returns a class simple name such as "NewsDetailActivity" for "1", not a class or route
        // object.
        return page == null ? null : page.getSimpleName();
    }

    /** 同 getStyle */
    public static String getArticleRoute(String articleType) {
        return getStyle(articleType);
    }

    public static String getArticleTypeName(String articleType) {
        return getStyle(articleType);
    }

    private static Class<?> detailPage(String articleType) {
        // Needed because a switch on a null String throws NullPointerException.
        if (articleType == null) {
            return null;
        }
        // Codes are matched as exact strings, so " 1" or "01" fall through to default and give
        // null.
        switch (articleType) {
            case "1":
            case "15":
            case "17":
                return NewsDetailActivity.class;
            case "2":
                return ImageDetailActivity.class;
            case "3":
            case "12":
                return VideoDetailActivity.class;
            case "8":
                return GameDetailActivity.class;
            case "21":
                return PostDetailActivity.class;
            case "16":
            case "20":
                return WebActivity.class;
            default:
                return null;
        }
    }

    /**
     * 打开 entity 的详情页（parameter1 文章 id，parameter2 入口 source），打不开时返回 false
     */
    public static boolean openNews(NewsEntity entity, Activity activity, String source) {
        if (entity == null) {
            return false;
        }
        Intent intent = new Intent();
        // The ad check comes first, so an ad entity opens its jump url whatever its article type
        // is.
        if (entity.getNativeAd() != null) {
            if (TextUtils.isEmpty(entity.getNativeAd().getJumpUrl())) {
                return false;
            }
            // For an ad, parameter1 and serialId still come from the entity, and nothing is marked
            // read.
            intent.setClass(activity, WebActivity.class);
            intent.putExtra("url", entity.getNativeAd().getJumpUrl());
        } else {
            Class<?> page = detailPage(entity.getArticleType());
            if (page == null) {
                return false;
            }
            intent.setClass(activity, page);
            // The entity's jump url is sent for every mapped type, including "16" and "20", which
            // open WebActivity.
            intent.putExtra("url", entity.getJumpUrl());
            // Marked read before startActivity, so the mark stays even if starting the activity
            // throws.
            ArticleReadUtil.markRead(entity.getArticleId());
        }
        intent.putExtra("parameter1", entity.getArticleId());
        intent.putExtra("parameter2", source);
        intent.putExtra("serialId", entity.getSerialId());
        activity.startActivity(intent);
        // True only means the Intent was passed to startActivity.
        return true;
    }

    /** 同 openNews */
    public static boolean openArticle(NewsEntity entity, Activity activity, String source) {
        return openNews(entity, activity, source);
    }
}
