/*
 * Holds one message-center summary per user id, in a memory map backed by a JSON copy in
 * SharePrefUtils so it outlives the process. Reads check memory first and fall back to the stored
 * JSON, keeping what they parse; all map access is synchronized.
 */
package com.syletia.view.message;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.syletia.bean.MsgCenterSummaryData;
import com.syletia.utils.SharePrefUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 消息中心汇总的缓存，按用户id保存（内存和本地配置各一份）。
 * 观察者（首页、消息中心列表）由其它地方通过 notifyObservers 通知刷新。
 */
public class MsgSummaryCache extends Observable {

    private static final String KEY_PREFIX = "msg_summary_";
    private static MsgSummaryCache instance;

    /**
     * Keyed by user id; MessageCenterManager uses "0" for logged-out users.
     */
    private final Map<String, MsgCenterSummaryData> memory = new HashMap<String, MsgCenterSummaryData>();

    private MsgSummaryCache() {
    }

    public static synchronized MsgSummaryCache getInstance(Context context) {
        if (instance == null) {
            instance = new MsgSummaryCache();
        }
        return instance;
    }

    /**
     * 保存用户 uid 的汇总
     */
    public synchronized void cacheMsgSummary(String uid, MsgCenterSummaryData summary) {
        if (summary == null) {
            return;
        }
        // Memory and stored copy are written together, so a later process reads the same summary.
        memory.put(uid, summary);
        SharePrefUtils.saveSharePf(KEY_PREFIX + uid, JSONObject.toJSONString(summary));
    }

    /**
     * 用户 uid 的汇总，没有缓存或数据不完整时返回 null
     */
    public synchronized MsgCenterSummaryData getMsgSummaryFromCache(String uid) {
        MsgCenterSummaryData summary = memory.get(uid);
        if (summary == null) {
            String json = SharePrefUtils.getSharePf(KEY_PREFIX + uid, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    summary = JSONObject.parseObject(json, MsgCenterSummaryData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (summary != null) {
                // A parsed summary is kept in memory even if incomplete; the check below still
                // returns null for it.
                memory.put(uid, summary);
            }
        }
        if (summary == null || summary.data == null || summary.data.user_services == null) {
            return null;
        }
        return summary;
    }

    /**
     * 通知观察者，data 为 "ForLoginAction" 时表示登录状态变了，需要重新请求
     */
    public void notifyChange(Object data) {
        // Observable ignores notifyObservers unless setChanged is called first; observers run on
        // the calling thread.
        setChanged();
        notifyObservers(data);
    }
}
