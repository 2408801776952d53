/*
 * Caches the user's own comments under kind comment with no parent, and filters them by the
 * post_type of the commented post instead of a top-level type field.
 */
package com.syletia.view.message.dao;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syletia.bean.CommentMineData;
import com.syletia.view.message.data.MsgDataStore.DataCallback;

import java.util.List;

/**
 * “我的评论”消息缓存；类型是评论所在内容的 post_type
 */
public class CommentMsgDao extends BaseMsgDao<CommentMineData> {

    public CommentMsgDao() {
        super(CommentMineData.class, "comment");
    }

    public void saveSysMsg(List<CommentMineData> data, DataCallback<CommentMineData> call) {
        save(null, data, call);
    }

    public void findSysMsgById(String id, DataCallback<CommentMineData> call) {
        // Exact text match on msgId; a comment saved without an id is stored under its JSON hash.
        deliver(find(select().and("msgId", "=", id)), call);
    }

    /**
     * 第 page 页（从1开始，每页 pageSize 条），新的在前；type 大于0时只取该类型
     */
    public void findSysMsg(int page, int pageSize, int type, DataCallback<CommentMineData> call) {
        deliver(find(MsgPages.page(select(), page, pageSize, type)), call);
    }

    @Override
    protected int typeOf(JSONObject object) {
        // Comments without post_data get type 0, so they only appear in unfiltered pages.
        JSONObject post = object.getJSONObject("post_data");
        return post == null ? 0 : post.getIntValue("post_type");
    }
}
