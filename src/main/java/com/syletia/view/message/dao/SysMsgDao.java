/*
 * Caches system messages under kind sys and pages through them with a msgNo cursor instead of page
 * numbers.
 */
package com.syletia.view.message.dao;

import com.syletia.bean.SysMsgData;
import com.syletia.view.message.data.MsgDataStore.DataCallback;

import java.util.List;

/**
 * 系统消息缓存
 */
public class SysMsgDao extends BaseMsgDao<SysMsgData> {

    /** 每次取的条数 */
    private static final int PAGE_SIZE = 20;

    public SysMsgDao() {
        super(SysMsgData.class, "sys");
    }

    public void saveSysMsg(List<SysMsgData> data, DataCallback<SysMsgData> call) {
        save(null, data, call);
    }

    public void findSysMsgById(int id, DataCallback<SysMsgData> call) {
        deliver(find(select().and("msgId", "=", String.valueOf(id))), call);
    }

    /**
     * id 之前（更早）的消息，新的在前；id 不大于 0 时从最新的开始
     */
    public void findSysMsg(int id, DataCallback<SysMsgData> call) {
        com.lidroid.xutils.db.sqlite.Selector selector = select();
        if (id > 0) {
            // Only messages with a smaller numeric id are returned, so passing the id of the last
            // shown message gives the next 20 older ones.
            selector.and("msgNo", "<", id);
        }
        deliver(find(selector.orderBy("msgNo", true).limit(PAGE_SIZE)), call);
    }

    /**
     * 某一天（yyyy-MM-dd）的消息；table 是消息种类，为空时查系统消息
     */
    public void findSysMsgByDay(String day, String table, DataCallback<SysMsgData> call) {
        // Any kind can be queried by day, but every row is parsed as SysMsgData.
        com.lidroid.xutils.db.sqlite.Selector selector = com.lidroid.xutils.db.sqlite.Selector.from(MsgCacheRow.class)
                .where("kind", "=", table == null || table.length() == 0 ? "sys" : table)
                .and("day", "=", day);
        deliver(find(selector.orderBy("msgNo", true)), call);
    }
}
