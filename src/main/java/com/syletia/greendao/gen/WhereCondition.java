package com.syletia.greendao.gen;

/**
 * 一个查询条件：带 ? 的 SQL 片段和它绑定的值
 */
public class WhereCondition {

    final String sql;
    final Object value;

    WhereCondition(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }
}
