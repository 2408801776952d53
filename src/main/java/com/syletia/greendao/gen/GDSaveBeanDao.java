/*
 * Maps GDSaveBean to the GDSAVE_BEAN table. Properties give each field its column index and name,
 * createTable builds the table, and bindValues writes an entity into an insert or update statement
 * in column order. The readEntity methods and readKey read a cursor row back from a given offset.
 * The key is the nullable gd_id stored as _id; when it is null, SQLite assigns the row id and
 * updateKeyAfterInsert copies it onto the entity.
 */
package com.syletia.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syletia.greendao.bean.GDSaveBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 收藏表 GDSAVE_BEAN
 */
public class GDSaveBeanDao extends AbstractDao<GDSaveBean, Long> {

    public static final String TABLENAME = "GDSAVE_BEAN";

    public static class Properties {
        /**
         * The ordinals must match the column order that bindValues and readEntity use; gd_id is
         * the key.
         */
        public static final Property Gd_id = new Property(0, Long.class, "gd_id", true, "_id");
        public static final Property Id = new Property(1, String.class, "id", false, "ID");
        public static final Property DbTag = new Property(2, String.class, "dbTag", false, "DB_TAG");
        public static final Property Time = new Property(3, long.class, "time", false, "TIME");
        public static final Property Data = new Property(4, String.class, "data", false, "DATA");
        public static final Property AllType = new Property(5, String.class, "allType", false, "ALL_TYPE");
    }

    static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY,"
                + "\"ID\" TEXT,"
                + "\"DB_TAG\" TEXT,"
                + "\"TIME\" INTEGER NOT NULL,"
                + "\"DATA\" TEXT,"
                + "\"ALL_TYPE\" TEXT)");
    }

    public GDSaveBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDSaveBean entity) {
        // Clearing first matters because the statement is reused; a parameter left unbound is
        // stored as NULL.
        stmt.clearBindings();
        if (entity.getGd_id() != null) {
            stmt.bindLong(1, entity.getGd_id());
        }
        // Parameters are 1-based and follow the column order _id, ID, DB_TAG, TIME, DATA,
        // ALL_TYPE.
        bindText(stmt, 2, entity.getId());
        bindText(stmt, 3, entity.getDbTag());
        stmt.bindLong(4, entity.getTime());
        bindText(stmt, 5, entity.getData());
        bindText(stmt, 6, entity.getAllType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDSaveBean entity) {
        // Wraps the raw statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Also used by GDUserPraiseDao; a null string is left unbound and so stored as NULL.
     */
    static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset itself because _id is the first column.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public GDSaveBean readEntity(Cursor cursor, int offset) {
        // Columns are read in table order from offset; _id is null-checked so a missing key stays
        // null instead of becoming a number.
        return new GDSaveBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1),
                cursor.getString(offset + 2),
                cursor.getLong(offset + 3),
                cursor.getString(offset + 4),
                cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, GDSaveBean entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor path.
        entity.setGd_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.getString(offset + 1));
        entity.setDbTag(cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setData(cursor.getString(offset + 4));
        entity.setAllType(cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(GDSaveBean entity, long rowId) {
        // Copies the rowid SQLite used, assigned or bound, onto the entity.
        entity.setGd_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDSaveBean entity) {
        return entity == null ? null : entity.getGd_id();
    }

    @Override
    public boolean hasKey(GDSaveBean entity) {
        // A null gd_id marks an entity that has not been stored yet.
        return entity.getGd_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
