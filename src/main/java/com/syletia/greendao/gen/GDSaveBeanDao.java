package com.syletia.greendao.gen;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syletia.greendao.bean.GDSaveBean;

/**
 * 收藏表 GDSAVE_BEAN
 */
public class GDSaveBeanDao extends AbstractDao<GDSaveBean> {

    public static final String TABLENAME = "GDSAVE_BEAN";

    public static class Properties {
        public static final Property Gd_id = new Property("gd_id", "_id");
        public static final Property Id = new Property("id", "ID");
        public static final Property DbTag = new Property("dbTag", "DB_TAG");
        public static final Property Time = new Property("time", "TIME");
        public static final Property Data = new Property("data", "DATA");
        public static final Property AllType = new Property("allType", "ALL_TYPE");
    }

    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY,"
                + "\"ID\" TEXT,"
                + "\"DB_TAG\" TEXT,"
                + "\"TIME\" INTEGER NOT NULL,"
                + "\"DATA\" TEXT,"
                + "\"ALL_TYPE\" TEXT)");
    }

    GDSaveBeanDao(SQLiteDatabase db) {
        super(db, TABLENAME, "_id");
    }

    @Override
    protected ContentValues toValues(GDSaveBean entity) {
        ContentValues values = new ContentValues();
        if (entity.getGd_id() != null) {
            values.put("_id", entity.getGd_id());
        }
        values.put("ID", entity.getId());
        values.put("DB_TAG", entity.getDbTag());
        values.put("TIME", entity.getTime());
        values.put("DATA", entity.getData());
        values.put("ALL_TYPE", entity.getAllType());
        return values;
    }

    @Override
    protected GDSaveBean readEntity(Cursor cursor) {
        return new GDSaveBean(
                cursor.isNull(0) ? null : cursor.getLong(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getLong(3),
                cursor.getString(4),
                cursor.getString(5));
    }
}
