/*
 * Lists one message category named by the service_domain extra. initPageName reads the domain and
 * picks the title; onLoadPage posts message_list for the zero-based page and, on success, stores
 * comment, praise and system rows in MsgDataStore and shows them, while a failed request reads the
 * same store instead. showRows is the one place that merges a page into dataList, creates the
 * adapter and picks the empty, no-more or normal state.
 */
package com.syletia.view.message.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.BaseMsgSummaryBizInfoData;
import com.syletia.bean.CommentMineData;
import com.syletia.bean.PraiseData;
import com.syletia.bean.SysMsgData;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.message.MessageCenterManager;
import com.syletia.view.message.data.MsgDataStore;
import com.syletia.view.news.activity.PayDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类消息的列表（评论、点赞、关注、系统通知）。数据来自 message_list，按页加载；
 * 评论、点赞和系统消息同时存入本地缓存，网络失败时显示缓存。点评论进入回复页。
 */
public class MessageListActivity extends BaseListActivity<JSONObject> {

    public static final String EXTRA_DOMAIN = "service_domain";
    /**
     * Page size used when reading comment and praise pages back from the local store.
     */
    private static final int PAGE_SIZE = 20;

    private String domain;
    private MsgAdapter adapter;

    @Override
    protected void initPageName() {
        // domain is set here, so every later request and cache choice depends on initPageName
        // having run first; any other domain, including null, gets the system title.
        domain = getIntent().getStringExtra(EXTRA_DOMAIN);
        if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_COM.equals(domain)) {
            mPageName = getString(R.string.msg_list_comment);
        } else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_PRA.equals(domain)) {
            mPageName = getString(R.string.msg_list_praise);
        } else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_FOLLOW.equals(domain)) {
            mPageName = getString(R.string.msg_list_follow);
        } else {
            mPageName = getString(R.string.msg_list_system);
        }
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        showState(2, null);
        ApiParams params = new ApiParams();
        params.addBodyParameter("action", "message_list");
        params.addBodyParameter("service_domain", domain == null ? "" : domain);
        // Server pages start at 1, so pageIndex 0 requests page 1.
        params.addBodyParameter("page", pageIndex + 1);
        netUtils.postNoCache(params, ApiUrls.messageUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                try {
                    JSONObject object = JSON.parseObject(result);
                    JSONArray array = object == null ? null : object.getJSONArray("data");
                    // A missing data array yields an empty page rather than an error, and null
                    // entries are skipped.
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject row = array.getJSONObject(i);
                            if (row != null) {
                                rows.add(row);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a response that fails to parse shows the error state; it does not fall
                    // back to the local store.
                    showState(0, null);
                    return;
                }
                // Rows are stored before display; follow and other categories are not stored.
                saveToCache(rows);
                showRows(pageIndex, rows);
                // The first row of the first page is recorded as the category's last-seen id,
                // which getMoreMsgId later sends with summary requests.
                if (pageIndex == 0 && rows.size() > 0) {
                    String lastId = rows.get(0).getString("id");
                    MessageCenterManager.getInstance().saveLastMsgId(domain, lastId);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                // On network failure the cached rows for the same page are shown instead.
                loadFromCache(pageIndex);
            }
        });
    }

    private void showRows(int pageIndex, List<JSONObject> rows) {
        if (dataList == null) {
            dataList = new ArrayList<JSONObject>();
        } else if (pageIndex == 0) {
            dataList.clear();
        }
        dataList.addAll(rows);
        if (adapter == null) {
            adapter = new MsgAdapter();
            refreshListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Example: with 40 rows shown, an empty page 2 keeps the list and shows the no-more text,
        // while an empty page 0 shows the empty-list text.
        if (dataList.size() == 0) {
            showState(1, getString(R.string.msg_list_empty));
        } else {
            showState(3, rows.size() == 0 && pageIndex > 0 ? getString(R.string.msg_list_no_more) : null);
        }
    }

    private void saveToCache(List<JSONObject> rows) {
        // Empty pages are not written, so stored messages stay as they were.
        if (rows.size() == 0) {
            return;
        }
        try {
            if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_COM.equals(domain)) {
                MsgDataStore.getInstence().saveCommentMsg(convert(rows, CommentMineData.class), null);
            } else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_PRA.equals(domain)) {
                MsgDataStore.getInstence().savePraiseMsg(convert(rows, PraiseData.class), null);
            } else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SYS.equals(domain)
                    || BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SYS_COMMENT.equals(domain)) {
                MsgDataStore.getInstence().saveSysMsg(convert(rows, SysMsgData.class), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFromCache(final int pageIndex) {
        MsgDataStore.DataCallback<Object> callback = new MsgDataStore.DataCallback<Object>() {
            @Override
            public void onSuccess(List<Object> list) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                if (list != null) {
                    for (Object item : list) {
                        // Each stored bean is turned back into a JSONObject so showRows and the
                        // adapter treat cached and network rows alike.
                        rows.add((JSONObject) JSON.toJSON(item));
                    }
                }
                // The error state appears only when the store returns nothing and no rows are on
                // screen; otherwise showRows handles an empty page as it does a network one.
                if (rows.size() == 0 && (dataList == null || dataList.size() == 0)) {
                    showState(0, getString(R.string.msg_list_error));
                } else {
                    showRows(pageIndex, rows);
                }
            }
        };
        if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_COM.equals(domain)) {
            // Comment and praise pages are read with the same page number and a size of 20.
            MsgDataStore.getInstence().getCommentMsgDataList(pageIndex + 1, PAGE_SIZE, 0, cast(callback));
        } else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_PRA.equals(domain)) {
            MsgDataStore.getInstence().getPraiseMsgDataList(pageIndex + 1, PAGE_SIZE, 0, cast(callback));
        } else if (pageIndex == 0 && (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SYS.equals(domain)
                || BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SYS_COMMENT.equals(domain))) {
            MsgDataStore.getInstence().getSysMsgDataList(0, cast(callback));
        } else {
            // Follow and other categories have no store and go straight to the empty result.
            callback.onSuccess(null);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> MsgDataStore.DataCallback<T> cast(MsgDataStore.DataCallback<Object> callback) {
        // Casting through a wildcard lets one Object-typed callback serve the typed store methods;
        // its items are then handled only through JSON.toJSON.
        return (MsgDataStore.DataCallback<T>) (MsgDataStore.DataCallback<?>) callback;
    }

    private static <T> List<T> convert(List<JSONObject> rows, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (JSONObject row : rows) {
            // Rows that convert to null are dropped.
            T item = row.toJavaObject(type);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // itemAt can return null, and the tap is then ignored.
        JSONObject row = itemAt(position);
        if (row == null) {
            return;
        }
        if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_COM.equals(domain)) {
            // 评论消息：进入该评论的回复页
            Intent intent = new Intent(this, RePlyCommentActivity.class);
            intent.putExtra("data", row.toJavaObject(CommentMineData.class));
            startActivity(intent);
        } else if (!TextUtils.isEmpty(row.getString("url"))) {
            Intent intent = new Intent(this, PayDetailsActivity.class);
            intent.putExtra("url", row.getString("url"));
            startActivity(intent);
        }
    }

    /**
     * 取第一个非空的字段，字段名可带一层前缀（如 comment_data.from_username）
     */
    private static String pick(JSONObject row, String... keys) {
        // Keys are tried in order and the first non-empty value wins; "" means none matched.
        for (String key : keys) {
            String value;
            int dot = key.indexOf('.');
            // Example: "comment_data.content" reads content from the comment_data object. Only the
            // first dot splits, and a key starting with a dot is read as a plain key.
            if (dot > 0) {
                JSONObject inner = row.getJSONObject(key.substring(0, dot));
                value = inner == null ? null : inner.getString(key.substring(dot + 1));
            } else {
                value = row.getString(key);
            }
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    private class MsgAdapter extends BaseListAdapter<JSONObject> {

        MsgAdapter() {
            super(MessageListActivity.this, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field including the avatar is set below, so no
            // stale content carries over.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.msg_list_item, parent, false);
            }
            JSONObject row = dataList.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.msg_item_name);
            TextView text = (TextView) convertView.findViewById(R.id.msg_item_text);
            TextView sub = (TextView) convertView.findViewById(R.id.msg_item_sub);
            TextView time = (TextView) convertView.findViewById(R.id.msg_item_time);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.msg_item_avatar);
            // Each field lists nested comment-style keys first, then flat keys, so one layout fits
            // every category.
            name.setText(pick(row, "comment_data.from_username", "from_username", "username", "title"));
            text.setText(pick(row, "comment_data.content", "content", "msg"));
            sub.setText(pick(row, "post_data.post_title", "post_title", "title"));
            time.setText(pick(row, "comment_data.time", "time", "dateline"));
            String img = pick(row, "comment_data.from_avatar", "from_avatar", "avatar");
            // Rows without an avatar url show the default avatar instead of a leftover image.
            if (TextUtils.isEmpty(img)) {
                avatar.setImageResource(R.drawable.msg_list_avatar);
            } else {
                ImageLoader.getInstance().loadSmallImage(avatar, img);
            }
            return convertView;
        }
    }
}
