/*
 * Maps GDUserPraise to the GDUSER_PRAISE table, whose key _id is the third column, after ID and
 * DATA, so key binding and reading use that position. Rows are written by bindValues and read by
 * readEntity(cursor, offset), which builds a new object. Refreshing an existing object in place
 * throws UnsupportedOperationException. Key handling after insert works as in GDSaveBeanDao.
 */
package com.syletia.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syletia.greendao.bean.GDUserPraise;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 点赞记录表 GDUSER_PRAISE
 */
public class GDUserPraiseDao extends AbstractDao<GDUserPraise, Long> {

    public static final String TABLENAME = "GDUSER_PRAISE";

    public static class Properties {
        public static final Property Id = new Property(0, String.class, "id", false, "ID");
        public static final Property Data = new Property(1, String.class, "data", false, "DATA");
        /**
         * Ordinal 2: the key is the third column here, while in GDSaveBeanDao it is the first.
         */
        public static final Property Gd_id = new Property(2, Long.class, "gd_id", true, "_id");
        public static final Property DbTag = new Property(3, String.class, "dbTag", false, "DB_TAG");
        public static final Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\" ("
                + "\"ID\" TEXT,"
                + "\"DATA\" TEXT,"
                + "\"_id\" INTEGER PRIMARY KEY,"
                + "\"DB_TAG\" TEXT,"
                + "\"TIME\" INTEGER NOT NULL)");
    }

    public GDUserPraiseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDUserPraise entity) {
        stmt.clearBindings();
        // Parameters follow the column order ID, DATA, _id, DB_TAG, TIME, so the key is parameter
        // 3; null strings stay unbound through the shared helper.
        GDSaveBeanDao.bindText(stmt, 1, entity.getId());
        GDSaveBeanDao.bindText(stmt, 2, entity.getData());
        // A null key leaves _id unbound, so SQLite picks it.
        if (entity.getGd_id() != null) {
            stmt.bindLong(3, entity.getGd_id());
        }
        GDSaveBeanDao.bindText(stmt, 4, entity.getDbTag());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDUserPraise entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key is read from column 2, matching its place in the table.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public GDUserPraise readEntity(Cursor cursor, int offset) {
        // Builds a new record from the five columns starting at offset, reusing readKey so a NULL
        // _id gives a null key.
        return new GDUserPraise(
                cursor.getString(offset),
                cursor.getString(offset + 1),
                readKey(cursor, offset),
                cursor.getString(offset + 3),
                cursor.getLong(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, GDUserPraise entity, int offset) {
        // Any greenDAO path that reloads into an existing instance, such as refresh, fails here.
        throw new UnsupportedOperationException("a like is stored once and never reloaded");
    }

    @Override
    protected final Long updateKeyAfterInsert(GDUserPraise entity, long rowId) {
        // The only place the key is set after construction.
        entity.setGd_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDUserPraise entity) {
        return entity == null ? null : entity.getGd_id();
    }

    @Override
    public boolean hasKey(GDUserPraise entity) {
        // A null key marks a record not yet stored.
        return entity.getGd_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }
}
