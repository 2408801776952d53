/*
 * Handles a tap on one summary row: it records the row's last message id, marks the category read,
 * opens either its web page or its message list, and reports the read to the server only when the
 * row had unread messages.
 */
package com.syletia.view.message;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.syletia.bean.BaseMsgSummaryBizInfoData;
import com.syletia.bean.BaseMsgSummaryData;
import com.syletia.view.news.activity.PayDetailsActivity;

/**
 * 消息中心汇总列表的点击分发：有网页地址的服务打开网页，其它按服务类别打开消息列表
 */
public class MessageRouter {

    private static MessageRouter instance;

    private MessageRouter() {
    }

    public static synchronized MessageRouter getInstance() {
        if (instance == null) {
            instance = new MessageRouter();
        }
        return instance;
    }

    public void actionDistribution(FragmentActivity activity, BaseMsgSummaryData summaryData) {
        if (activity == null || summaryData == null) {
            return;
        }
        BaseMsgSummaryBizInfoData info = null;
        try {
            // getBizInfoEntity may throw; a failure or null info ends the tap with no navigation.
            info = summaryData.getBizInfoEntity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return;
        }
        MessageCenterManager.getInstance().saveLastMsgId(info.service_domain, info.last_msg_id);
        if (!TextUtils.isEmpty(info.extend_url)) {
            // The list path marks the category read inside jumpMessageActivity, so only the web
            // path does it here.
            MessageCenterManager.getInstance().saveMsgStatus(info.service_domain, true);
            Intent intent = new Intent(activity, PayDetailsActivity.class);
            intent.putExtra("url", info.extend_url);
            activity.startActivity(intent);
        } else {
            MessageCenterManager.getInstance().jumpMessageActivity(activity, info.service_domain);
        }
        // Rows without an unread count skip the server call; callbackReadBiz refreshes the red
        // point on success.
        if (summaryData.unread_count > 0) {
            MessageCenterManager.getInstance().callbackReadBiz(summaryData, info.last_msg_id, null);
        }
    }
}
