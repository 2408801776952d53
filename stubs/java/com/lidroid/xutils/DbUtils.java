// Stand-in for xUtils 2's DbUtils: stores objects in SQLite (table = class simple name, one column per field), values bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances are cached per database name and reopened when found closed. Each write first creates
 * the entity's table once per instance, then builds parameterised INSERT, UPDATE or DELETE text
 * from the TableInfo columns, and rethrows SQLite runtime errors as DbException. Reads check
 * sqlite_master first, so a missing table gives 0 or no rows instead of an error. Rows are mapped
 * back by column name onto objects made through a no-argument constructor.
 */
public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    /**
     * One instance per database name, opened in the app's private database directory.
     */
    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils dbUtils = INSTANCES.get(dbName);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            dbUtils = new DbUtils(db);
            INSTANCES.put(dbName, dbUtils);
        }
        return dbUtils;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        String name = TableInfo.get(entityType).tableName;
        try {
            return DatabaseUtils.longForQuery(database,
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name}) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        synchronized (createdTables) {
            if (createdTables.contains(entityType)) {
                return;
            }
            try {
                database.execSQL(TableInfo.get(entityType).createTableSql());
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
            createdTables.add(entityType);
        }
    }

    /**
     * Inserts the entity; a whole-number id still 0 is given by SQLite and written back to the field.
     */
    public void save(Object entity) throws DbException {
        write(entity, "INSERT");
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        writeAll(entities, "INSERT OR REPLACE");
    }

    /**
     * Updates the entity's row (found by its id): only the named columns, or all when none are named.
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        createTableIfNotExist(entity.getClass());
        Set<String> only = new HashSet<>();
        if (updateColumnNames != null) {
            for (String name : updateColumnNames) {
                only.add(name);
            }
        }
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.tableName).append("\" SET ");
        List<Object> args = new ArrayList<>();
        for (TableInfo.ColumnInfo column : table.columns) {
            if (column == table.id || (!only.isEmpty() && !only.contains(column.name))) {
                continue;
            }
            sql.append(args.isEmpty() ? "" : ", ").append('"').append(column.name).append("\" = ?");
            args.add(column.getValue(entity));
        }
        if (args.isEmpty()) {
            return;
        }
        sql.append(" WHERE \"").append(table.id.name).append("\" = ?");
        args.add(table.id.getValue(entity));
        exec(sql.toString(), args.toArray());
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> entityType = (Class<T>) selector.getEntityType();
        List<T> result = new ArrayList<>();
        // A missing table gives an empty list here, while xUtils 2's findAll gives null, so
        // callers see no null from this findAll.
        if (!tableIsExist(entityType)) {
            return result;
        }
        TableInfo table = TableInfo.get(entityType);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.toString(), selector.getArgs());
            while (cursor.moveToNext()) {
                T entity = newInstance(entityType);
                for (TableInfo.ColumnInfo column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0) {
                        column.setValue(entity, cursor, index);
                    }
                }
                result.add(entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public long count(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return 0;
        }
        try {
            return DatabaseUtils.longForQuery(database,
                    "SELECT COUNT(*) FROM (SELECT * " + selector.toTailSql() + ")", selector.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    public void delete(Object entity) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        delete(entity.getClass(), WhereBuilder.b(table.id.name, "=", table.id.getValue(entity)));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        delete(entityType, WhereBuilder.b(TableInfo.get(entityType).id.name, "=", idValue));
    }

    public void deleteAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            delete(entity);
        }
    }

    /**
     * Deletes the rows matching the builder; a null or empty builder deletes every row.
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        String sql = "DELETE FROM \"" + TableInfo.get(entityType).tableName + "\"";
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            exec(sql + " WHERE " + whereBuilder.toString(), whereBuilder.getArgs());
        } else {
            exec(sql, new Object[0]);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void close() {
        synchronized (DbUtils.class) {
            INSTANCES.values().remove(this);
        }
        database.close();
    }

    private void writeAll(List<?> entities, String verb) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                write(entity, verb);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private void write(Object entity, String verb) throws DbException {
        if (entity == null) {
            return;
        }
        TableInfo table = TableInfo.get(entity.getClass());
        createTableIfNotExist(entity.getClass());
        Object idValue = table.id.getValue(entity);
        boolean idUnset = table.id.isAutoIncrement() && (idValue == null || ((Number) idValue).longValue() == 0);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (TableInfo.ColumnInfo column : table.columns) {
            if (column == table.id && idUnset) {
                continue;
            }
            names.append(args.isEmpty() ? "" : ", ").append('"').append(column.name).append('"');
            marks.append(args.isEmpty() ? "?" : ", ?");
            args.add(column.getValue(entity));
        }
        String sql = verb + " INTO \"" + table.tableName + "\" (" + names + ") VALUES (" + marks + ")";
        exec(sql, args.toArray());
        if (idUnset) {
            long rowId = DatabaseUtils.longForQuery(database, "SELECT last_insert_rowid()", null);
            try {
                Class<?> type = table.id.field.getType();
                if (type == int.class || type == Integer.class) {
                    table.id.field.set(entity, (int) rowId);
                } else if (type == long.class || type == Long.class) {
                    table.id.field.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        try {
            database.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static <T> T newInstance(Class<T> type) throws DbException {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
