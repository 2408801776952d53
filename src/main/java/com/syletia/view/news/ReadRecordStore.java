/*
 * Keeps one process-wide list of read news ids, stored in shared preferences as a comma-joined
 * string, loaded on first access and capped at the newest 500.
 */
package com.syletia.view.news;

import android.text.TextUtils;

import com.syletia.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已读新闻的 id 记录（列表中已读条目置灰用），保存在 SharePrefUtils 中，只保留最近 MAX_COUNT 条
 */
public class ReadRecordStore {

    private static final String KEY = "read_news_ids";
    private static final int MAX_COUNT = 500;

    private static ReadRecordStore instance;
    private List<String> readIds;

    private ReadRecordStore() {
    }

    public static synchronized ReadRecordStore getInstence() {
        if (instance == null) {
            instance = new ReadRecordStore();
        }
        return instance;
    }

    public synchronized List<String> getReadList() {
        // Read from preferences only once; after that the in-memory list is used, and every addId
        // rewrites the whole string.
        if (readIds == null) {
            readIds = new ArrayList<String>();
            String saved = SharePrefUtils.getSharePf(KEY, "");
            if (!TextUtils.isEmpty(saved)) {
                for (String id : saved.split(",")) {
                    if (!TextUtils.isEmpty(id)) {
                        readIds.add(id);
                    }
                }
            }
        }
        // Callers get the live list, not a copy.
        return readIds;
    }

    public synchronized void addId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<String> list = getReadList();
        if (list.contains(id)) {
            return;
        }
        list.add(id);
        // The oldest ids sit at the front, so adding a 501st id drops the first one.
        while (list.size() > MAX_COUNT) {
            list.remove(0);
        }
        SharePrefUtils.saveSharePf(KEY, TextUtils.join(",", list));
    }
}
