// Stand-in for xUtils 2's Selector: a SELECT over one table class with where, order, limit and offset.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;
    private int limit;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    /**
     * Starts a new condition; an earlier one is replaced.
     */
    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        String item = "\"" + columnName + "\"" + (desc ? " DESC" : "");
        orderBy = orderBy == null ? item : orderBy + ", " + item;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * The bind arguments of toString(), as strings.
     */
    public String[] getArgs() {
        return whereBuilder == null ? new String[0] : whereBuilder.getStringArgs();
    }

    /**
     * The SQL text after "SELECT <columns>": FROM, WHERE, ORDER BY, LIMIT and OFFSET.
     */
    public String toTailSql() {
        StringBuilder sql = new StringBuilder("FROM \"").append(TableInfo.get(entityType).tableName).append('"');
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toString());
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        } else if (offset > 0) {
            sql.append(" LIMIT -1 OFFSET ").append(offset);
        }
        return sql.toString();
    }

    @Override
    public String toString() {
        return "SELECT * " + toTailSql();
    }
}
