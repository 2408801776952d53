/*
 * Caches like notifications under kind praise with no parent, and filters and pages them by the
 * default type field.
 */
package com.syletia.view.message.dao;

import com.syletia.bean.PraiseData;
import com.syletia.view.message.data.MsgDataStore.DataCallback;

import java.util.List;

/**
 * 点赞消息缓存
 */
public class PraiseMsgDao extends BaseMsgDao<PraiseData> {

    public PraiseMsgDao() {
        super(PraiseData.class, "praise");
    }

    public void saveSysMsg(List<PraiseData> data, DataCallback<PraiseData> call) {
        save(null, data, call);
    }

    public void findSysMsgById(String id, DataCallback<PraiseData> call) {
        // Exact text match on msgId, which holds the message's id field, or its JSON hash when
        // that field is missing.
        deliver(find(select().and("msgId", "=", id)), call);
    }

    /**
     * 第 page 页（从1开始，每页 pageSize 条），新的在前；type 大于0时只取该类型
     */
    public void findSysMsg(int page, int pageSize, int type, DataCallback<PraiseData> call) {
        deliver(find(MsgPages.page(select(), page, pageSize, type)), call);
    }
}
