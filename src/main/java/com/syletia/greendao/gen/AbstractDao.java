package com.syletia.greendao.gen;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张表的读写：子类给出表名、主键列以及实体与行之间的转换
 */
public abstract class AbstractDao<T> {

    protected final SQLiteDatabase db;
    private final String tableName;
    private final String pkColumn;

    protected AbstractDao(SQLiteDatabase db, String tableName, String pkColumn) {
        this.db = db;
        this.tableName = tableName;
        this.pkColumn = pkColumn;
    }

    protected abstract ContentValues toValues(T entity);

    protected abstract T readEntity(Cursor cursor);

    /**
     * 插入一行，主键已存在时抛出 android.database.SQLException
     */
    public long insert(T entity) {
        return db.insertOrThrow(tableName, null, toValues(entity));
    }

    /**
     * 插入一行，主键已存在时替换
     */
    public long insertOrReplace(T entity) {
        return db.insertWithOnConflict(tableName, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteByKey(Long key) {
        if (key == null) {
            return;
        }
        db.delete(tableName, "\"" + pkColumn + "\" = ?", new String[]{String.valueOf(key)});
    }

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<T>(this);
    }

    /**
     * where 为 null 时查全部
     */
    public List<T> queryRaw(String where, String... selectionArg) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(tableName, null, where, where == null ? null : selectionArg, null, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(readEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
