/*
 * Coordinates message-center state per user. Read flags and last-seen message ids live in
 * SharePrefUtils under keys built by userKey from the current user id, so each account keeps
 * separate values. requestMessageCenterListData sends those ids and caches the returned summary in
 * MsgSummaryCache; it and callbackReadBiz then recompute the home-screen unread total in
 * checkMainRedPoint and broadcast it.
 */
package com.syletia.view.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.AppApplication;
import com.syletia.bean.BaseMsgSummaryBizInfoData;
import com.syletia.bean.BaseMsgSummaryData;
import com.syletia.bean.MsgCenterSummaryData;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.message.activity.MessageListActivity;

/**
 * 消息中心：打开各类消息页面，记录每类消息的已读状态和最后一条消息id，请求消息汇总并更新首页红点。
 * 状态按当前用户分开保存。
 */
public class MessageCenterManager {

    /** 首页接收未读数的广播 */
    public static final String ACTION_RED_POINT = "com.velbenix.app.MIER_MESSAGE_CENTER_RED";

    /**
     * The categories whose last-seen ids getMoreMsgId adds to each summary request.
     */
    private static final String[] DOMAINS = {
            BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SYS,
            BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SYS_COMMENT,
            BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_COM,
            BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_PRA,
            BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_FOLLOW,
            BaseMsgSummaryBizInfoData.SERVICE_DO_MY_MSG,
            BaseMsgSummaryBizInfoData.SERVICE_DO_MORE,
            BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SHOP,
            BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_GAME,
            BaseMsgSummaryBizInfoData.SERVICE_DO_MMAIN_JIANDAN};

    private static MessageCenterManager instance;

    private MessageCenterManager() {
    }

    public static synchronized MessageCenterManager getInstance() {
        if (instance == null) {
            instance = new MessageCenterManager();
        }
        return instance;
    }

    /**
     * 打开某类消息（user_comment、user_praise、user_follow、user_sys_msg …）的列表页
     */
    public void jumpMessageActivity(Activity activity, String serviceDomain) {
        if (activity == null || TextUtils.isEmpty(serviceDomain)) {
            return;
        }
        // The category is marked read before its list opens.
        saveMsgStatus(serviceDomain, true);
        Intent intent = new Intent(activity, MessageListActivity.class);
        intent.putExtra(MessageListActivity.EXTRA_DOMAIN, serviceDomain);
        activity.startActivity(intent);
    }

    /**
     * 记录某类消息是否已看过
     */
    public void saveMsgStatus(String serviceDomain, boolean read) {
        // Example key: "msg_status_" + "0" + "_" + domain while logged out.
        SharePrefUtils.saveSharePf(userKey("msg_status_", serviceDomain), read);
    }

    public boolean getMsgStatus(String serviceDomain) {
        return SharePrefUtils.getSharePf(userKey("msg_status_", serviceDomain), false);
    }

    /**
     * 记录某类消息看到的最后一条消息id
     */
    public void saveLastMsgId(String serviceDomain, String lastMsgId) {
        // A null id is ignored so a stored id is not overwritten; an empty string is still saved.
        if (lastMsgId == null) {
            return;
        }
        SharePrefUtils.saveSharePf(userKey("msg_last_id_", serviceDomain), lastMsgId);
    }

    public String getLastMsgId(String serviceDomain) {
        return SharePrefUtils.getSharePf(userKey("msg_last_id_", serviceDomain), "");
    }

    /**
     * 把每类消息看到的最后一条id加到请求参数里（last_msg_id_<类别>），服务器据此计算未读数
     */
    public void getMoreMsgId(ApiParams params) {
        for (String domain : DOMAINS) {
            String lastId = getLastMsgId(domain);
            // Categories with no stored id are left out of the request.
            if (!TextUtils.isEmpty(lastId)) {
                params.addBodyParameter("last_msg_id_" + domain, lastId);
            }
        }
    }

