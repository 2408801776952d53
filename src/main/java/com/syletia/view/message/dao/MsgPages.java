/*
 * Adds an optional type filter, descending msgNo order and a page window to a Selector.
 */
package com.syletia.view.message.dao;

import com.lidroid.xutils.db.sqlite.Selector;

/**
 * 分页查询条件
 */
final class MsgPages {

    private MsgPages() {
    }

    static Selector page(Selector selector, int page, int pageSize, int type) {
        if (type > 0) {
            selector.and("type", "=", type);
        }
        selector.orderBy("msgNo", true);
        if (pageSize > 0) {
            // Page 3 with pageSize 20 skips 40 rows; page 0 or below acts as page 1, and a
            // pageSize of 0 or below returns every row.
            selector.limit(pageSize).offset(Math.max(page - 1, 0) * pageSize);
        }
        return selector;
    }
}
