/*
 * Caches replies grouped by the id of the comment they belong to, read back either as the newest
 * single reply or as a growing window of the newest replies.
 */
package com.syletia.view.message.dao;

import com.syletia.bean.CommentMineData;
import com.syletia.bean.ReplyCommentData;
import com.syletia.view.message.data.MsgDataStore.DataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 评论下的回复缓存，按所属评论（CommentMineData 的 id）分开保存
 */
public class ReplyMsgDao extends BaseMsgDao<ReplyCommentData> {

    public ReplyMsgDao() {
        super(ReplyCommentData.class, "reply");
    }

    public void saveSysMsg(CommentMineData comment, List<ReplyCommentData> data, DataCallback<ReplyCommentData> call) {
        // A null comment stores the replies with an empty parentId, which a cid query only matches
        // when cid is empty.
        save(comment == null ? null : comment.getId(), data, call);
    }

    /**
     * 评论 cid 下已保存的最新一条回复（没有时为空列表）
     */
    public void getLastId(String cid, DataCallback<ReplyCommentData> call) {
        deliver(find(select().and("parentId", "=", cid).orderBy("msgNo", true).limit(1)), call);
    }

    /**
     * 评论 cid 下最新的 page * pageSize 条回复，按时间先后排列（最新的在最后）。
     * rId 不参与查询。
     */
    public void findSysMsg(int page, String cid, int pageSize, int rId, DataCallback<ReplyCommentData> call) {
        // Page 2 with pageSize 10 takes the newest 20 replies, then reverses them so the oldest of
        // those comes first; a page or pageSize below 1 counts as 1.
        int count = Math.max(page, 1) * Math.max(pageSize, 1);
        List<ReplyCommentData> list = new ArrayList<ReplyCommentData>(
                find(select().and("parentId", "=", cid).orderBy("msgNo", true).limit(count)));
        Collections.reverse(list);
        deliver(list, call);
    }
}
