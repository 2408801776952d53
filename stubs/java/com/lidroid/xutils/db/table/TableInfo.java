// Stand-in for xUtils 2's table mapping: a class's table name, its columns (one per stored field) and its id column.
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableInfo {

    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<>();

    public final String tableName;
    /** Every stored column, the id column first. */
    public final List<ColumnInfo> columns = new ArrayList<>();
    public final ColumnInfo id;

    public static class ColumnInfo {
        public final String name;
        public final Field field;
        public final String sqlType;

        ColumnInfo(String name, Field field, String sqlType) {
            this.name = name;
            this.field = field;
            this.sqlType = sqlType;
        }

        public Object getValue(Object entity) {
            try {
                return WhereBuilder.toBindValue(field.get(entity));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * A whole-number id of 0 (or null) counts as "not set yet".
         */
        public boolean isAutoIncrement() {
            // Any INTEGER field counts as an auto-increment id here, short and byte included,
            // unlike xUtils 2, which treats only int, Integer, long and Long ids as
            // auto-increment.
            return "INTEGER".equals(sqlType) && field.getType() != boolean.class && field.getType() != Boolean.class
                    && field.getType() != Date.class;
        }

        public void setValue(Object entity, Cursor cursor, int index) {
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    return;
                }
                value = null;
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                value = s.isEmpty() ? null : s.charAt(0);
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else if (type == Date.class) {
                value = new Date(cursor.getLong(index));
            } else {
                value = cursor.getString(index);
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // The table name falls back to the class's simple name here, unlike xUtils 2, which uses
        // the full class name with its dots replaced by underscores.
        tableName = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
        ColumnInfo idColumn = null;
        List<ColumnInfo> others = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                String sqlType = sqlType(field.getType());
                if (sqlType == null) {
                    continue;
                }
                Id idAnn = field.getAnnotation(Id.class);
                Column colAnn = field.getAnnotation(Column.class);
                String name = field.getName();
                if (idAnn != null && idAnn.column().length() > 0) {
                    name = idAnn.column();
                } else if (colAnn != null && colAnn.column().length() > 0) {
                    name = colAnn.column();
                }
                field.setAccessible(true);
                ColumnInfo info = new ColumnInfo(name, field, sqlType);
                if (idAnn != null) {
                    idColumn = info;
                } else {
                    others.add(info);
                }
            }
        }
        if (idColumn == null) {
            for (ColumnInfo info : others) {
                if ("id".equals(info.name) || "_id".equals(info.name)) {
                    idColumn = info;
                    break;
                }
            }
            others.remove(idColumn);
        }
        if (idColumn == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Id field and no id/_id field");
        }
        id = idColumn;
        columns.add(idColumn);
        columns.addAll(others);
    }

    public static synchronized TableInfo get(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo c = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(c.name).append("\" ").append(c.sqlType);
            if (c == id) {
                sql.append(c.isAutoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }
}
