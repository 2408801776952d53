/*
 * Keeps the shop's unread message count in shared preferences under KEY_SHOP_MSG_COUNT, and holds
 * no count of its own beyond that key. requestShopMsg asks the message service for its
 * message_index summary, adds up the unread counts of the shop-domain entries and writes the
 * total. returnToZero overwrites the stored value with 0. The instance is a lazily created
 * singleton with no other fields.
 */
package com.syletia.view.shop;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.bean.BaseMsgSummaryBizInfoData;
import com.syletia.bean.BaseMsgSummaryData;
import com.syletia.bean.MsgCenterSummaryData;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

/**
 * 商城消息数：登录后从消息汇总（message_index）里取 shop 服务的未读数保存，退出登录时清零
 */
public class ShopMessageManager {

    public static final String KEY_SHOP_MSG_COUNT = "shop_msg_count";
    private static ShopMessageManager instance;

    private ShopMessageManager() {
    }

    /**
     * Synchronized so that two threads calling first at the same moment still get a single shared
     * instance.
     */
    public static synchronized ShopMessageManager getInstance() {
        if (instance == null) {
            instance = new ShopMessageManager();
        }
        return instance;
    }

    public void requestShopMsg() {
        ApiParams params = new ApiParams();
        params.addBodyParameter("action", "message_index");
        new HttpManager().postNoCache(params, ApiUrls.messageUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Starting at 0 means a null summary, a missing user_services list or a parse
                // error all store 0; an exception partway through the loop keeps whatever was
                // summed before it.
                int count = 0;
                try {
                    MsgCenterSummaryData summary = JSONObject.parseObject(result, MsgCenterSummaryData.class);
                    if (summary != null && summary.data != null && summary.data.user_services != null) {
                        for (BaseMsgSummaryData data : summary.data.user_services) {
                            BaseMsgSummaryBizInfoData info = data.getBizInfoEntity();
                            // Entries with no business info are skipped; e.g. two shop entries
                            // with 3 and 2 unread and one other service with 7 store 5.
                            if (info != null && BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SHOP.equals(info.service_domain)) {
                                count += data.unread_count;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharePrefUtils.saveSharePf(KEY_SHOP_MSG_COUNT, count);
            }

            // Nothing is written on a network error, so the previously stored count stays as it
            // was.
            @Override
            public void onError(HttpException error, String msg) {
            }
        });
    }

    /**
     * 消息数清零
     */
    public void returnToZero() {
        SharePrefUtils.saveSharePf(KEY_SHOP_MSG_COUNT, 0);
    }
}
