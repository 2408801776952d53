/*
 * Keeps one SQLite database with two tables: editor recommendations stored as raw JSON keyed by a
 * time string, and a set of like or dislike marks per id. A single process-wide instance is
 * created lazily from the application context. Every method opens the database through
 * SQLiteOpenHelper, so warmUp only moves the first creation cost earlier. queryRecommends rebuilds
 * a JSON array from the stored fragments, and updateCache and hasLauded use the laud table as a
 * set.
 */
package com.syletia.app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syletia.AppApplication;

/**
 * 本地缓存库：小编推荐（按时间存 JSON）和点过赞、踩过的内容
 */
public class CacheWarmer extends SQLiteOpenHelper {

    private static CacheWarmer instance;

    /**
     * Synchronized so two threads cannot each create a helper on first use; it is built from the
     * application context, not an activity.
     */
    public static synchronized CacheWarmer getInstance() {
        if (instance == null) {
            instance = new CacheWarmer(AppApplication.getApp());
        }
        return instance;
    }

    private CacheWarmer(Context context) {
        super(context, "app_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE editor_recommend (exact_time TEXT PRIMARY KEY, data TEXT)");
        // The composite key lets one id hold a like row and a dislike row at the same time, but
        // never two rows of the same kind.
        db.execSQL("CREATE TABLE laud (id TEXT NOT NULL, is_like INTEGER NOT NULL, PRIMARY KEY (id, is_like))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 启动时先打开（第一次时建好）缓存库
     */
    public void warmUp() {
        getWritableDatabase();
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * 存一条推荐：insert 为 true 时新加，否则更新已有的同一时间的记录；返回是否写入
     */
    public boolean saveRecommend(String exactTime, String json, boolean insert) {
        ContentValues values = new ContentValues();
        values.put("exact_time", exactTime);
        values.put("data", json);
        SQLiteDatabase db = getWritableDatabase();
        if (insert) {
            // insert returns -1 on failure, including when a row with the same exact_time already
            // exists and breaks the primary key.
            return db.insert("editor_recommend", null, values) != -1;
        }
        // Returns false when no row has that time; nothing is created in that case.
        return db.update("editor_recommend", values, "exact_time = ?", new String[]{exactTime}) > 0;
    }

    /**
     * 从最新的起跳过 offset 条、最多 count 条推荐，按时间从早到晚拼成 JSON 数组；没有时为 null
     */
    public String queryRecommends(int offset, int count) {
        // The limit string "offset,count" is SQLite's LIMIT offset, count form, applied after
        // sorting newest first.
        Cursor cursor = getReadableDatabase().query("editor_recommend", new String[]{"data"}, null, null, null, null,
                "exact_time DESC", offset + "," + count);
        StringBuilder json = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                // Rows arrive newest first and each one is put in front, so the array ends oldest
                // first: rows t3, t2, t1 become "t1,t2,t3". Each stored value must itself be a
                // JSON value to form a valid array.
                json.insert(0, json.length() == 0 ? cursor.getString(0) : cursor.getString(0) + ",");
            }
        } finally {
            cursor.close();
        }
        // Returns null rather than "[]" when nothing matched, for example when offset is past the
        // last row.
        return json.length() == 0 ? null : "[" + json + "]";
    }

    /**
     * 记下（add 为 true）或去掉对 id 的赞（like 为 true）或踩
     */
    public void updateCache(boolean add, String id, boolean like) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {id, like ? "1" : "0"};
        if (add) {
            // INSERT OR IGNORE makes a repeated add harmless; the same mark stays a single row.
            db.execSQL("INSERT OR IGNORE INTO laud (id, is_like) VALUES (?, ?)", args);
        } else {
            // Removing a mark that does not exist changes nothing.
            db.delete("laud", "id = ? AND is_like = ?", args);
        }
    }

    /**
     * True only when the exact (id, kind) mark exists; a like mark does not count as a dislike.
     */
    public boolean hasLauded(String id, boolean like) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM laud WHERE id = ? AND is_like = ?",
                new String[]{id, like ? "1" : "0"});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
