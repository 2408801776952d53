/*
 * Handles push SDK callbacks by overriding PushMessageReceiver. Pass-through messages whose JSON
 * decodes to a NewsEntity with showType "1" are stored in the app config file under
 * PUSH_MESSAGE_KEY. Clicks on notification messages decode the same JSON and open the screen
 * matching articleType, going through LunchActivity when MainActivity is not alive, and log
 * analytics events. Registration results save the SDK's current registration id to the config
 * file.
 */
package com.syletia.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.syletia.AppApplication;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.config.Constants;
import com.syletia.utils.AppManager;
import com.syletia.app.view.lunch.LunchActivity;
import com.syletia.view.MainActivity;
import com.syletia.app.view.main.topic.PostDetailActivity;
import com.syletia.app.view.newsdetail.ImageDetailActivity;
import com.syletia.app.view.newsdetail.NewsDetailActivity;
import com.norrano.news.TopicListActivity;
import com.syletia.app.view.newsdetail.VideoDetailActivity;
import com.syletia.app.view.user.userinfo.activity.WebActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Holds the first command argument of a successful register result; nothing else is stored
     * here.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String content = message.getContent();
        // Only pass-through value 1 is handled. A Gson failure is printed and leaves entity null,
        // so nothing is saved.
        if (message.getPassThrough() != 1) return;
        NewsEntity entity = null;
        try {
            entity = new com.google.gson.Gson().fromJson(content, NewsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity != null && TextUtils.equals(entity.getShowType(), "1")) {
            // The stored value is the raw JSON, "}_", the current epoch millis and "}_1". For
            // example, {"a":1} is stored as {"a":1}}_12345}_1.
            AppApplication.getApp().saveStringInConfigFile(Constants.PUSH_MESSAGE_KEY, content + "}_" + System.currentTimeMillis() + "}_" + "1");
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String content = message.getContent();
        int type = message.getPassThrough();
        // Only non-pass-through (0) messages with content are handled. Requiring both articleId
        // and articleType also keeps the String switch below from meeting a null.
        if (!TextUtils.isEmpty(content) && type == 0) {
            NewsEntity entity = null;
            try {
                entity = new com.google.gson.Gson().fromJson(content, NewsEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entity != null && !TextUtils.isEmpty(entity.getArticleId()) && !TextUtils.isEmpty(entity.getArticleType())) {
                StatService.onEvent(context, "026", "小米推送点击", 1);
                String articleId = entity.getArticleId();
                String articleType = entity.getArticleType();
                // Every target gets parameter1 = id, parameter2 = "4" and push_type = "1".
                // Branches may add url or sid, and type 14 overrides parameter2.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("parameter1", articleId);
                intent.putExtra("parameter2", "4");
                intent.putExtra("push_type", "1");
                // An articleType with no case leaves the intent without a component, so the check
                // below launches nothing.
                switch (articleType) {
                    case "1":
                    case "17":
                    case "15":
                        intent.setClass(context, NewsDetailActivity.class);
                        StatService.onEvent(context, "054", "新闻", 1);
                        break;
                    case "16":
                        intent.setClass(context, WebActivity.class);
                        intent.putExtra("url", entity.getJumpUrl());
                        StatService.onEvent(context, "054", "电商软文", 1);
                        break;
                    case "2":
                        intent.setClass(context, ImageDetailActivity.class);
                        StatService.onEvent(context, "054", "图库", 1);
                        break;
                    case "3":
                    case "12":
                        intent.setClass(context, VideoDetailActivity.class);
                        StatService.onEvent(context, "054", "视频", 1);
                        break;
                    case "21":                       //话题
                        intent.setClass(context, PostDetailActivity.class);
                        StatService.onEvent(context, "054", "话题", 1);
                        break;
                    case "20":
                        intent.setClass(context, WebActivity.class);
                        intent.putExtra("url", entity.getJumpUrl());
                        StatService.onEvent(context, "054", "直接打开URL", 1);
                        break;
                    case "10":
                        intent.setClass(context, TopicListActivity.class).putExtra("sid", articleId);
                        StatService.onEvent(context, "054", "新闻专辑", 1);
                        break;
                    case "14":
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("parameter2", "14");
                        StatService.onEvent(context, "054", "评论", 1);
                        break;
                }
                // The component check comes before the redirect, so LunchActivity stands in only
                // for recognised types. It then receives parameter2 = articleType instead of "4",
                // plus any url or sid already added.
                if (intent.getComponent() != null) {
                    if (!AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                        intent.putExtra("parameter2", articleType);
                        intent.setClass(context, LunchActivity.class);
                    }
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK
                    // was set above.
                    AppApplication.getApp().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String content = message.getContent();
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String action = message.getCommand();
        List<String> regIds = message.getCommandArguments();
        String regId = null;
        // Takes the first command argument, or null when there are none.
        if (regIds != null && regIds.size() > 0) regId = regIds.get(0);
        else regId = null;
        if ("register".equals(action)) {
            // Only a zero result code for the register command stores the id.
            if (message.getResultCode() == 0L) {
                mRegId = regId;
            }
        } else if ("subscribe-topic".equals(action)) {
        }
        // Runs for every result reaching this callback, whatever the command or outcome. It asks
        // the SDK client for its current id and saves it under the shown config key, even if that
        // id is null.
        String regid = com.xiaomi.mipush.sdk.MiPushClient.getRegId(AppApplication.getApp());
        AppApplication.getApp().saveStringInConfigFile("xiaomi_regid", regid);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }
}
