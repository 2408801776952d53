/*
 * Checks and records read article ids through the shared read record store, matching each id
 * exactly in its list.
 */
package com.syletia.app.data;

import com.syletia.view.news.ReadRecordStore;

/**
 * 读过的文章 id（程序的已读记录 ReadRecordStore），列表里读过的标题变灰
 */
public class ArticleReadUtil {

    public static boolean isRead(String articleId) {
        return ReadRecordStore.getInstence().getReadList().contains(articleId);
    }

    public static void markRead(String articleId) {
        ReadRecordStore.getInstence().addId(articleId);
    }
}
