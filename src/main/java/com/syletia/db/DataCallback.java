/*
 * Reads and writes the rows of one entity class in a local SQLite database through xUtils DbUtils,
 * handing any found list to an optional callback. Paged finds apply three settings, time ordering,
 * descending order and page size, so these must be set before findData is called. Database errors
 * are printed and swallowed: list finds then deliver an empty list, the count returns 0 and the
 * single-row find returns null.
 */
package com.syletia.db;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;
import com.syletia.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据表的存取：一个实体类对应一张表（xUtils DbUtils）。
 * 查询结果同步地交给回调，回调运行在调用者的线程上。
 * 排序：按时间（实体有 time 字段时用它，否则按 id 即保存先后）正序或倒序；setLimit 设置每页条数。
 */
public class DataCallback<T> {

    /**
     * Every instance opens this same file, so all entity tables share one database.
     */
    private static final String DB_NAME = "syletia_data.db";

    public interface Callback<T> {
        void onSuccess(List<T> list);
    }

    /**
     * 不关心元素类型的 Callback
     */
    @SuppressWarnings("rawtypes")
    public interface ResultCallback extends Callback {
    }

    public interface FindCallback<T> extends Callback<T> {
    }

    /**
     * Its table info drives lookups of the uid, time and id columns.
     */
    private final Class<T> entityType;
    private final DbUtils db;
    /**
     * When true, paged finds sort by the time column, or by the id column when the entity has
     * none.
     */
    private boolean orderByTime;
    /**
     * Takes effect only together with orderByTime.
     */
    private boolean orderByDes;
    /**
     * Rows per page; 0 or less means no limit, so page 0 holds every row.
     */
    private int limit;

    public DataCallback(Class<T> entityType) {
        this.entityType = entityType;
        this.db = DbUtils.create(AppApplication.getApp(), DB_NAME);
    }

    public void setOrderByTime(boolean orderByTime) {
        this.orderByTime = orderByTime;
    }

    public void setOrderByDes(boolean orderByDes) {
        this.orderByDes = orderByDes;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 保存（同 id 的行被替换）
     */
    public void saveData(List<T> list) {
        try {
            // Errors are printed and ignored; the caller learns nothing about failure.
            db.saveOrUpdateAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存到用户 uid 名下（实体有 uid 字段且为空时填上），回调收到保存成功的数据，失败时收到空列表
     */
    public void saveData(List<T> list, String uid, Callback<T> callback) {
        // Filled only after the whole save succeeds, so the callback gets every item or none;
        // reflection, number-parsing and database errors all leave it empty.
        List<T> saved = new ArrayList<T>();
        if (list != null && !list.isEmpty()) {
            TableInfo.ColumnInfo uidColumn = findColumn("uid");
            try {
                if (uidColumn != null && uid != null) {
                    for (T item : list) {
                        Object current = uidColumn.field.get(item);
                        // Only a null or empty uid is replaced; an item that already has a uid
                        // keeps it.
                        if (current == null || "".equals(current.toString())) {
                            // The uid string becomes an int or long when the field has that type;
                            // a non-numeric uid then throws, the save is skipped and the callback
                            // gets an empty list.
                            uidColumn.field.set(item, convert(uid, uidColumn.field.getType()));
                        }
                    }
                }
                db.saveOrUpdateAll(list);
                saved.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onSuccess(saved);
        }
    }

    /**
     * 第 page 页（从 0 开始）
     */
    public void findData(int page, Callback<T> callback) {
        Selector selector = Selector.from(entityType);
        deliver(findPage(selector, page), callback);
    }

    /**
     * 用户 uid 的第 page 页（从 0 开始）
     */
    public void findData(int page, String uid, Callback<T> callback) {
        // Same paging as above, restricted to rows whose uid equals uid.
        Selector selector = Selector.from(entityType).where("uid", "=", uid);
        deliver(findPage(selector, page), callback);
    }

    /**
     * 用户 uid 名下 id 为 id 的数据
     */
    public void findDataById(long id, String uid, Callback<T> callback) {
        // Matching on both id and uid keeps another user's row with the same id out; ordering and
        // paging are not applied.
        Selector selector = Selector.from(entityType).where(idColumnName(), "=", id).and("uid", "=", uid);
        List<T> result = new ArrayList<T>();
        try {
            result = db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        deliver(result, callback);
    }

    /**
     * 按条件查第一条，没有时返回 null
     */
    public T findDataByTid(Selector selector) {
        try {
            // The caller's selector is used as given; this instance's ordering and limit do not
            // apply.
            return db.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public long getDataCount() {
        try {
            // Counts every row of the table, whatever its uid.
            return db.count(entityType);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 清空整张表
     */
    public void deleteData() {
        try {
            db.deleteAll(entityType);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteData(Class<T> type, WhereBuilder whereBuilder) {
        try {
            db.delete(type, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除 id 为 id 的一行
     */
    public void deleteData(Class<T> type, String id) {
        try {
            db.deleteById(type, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private List<T> findPage(Selector selector, int page) {
        List<T> result = new ArrayList<T>();
        if (limit <= 0 && page > 0) {
            // Without a page size the first page already holds every row.
            return result;
        }
        String order = null;
        if (orderByTime) {
            // The column is checked against the table info first, so an entity without time still
            // sorts instead of failing the query.
            order = findColumn("time") != null ? "time" : idColumnName();
        }
        if (order != null) {
            selector.orderBy(order, orderByDes);
        }
        if (limit > 0) {
            // Offset is page times limit, with a negative page treated as 0; limit 20 and page 2
            // read rows 40 to 59.
            selector.limit(limit).offset(Math.max(page, 0) * limit);
        }
        try {
            result = db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void deliver(List<T> list, Callback<T> callback) {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    private String idColumnName() {
        return TableInfo.get(entityType).id.name;
    }

    private TableInfo.ColumnInfo findColumn(String name) {
        // Scans the mapped columns for an exact name match; null when none has this name.
        for (TableInfo.ColumnInfo column : TableInfo.get(entityType).columns) {
            if (column.name.equals(name)) {
                return column;
            }
        }
        return null;
    }

    /**
     * Only int, Integer, long and Long fields get a number; any other type receives the string
     * unchanged.
     */
    private static Object convert(String value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        }
        return value;
    }
}
