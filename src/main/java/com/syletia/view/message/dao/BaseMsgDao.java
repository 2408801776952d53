/*
 * Caches typed messages in one shared MsgCacheRow table, and each subclass owns the rows whose
 * kind column equals the kind it passes in. save turns every object into a fastjson JSONObject,
 * copies its id, type and day values into columns and stores the full JSON. find reads rows back
 * through a Selector and parses that JSON into the subclass's class. Subclasses build their
 * queries from select(), which already restricts rows to their kind, and hand the results to
 * deliver, which calls the callback synchronously. Subclasses can override typeOf and dayOf to
 * take the filter values from other fields.
 */
package com.syletia.view.message.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.syletia.AppApplication;
import com.syletia.view.message.data.MsgDataStore.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息缓存的公共部分：一种消息存在 MsgCacheRow 表里 kind 相同的行中，整条消息以 JSON 保存。
 * 查询结果同步交给回调（在调用者的线程上）。
 */
abstract class BaseMsgDao<T> {

    private static final String DB_NAME = "syletia_data.db";

    private final Class<T> type;
    private final String kind;

    BaseMsgDao(Class<T> type, String kind) {
        this.type = type;
        this.kind = kind;
    }

    protected DbUtils db() {
        // Every call opens the database by name, and save and deleteData call it again for each
        // step instead of keeping a handle.
        return DbUtils.create(AppApplication.getApp(), DB_NAME);
    }

    /**
     * 保存（同一条消息覆盖旧的），回调收到保存成功的消息
     */
    protected void save(String parentId, List<T> list, DataCallback<T> call) {
        List<T> saved = new ArrayList<T>();
        if (list != null && list.size() > 0) {
            List<MsgCacheRow> rows = new ArrayList<MsgCacheRow>();
            for (T item : list) {
                if (item == null) {
                    continue;
                }
                JSONObject object = (JSONObject) JSON.toJSON(item);
                MsgCacheRow row = new MsgCacheRow();
                row.kind = kind;
                // A null parent is stored as an empty string so the key and the parentId filters
                // always get a string; kind comment with no parent and id 34 gives the key
                // comment::34.
                row.parentId = parentId == null ? "" : parentId;
                row.msgId = object.getString("id");
                if (row.msgId == null) {
                    // A message without an id gets one from the hash of its JSON text, so the same
                    // content saved twice maps to the same row.
                    row.msgId = String.valueOf(object.toJSONString().hashCode());
                }
                // A non-numeric id gets msgNo 0, so such messages sort together below positive ids
                // in every newest-first query.
                row.msgNo = toLong(row.msgId);
                row.type = typeOf(object);
                row.day = dayOf(object);
                row.json = object.toJSONString();
                row.key = kind + ":" + row.parentId + ":" + row.msgId;
                rows.add(row);
                saved.add(item);
            }
            // All rows are written in one call after the loop; on a database error the saved list
            // is emptied, so the callback receives no items that were not stored. A null or empty
            // input also reaches the callback, as an empty list.
            try {
                db().createTableIfNotExist(MsgCacheRow.class);
                db().saveOrUpdateAll(rows);
            } catch (DbException e) {
                e.printStackTrace();
                saved.clear();
            }
        }
        deliver(saved, call);
    }

    protected Selector select() {
        // Starting point for every subclass query; callers add further conditions with and().
        return Selector.from(MsgCacheRow.class).where("kind", "=", kind);
    }

    protected List<T> find(Selector selector) {
        List<T> result = new ArrayList<T>();
        // Any failure is printed and the items parsed so far are returned, so callers only ever
        // see a shorter or empty list, never an exception.
        try {
            List<MsgCacheRow> rows = db().findAll(selector);
            for (MsgCacheRow row : rows) {
                T item = JSON.parseObject(row.json, type);
                // Rows whose JSON parses to null are dropped.
                if (item != null) {
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliver(List<T> list, DataCallback<T> call) {
        if (call != null) {
            call.onSuccess(list);
        }
    }

    /**
     * 删除这种消息的全部缓存
     */
    public void deleteData() {
        try {
            db().delete(MsgCacheRow.class, WhereBuilder.b("kind", "=", kind));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于按类型筛选的值，默认取消息的 type 字段
     */
    protected int typeOf(JSONObject object) {
        return object.getIntValue("type");
    }

    /**
     * 消息所在日期，默认取 day 字段
     */
    protected String dayOf(JSONObject object) {
        return object.getString("day");
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
