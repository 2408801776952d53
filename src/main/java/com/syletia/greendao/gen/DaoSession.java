package com.syletia.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开本地数据库并持有各表的 Dao
 */
public class DaoSession {

    /** 已加载过的内容 id 表，type 区分新闻（1）和图集（3） */
    public static final String LOADED_TABLE = "LOADED_ID";

    private final SQLiteDatabase db;
    private final GDSaveBeanDao gdSaveBeanDao;
    private final GDUserPraiseDao gdUserPraiseDao;

    public DaoSession(Context context, String dbName) {
        db = new OpenHelper(context.getApplicationContext(), dbName).getWritableDatabase();
        gdSaveBeanDao = new GDSaveBeanDao(db);
        gdUserPraiseDao = new GDUserPraiseDao(db);
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public GDSaveBeanDao getGDSaveBeanDao() {
        return gdSaveBeanDao;
    }

    public GDUserPraiseDao getGDUserPraiseDao() {
        return gdUserPraiseDao;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            GDSaveBeanDao.createTable(db);
            GDUserPraiseDao.createTable(db);
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + LOADED_TABLE + "\" ("
                    + "\"ID\" TEXT NOT NULL,"
                    + "\"TYPE\" INTEGER NOT NULL,"
                    + "PRIMARY KEY (\"ID\", \"TYPE\"))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
