/*
 * A process-wide singleton that opens the greenDAO database on first use. It finds favourites by
 * type and content id, and tracks which news and image-set ids have already been shown. Those ids
 * live in an extra two-column table created next to the generated tables and reached with raw
 * SQLite calls. hasLoadNews both filters and records, while hasLoadImgs only filters, so image-set
 * ids are recorded only when saveNewsList runs afterwards.
 */
package com.syletia.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syletia.AppApplication;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsEntity;
import com.syletia.greendao.bean.GDSaveBean;
import com.syletia.greendao.gen.DaoMaster;
import com.syletia.greendao.gen.DaoSession;
import com.syletia.greendao.gen.GDSaveBeanDao;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库入口：收藏、点赞记录，以及已加载过的新闻/图集 id（下拉刷新时用来挑出新内容）。
 * 所有查询同步执行，结果在调用者的线程上交给回调。
 */
public class GreenDaoManager {

    private static final String DB_NAME = "syletia_greendao.db";
    private static final int TYPE_NEWS = 1;
    private static final int TYPE_IMAGES = 3;
    /** 已加载过的内容 id 表，type 区分新闻（1）和图集（3） */
    private static final String LOADED_TABLE = "LOADED_ID";

    private static GreenDaoManager instance;

    /**
     * Created on the first getSession call and kept from then on.
     */
    private DaoSession session;

    public interface OnFindGDDataListener<T> {
        void onSuccess(List<T> list);
    }

    public interface QueryDBCallBack2 {
        void onSuccess(List<NewsEntity> list);
    }

    public interface QueryDBCallBack3 {
        void onSuccess(List<ImgList> list);
    }

    private GreenDaoManager() {
    }

    /**
     * Synchronized so concurrent first calls create only one manager.
     */
    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first calls open only one helper and one session.
     */
    public synchronized DaoSession getSession() {
        if (session == null) {
            // The anonymous helper adds the seen-id table to the generated schema.
            Database db = new DaoMaster.OpenHelper(AppApplication.getApp(), DB_NAME) {
                @Override
                public void onCreate(Database db) {
                    super.onCreate(db);
                    // Runs only when the database file is first created; the (ID, TYPE) key lets
                    // the same id be recorded once as news and once as an image set.
                    db.execSQL("CREATE TABLE IF NOT EXISTS \"" + LOADED_TABLE + "\" ("
                            + "\"ID\" TEXT NOT NULL,"
                            + "\"TYPE\" INTEGER NOT NULL,"
                            + "PRIMARY KEY (\"ID\", \"TYPE\"))");
                }
            }.getWritableDb();
            // newSession() uses the session identity scope.
            session = new DaoMaster(db).newSession();
        }
        return session;
    }

    /**
     * 查找类型为 allType、内容 id 为 id 的收藏
     */
    public void findSaveBeanById(int allType, String id, OnFindGDDataListener<GDSaveBean> listener) {
        List<GDSaveBean> result = new ArrayList<GDSaveBean>();
        try {
            // allType is stored as text, so the int becomes its decimal string before comparing,
            // e.g. 3 becomes "3"; on an error the listener gets an empty list.
            result = getSession().getGDSaveBeanDao().queryBuilder()
                    .where(GDSaveBeanDao.Properties.AllType.eq(String.valueOf(allType)),
                            GDSaveBeanDao.Properties.Id.eq(id))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * 记下已加载的 id：isNews 为 true 时是新闻，否则是图集
     */
    public void saveNewsList(Context context, List<NewsEntity> list, boolean isNews) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        for (NewsEntity entity : list) {
            if (entity != null) {
                // Null entries are skipped; each id is stored as the decimal string of getId.
                ids.add(String.valueOf(entity.getId()));
            }
        }
        // Ids already recorded for this type are ignored by the insert in saveIds.
        saveIds(ids, isNews ? TYPE_NEWS : TYPE_IMAGES);
    }

    /**
     * 从 list 中挑出没有加载过的新闻交给回调，并把它们记为已加载
     */
    public void hasLoadNews(Context context, List<NewsEntity> list, QueryDBCallBack2 callBack) {
        List<NewsEntity> fresh = new ArrayList<NewsEntity>();
        List<String> freshIds = new ArrayList<String>();
        if (list != null) {
            for (NewsEntity entity : list) {
                if (entity == null) {
                    continue;
                }
                String id = String.valueOf(entity.getId());
                // One query per entity; a duplicate id inside list counts as new both times,
                // because recording happens only after the loop.
                if (!isLoaded(id, TYPE_NEWS)) {
                    fresh.add(entity);
                    freshIds.add(id);
                }
            }
        }
        // Recording comes before the callback, so a second call with the same list delivers an
        // empty list.
        saveIds(freshIds, TYPE_NEWS);
        if (callBack != null) {
            callBack.onSuccess(fresh);
        }
    }

    /**
     * 从 list 中挑出没有加载过的图集交给回调（调用方随后用 saveNewsList 记下它们）
     */
    public void hasLoadImgs(Context context, List<ImgList> list, QueryDBCallBack3 callBack) {
        List<ImgList> fresh = new ArrayList<ImgList>();
        if (list != null) {
            for (ImgList item : list) {
                // Checks only; nothing is recorded here.
                if (item != null && !isLoaded(String.valueOf(item.getId()), TYPE_IMAGES)) {
                    fresh.add(item);
                }
            }
        }
        if (callBack != null) {
            callBack.onSuccess(fresh);
        }
    }

    private boolean isLoaded(String id, int type) {
        // The seen-id table has no generated Dao, so the raw SQLiteDatabase behind the session's
        // standard database is used.
        SQLiteDatabase db = (SQLiteDatabase) getSession().getDatabase().getRawDatabase();
        Cursor cursor = db.query(LOADED_TABLE, new String[]{"ID"}, "\"ID\" = ? AND \"TYPE\" = ?",
                new String[]{id, String.valueOf(type)}, null, null, null);
        try {
            // True when at least one row matches; the cursor is closed in every case.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private void saveIds(List<String> ids, int type) {
        if (ids.isEmpty()) {
            return;
        }
        SQLiteDatabase db = (SQLiteDatabase) getSession().getDatabase().getRawDatabase();
        // One transaction for the batch, so the inserts are committed together.
        db.beginTransaction();
        try {
            for (String id : ids) {
                ContentValues values = new ContentValues();
                values.put("ID", id);
                values.put("TYPE", type);
                // CONFLICT_IGNORE skips an id already present for this type instead of failing.
                db.insertWithOnConflict(LOADED_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            // Without this mark, endTransaction would roll back every insert.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
