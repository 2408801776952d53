/*
 * One row of the shared message cache, filtered by kind, parentId, msgId, type and day.
 */
package com.syletia.view.message.dao;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 本地缓存的一条消息：kind 是消息种类（sys、comment、praise、reply），parentId 是所属评论（回复用），
 * msgNo 是消息id的数字形式（用于排序），json 是整条消息。key 由种类、所属和消息id组成，同一条消息再存时覆盖。
 */
public class MsgCacheRow {

    /**
     * Primary key in the id column; a row with an equal key is overwritten.
     */
    @Id(column = "id")
    public String key;
    public String kind;
    public String parentId;
    public String msgId;
    public long msgNo;
    public int type;
    public String day;
    public String json;
}
