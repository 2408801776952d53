/*
 * Opens one SQLite database, syletia_room.db, lazily on the first getInstance call, and shares its
 * single writable connection between the history DAO and the unlocked-video DAO. OpenHelper
 * creates both tables on the first open. The table names come from the DAOs, whose queries must
 * match the columns created here.
 */
package com.syletia.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syletia.AppApplication;

/**
 * 浏览历史和已解锁视频的本地数据库
 */
public class AppDatabase {

    private static final String DB_NAME = "syletia_room.db";
    private static AppDatabase instance;

    private final UserDao userDao;
    private final VideoAdDao videoAdDao;

    private AppDatabase(Context context) {
        SQLiteDatabase db = new OpenHelper(context.getApplicationContext()).getWritableDatabase();
        userDao = new UserDao(db);
        videoAdDao = new VideoAdDao(db);
    }

    /**
     * synchronized so that concurrent first calls build only one instance; the first call opens
     * the database on the calling thread.
     */
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = new AppDatabase(AppApplication.getApp());
        }
        return instance;
    }

    /**
     * 数据库本身（即这个单例）
     */
    public AppDatabase getDB() {
        return this;
    }

    public UserDao userDao() {
        return userDao;
    }

    public VideoAdDao videoAdDao() {
        return videoAdDao;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // Schema version 1; onUpgrade is empty, so raising this number leaves existing tables
            // unchanged.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + UserDao.TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, history TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + VideoAdDao.TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, newsId INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
