/*
 * Keeps the current user's saved articles as GDSaveBean rows of type "1" in the local greenDAO
 * database. addCollect and removeCollect first look the article up through find, which calls
 * GreenDaoManager.findSaveBeanById and gathers what its listener reports. The add and cancel
 * variants all lead to these two methods. getCollections pages through the same rows, newest
 * first, and rebuilds NewsEntity objects from the JSON stored in each row.
 */
package com.syletia.app.helper;

import com.alibaba.fastjson.JSON;
import com.syletia.AppApplication;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.greendao.GreenDaoManager;
import com.syletia.greendao.bean.GDSaveBean;
import com.syletia.greendao.gen.GDSaveBeanDao;
import com.syletia.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的文章：程序本地库里的收藏（GDSaveBean，类型 1 文章），新收藏的排在前面
 */
public class CollectManager {

    /**
     * Created lazily; getInstance is synchronized so two threads cannot each build an instance.
     */
    private static CollectManager instance;

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    public boolean isCollected(String articleId) {
        return !find(articleId).isEmpty();
    }

    /**
     * 收藏，已收藏时返回 false。行的键和程序的一样：文章 id + 用户 id + 1230000，data 是这一行的 JSON
     */
    public boolean addCollect(String articleId) {
        // A null id, or an article that is already saved, returns false without writing to the
        // database.
        if (articleId == null || isCollected(articleId)) {
            return false;
        }
        String userId = AppApplication.getApp().getUserId_2();
        // Key example: article "15" for user "200" gives 15 + 200 + 1230000 = 1230215.
        // insertOrReplace below overwrites any row that already holds that key.
        GDSaveBean bean = new GDSaveBean(ParseUtils.toLong(articleId) + ParseUtils.toLong(userId) + 1230000L,
                articleId, userId, System.currentTimeMillis(), null, "1");
        // The JSON is built before setData runs, so it serializes the bean as it was constructed
        // above.
        bean.setData(JSON.toJSONString(bean));
        GreenDaoManager.getInstance().getSession().getGDSaveBeanDao().insertOrReplace(bean);
        return true;
    }

    /** 同 addCollect */
    public boolean add(String articleId) {
        return addCollect(articleId);
    }

    /**
     * 取消收藏，未收藏时返回 false
     */
    public boolean removeCollect(String articleId) {
        List<GDSaveBean> saved = find(articleId);
        if (saved.isEmpty()) {
            return false;
        }
        GreenDaoManager.getInstance().getSession().getGDSaveBeanDao().deleteInTx(saved);
        return true;
    }

    /** 同 removeCollect */
    public boolean cancel(String articleId) {
        return removeCollect(articleId);
    }

    public boolean cancelCollect(String articleId) {
        return removeCollect(articleId);
    }

    public boolean deleteCollection(String articleId) {
        return removeCollect(articleId);
    }

    /**
     * 当前用户的收藏，从第 offset 条起最多 count 条
     */
    public List<NewsEntity> getCollections(int offset, int count) {
        // Only the current user's type "1" rows are read, sorted by Time descending. With offset
        // 20 and count 10 this returns the 21st to 30th newest saves.
        List<GDSaveBean> saved = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao().queryBuilder()
                .where(GDSaveBeanDao.Properties.DbTag.eq(AppApplication.getApp().getUserId_2()),
                        GDSaveBeanDao.Properties.AllType.eq("1"))
                .orderDesc(GDSaveBeanDao.Properties.Time).offset(offset).limit(count).list();
        List<NewsEntity> list = new ArrayList<NewsEntity>();
        for (GDSaveBean bean : saved) {
            // Each row's data is parsed as the program's NewsEntity and then converted with
            // NewsEntity.from.
            list.add(NewsEntity.from(JSON.parseObject(bean.getData(), com.syletia.bean.NewsEntity.class)));
        }
        return list;
    }

    private List<GDSaveBean> find(String articleId) {
        // found is final so the anonymous listener can fill it. Callers read it right after
        // findSaveBeanById returns; 1 is the type passed as the first argument.
        final List<GDSaveBean> found = new ArrayList<GDSaveBean>();
        GreenDaoManager.getInstance().findSaveBeanById(1, articleId, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> list) {
                found.addAll(list);
            }
        });
        return found;
    }
}
