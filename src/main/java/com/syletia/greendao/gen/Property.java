package com.syletia.greendao.gen;

/**
 * 表的一列，用来组成查询条件
 */
public class Property {

    public final String name;
    public final String columnName;

    public Property(String name, String columnName) {
        this.name = name;
        this.columnName = columnName;
    }

    public WhereCondition eq(Object value) {
        return new WhereCondition("\"" + columnName + "\" = ?", value);
    }
}