    /**
     * 告诉服务器某类消息已读到 lastMsgId（action=read_biz），然后更新首页红点
     */
    public void callbackReadBiz(BaseMsgSummaryData summaryData, String lastMsgId, HttpCallback callback) {
        String domain = null;
        // getBizInfoEntity may throw; it is caught so the read report still goes out, with an
        // empty service_domain.
        try {
            BaseMsgSummaryBizInfoData info = summaryData == null ? null : summaryData.getBizInfoEntity();
            domain = info == null ? null : info.service_domain;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (summaryData != null) {
            // Zeroed before the request and regardless of its result; when this object is the one
            // held in MsgSummaryCache, checkMainRedPoint leaves it out of the total.
            summaryData.unread_count = 0;
        }
        ApiParams params = new ApiParams();
        params.addBodyParameter("action", "read_biz");
        params.addBodyParameter("service_domain", domain == null ? "" : domain);
        params.addBodyParameter("last_msg_id", lastMsgId == null ? "" : lastMsgId);
        final HttpCallback target = callback;
        new HttpManager().postNoCache(params, ApiUrls.messageUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The red point is refreshed only after the server accepts the read report; the
                // caller's callback, if any, then gets the raw result.
                checkMainRedPoint();
                if (target != null) {
                    target.onSuccess(result);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (target != null) {
                    target.onError(error, msg);
                }
            }
        });
    }

    /**
     * 按缓存的汇总算出未读总数，发广播给首页更新红点
     */
    public void checkMainRedPoint() {
        int unread = 0;
        // getMsgSummaryFromCache returns null unless data and user_services are present, so the
        // loop below can read them directly.
        MsgCenterSummaryData summary = MsgSummaryCache.getInstance(AppApplication.getApp())
                .getMsgSummaryFromCache(currentUserId());
        if (summary != null) {
            for (BaseMsgSummaryData data : summary.data.user_services) {
                // Only positive counts add up, e.g. counts 2, 0 and 3 broadcast 5; with no cached
                // summary the broadcast carries 0.
                if (data != null && data.unread_count > 0) {
                    unread += data.unread_count;
                }
            }
        }
        Intent intent = new Intent(ACTION_RED_POINT);
        intent.putExtra("unread", unread);
        AppApplication.getApp().sendBroadcast(intent);
    }

    /**
     * 请求消息汇总（action=message_index），存入缓存，通知观察者并更新红点
     */
    public void requestMessageCenterListData(Activity activity) {
        ApiParams params = new ApiParams();
        params.addBodyParameter("action", "message_index");
        // The last-seen ids let the server compute unread counts per category.
        getMoreMsgId(params);
        // The user id is read before the request, so the answer is cached under the user who asked
        // even if the login changes meanwhile.
        final String uid = currentUserId();
        new HttpManager().postNoCache(params, ApiUrls.messageUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                MsgCenterSummaryData summary = null;
                try {
                    summary = JSONObject.parseObject(result, MsgCenterSummaryData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unparsable or empty responses change nothing, and request errors are likewise
                // ignored.
                if (summary == null || summary.data == null) {
                    return;
                }
                MsgSummaryCache cache = MsgSummaryCache.getInstance(AppApplication.getApp());
                // Caching comes first because checkMainRedPoint reads the cache; observers receive
                // the uid after both.
                cache.cacheMsgSummary(uid, summary);
                checkMainRedPoint();
                cache.notifyChange(uid);
            }

            @Override
            public void onError(HttpException error, String msg) {
            }
        });
    }

    /**
     * 与消息中心列表相同：退出登录后按 "0" 记
     */
    private String currentUserId() {
        // A set cancel_login flag or no stored id both give "0".
        return !SharePrefUtils.getSharePf("cancel_login", false) ? SharePrefUtils.getSharePf("id", "0") : "0";
    }

    private String userKey(String prefix, String serviceDomain) {
        return prefix + currentUserId() + "_" + serviceDomain;
    }
}
