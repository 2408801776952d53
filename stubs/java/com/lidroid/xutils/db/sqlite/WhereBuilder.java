// Stand-in for xUtils 2's WhereBuilder: builds a WHERE clause whose values are kept apart as bind arguments.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private int itemSize;

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /**
     * @param op one of "=", "==", "!=", "<>", "<", ">", "<=", ">=", "like", "in", "not in"
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(itemSize == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append(itemSize == 0 ? null : "OR", columnName, op, value);
        return this;
    }

    public int getWhereItemSize() {
        return itemSize;
    }

    /**
     * The bind arguments, one per "?" of toString(), in order.
     */
    public Object[] getArgs() {
        return args.toArray();
    }

    /**
     * The arguments as strings, for queries (the column's affinity turns numbers back into numbers).
     */
    public String[] getStringArgs() {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = args.get(i);
            result[i] = arg == null ? null : String.valueOf(arg);
        }
        return result;
    }

    @Override
    public String toString() {
        return clause.toString();
    }

    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            clause.append(' ').append(conj).append(' ');
        }
        String operator = op.trim().toUpperCase();
        if ("==".equals(operator)) {
            operator = "=";
        } else if ("!=".equals(operator)) {
            operator = "<>";
        }
        clause.append('"').append(columnName).append('"');
        if (value == null) {
            clause.append("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
        } else if ("IN".equals(operator) || "NOT IN".equals(operator)) {
            List<Object> values = toList(value);
            clause.append(' ').append(operator).append(" (");
            for (int i = 0; i < values.size(); i++) {
                clause.append(i == 0 ? "?" : ",?");
                args.add(toBindValue(values.get(i)));
            }
            clause.append(')');
        } else {
            // This stub binds each value as a "?" parameter, while xUtils 2's WhereBuilder writes
            // values into the clause as quoted literals, so SQL built here runs only when
            // getArgs() is passed along with it.
            clause.append(' ').append(operator).append(" ?");
            args.add(toBindValue(value));
        }
        itemSize++;
    }

    private static List<Object> toList(Object value) {
        List<Object> values = new ArrayList<>();
        if (value instanceof Collection) {
            values.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                values.add(Array.get(value, i));
            }
        } else {
            values.add(value);
        }
        return values;
    }

    /**
     * Turns a field value into what SQLite stores for it: booleans as 1/0, dates as milliseconds,
     * chars as text.
     */
    public static Object toBindValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Character) {
            return value.toString();
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }
}
