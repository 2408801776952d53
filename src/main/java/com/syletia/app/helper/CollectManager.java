package com.syletia.app.helper;

import com.syletia.AppApplication;
import com.syletia.app.bean.news.NewsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本机收藏的文章 id，新收藏的排在前面，存在配置文件里
 */
public class CollectManager {

    private static final String KEY_COLLECTIONS = "b_collections";

    private static CollectManager instance;

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    public boolean isCollected(String articleId) {
        return read().contains(articleId);
    }

    /**
     * 收藏，已收藏时返回 false
     */
    public boolean addCollect(String articleId) {
        List<String> ids = read();
        if (articleId == null || ids.contains(articleId)) {
            return false;
        }
        ids.add(0, articleId);
        write(ids);
        return true;
    }

    /**
     * 取消收藏，未收藏时返回 false
     */
    public boolean removeCollect(String articleId) {
        List<String> ids = read();
        if (!ids.remove(articleId)) {
            return false;
        }
        write(ids);
        return true;
    }

    /**
     * 从第 offset 条起最多 count 条收藏
     */
    public List<NewsEntity> getCollections(int offset, int count) {
        List<String> ids = read();
        List<NewsEntity> list = new ArrayList<NewsEntity>();
        for (int i = offset; i < ids.size() && i < offset + count; i++) {
            NewsEntity entity = new NewsEntity();
            entity.setArticleId(ids.get(i));
            list.add(entity);
        }
        return list;
    }

    private List<String> read() {
        String saved = AppApplication.getApp().getStringInConfigFile(KEY_COLLECTIONS, "");
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(saved.split(",")));
    }

    private void write(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        AppApplication.getApp().saveStringInConfigFile(KEY_COLLECTIONS, sb.toString());
    }
}
