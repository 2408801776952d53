package com.syletia.greendao.gen;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syletia.greendao.bean.GDUserPraise;

/**
 * 点赞记录表 GDUSER_PRAISE
 */
public class GDUserPraiseDao extends AbstractDao<GDUserPraise> {

    public static final String TABLENAME = "GDUSER_PRAISE";

    public static class Properties {
        public static final Property Id = new Property("id", "ID");
        public static final Property Data = new Property("data", "DATA");
        public static final Property Gd_id = new Property("gd_id", "_id");
        public static final Property DbTag = new Property("dbTag", "DB_TAG");
        public static final Property Time = new Property("time", "TIME");
    }

    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\" ("
                + "\"ID\" TEXT,"
                + "\"DATA\" TEXT,"
                + "\"_id\" INTEGER PRIMARY KEY,"
                + "\"DB_TAG\" TEXT,"
                + "\"TIME\" INTEGER NOT NULL)");
    }

    GDUserPraiseDao(SQLiteDatabase db) {
        super(db, TABLENAME, "_id");
    }

    @Override
    protected ContentValues toValues(GDUserPraise entity) {
        ContentValues values = new ContentValues();
        values.put("ID", entity.getId());
        values.put("DATA", entity.getData());
        if (entity.getGd_id() != null) {
            values.put("_id", entity.getGd_id());
        }
        values.put("DB_TAG", entity.getDbTag());
        values.put("TIME", entity.getTime());
        return values;
    }

    @Override
    protected GDUserPraise readEntity(Cursor cursor) {
        return new GDUserPraise(
                cursor.getString(0),
                cursor.getString(1),
                cursor.isNull(2) ? null : cursor.getLong(2),
                cursor.getString(3),
                cursor.getLong(4));
    }
}
