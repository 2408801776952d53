package com.syletia.greendao.gen;

import java.util.ArrayList;
import java.util.List;

/**
 * 按条件（AND 连接）查询一张表
 */
public class QueryBuilder<T> {

    private final AbstractDao<T> dao;
    private final List<WhereCondition> conditions = new ArrayList<WhereCondition>();

    QueryBuilder(AbstractDao<T> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... condMore) {
        conditions.add(cond);
        if (condMore != null) {
            for (WhereCondition c : condMore) {
                conditions.add(c);
            }
        }
        return this;
    }

    public List<T> list() {
        StringBuilder where = new StringBuilder();
        String[] args = new String[conditions.size()];
        for (int i = 0; i < conditions.size(); i++) {
            WhereCondition c = conditions.get(i);
            if (i > 0) {
                where.append(" AND ");
            }
            where.append(c.sql);
            args[i] = c.value == null ? null : String.valueOf(c.value);
        }
        return dao.queryRaw(where.length() == 0 ? null : where.toString(), args);
    }

    /**
     * 唯一的一条，没有时返回 null
     */
    public T unique() {
        List<T> list = list();
        return list.isEmpty() ? null : list.get(0);
    }
}
