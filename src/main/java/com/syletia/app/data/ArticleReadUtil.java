package com.syletia.app.data;

import com.syletia.AppApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 读过的文章 id，列表里读过的标题变灰
 */
public class ArticleReadUtil {

    private static final String KEY_READ = "b_read_articles";

    public static boolean isRead(String articleId) {
        return read().contains(articleId);
    }

    public static void markRead(String articleId) {
        Set<String> ids = read();
        if (articleId != null && ids.add(articleId)) {
            AppApplication.getApp().getAppConfigFile().edit().putStringSet(KEY_READ, ids).commit();
        }
    }

    private static Set<String> read() {
        return new HashSet<String>(AppApplication.getApp().getAppConfigFile().getStringSet(KEY_READ, new HashSet<String>()));
    }
}
