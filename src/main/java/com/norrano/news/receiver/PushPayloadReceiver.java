/*
 * Handles Getui push broadcasts by branching on the integer "action" extra. A payload message is
 * decoded as an ApiResponse and its data parsed into a NewsEntity. showNewsNotification then saves
 * that article to a per-day file and posts a notification that opens DetailsActivity. A client ID
 * update instead registers three tags with PushManager: a fixed label, the version name and the
 * version code.
 */
package com.norrano.news.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.norrano.news.R;
import com.norrano.news.base.ApiResponse;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.AppUtils;
import com.syletia.utils.Logger;
import com.syletia.utils.TimeUtils;
import com.syletia.view.news.activity.DetailsActivity;

import org.json.JSONObject;

/**
 * 个推接收器
 */
public class PushPayloadReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NewsEntity entity = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            // Action values other than the two handled cases fall to default and do nothing.
            switch (bundle.getInt("action"))
            {
                // 消息响应
                case 10001:
                {
                    // 获取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null){
                        // The bytes are decoded with the platform default charset, since no
                        // charset is given.
                        String data = new String(payload);
                        ApiResponse response = ApiResponse.parseJsonObject(data);
                        // A response that reports an error produces no notification.
                        if(response.noError()){
                            try {
                                // 校验数据是否为合法 JSON
                                new JSONObject(response.getData());
                                entity = new NewsEntity();
                                // The instance created on the line above is replaced by the parse
                                // result. If the check above throws, entity stays null. If this
                                // parse throws, entity keeps the empty instance.
                                entity =  com.alibaba.fastjson.JSONObject.parseObject(response.getData(), NewsEntity.class);
                            } catch (Exception e){
                                Logger.i(e.getMessage());
                                e.printStackTrace();
                            }
                            // This runs even after a parse failure; showNewsNotification then
                            // rejects a null entity or one whose id is 0.
                            showNewsNotification(context,entity);
                        }
                    }
                    break;
                }
                // cid有更新
                case 10002:
                {

                    // 获取ClientID(CID)
                    String cid = bundle.getString("clientid");
                    Logger.i("个推clientid====" + cid);
                    // The tag order is fixed: the constant label, then the version name, then the
                    // version code converted to a string.
                    Tag[] tagParam = new Tag[3];
                    Tag tt = new Tag();
                    tt.setName("mier_data");
                    tagParam[0] = tt;
                    Tag tt3 = new Tag();
                    tt3.setName(AppUtils.getVersionName());
                    tagParam[1] = tt3;
                    Tag tt4 = new Tag();
                    tt4.setName(AppUtils.getVersionCode() + "");
                    tagParam[2] = tt4;
                    PushManager.getInstance().setTag(context, tagParam);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** 显示 通知栏图标 */
    private void showNewsNotification(Context context,NewsEntity entity)
    {
        // An id of 0 is treated as no article, so nothing is saved or shown.
        if (entity == null || entity.getId() == 0)
        {
            return;
        }
        Logger.i("url----" + entity.getSource_url());
        // 存为当天的推送文章, 回到首页时 MainActivity.showPushArticleDialog 读取
        String today = TimeUtils.getStrTime_ymd("" + System.currentTimeMillis() / 1000);
        // The file name joins a fixed prefix with that day string, so every push on the same day
        // targets the same file.
        AppFileUtils.string2File(JSON.toJSONString(entity), AppFileUtils.getOffFileByName("editor_recommend" + today, false));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(entity.getTitle()).setContentText(entity.getNewsAbstract()).setSmallIcon(R.drawable.ic_logo_hutuifm)
                .setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);

        Intent notificationIntent = new Intent(context,DetailsActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("news", entity);
        notificationIntent.putExtra("type", "3");
        // The article id is the request code, so different articles get separate PendingIntents.
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id arrives again.
        PendingIntent contentIntent = PendingIntent.getActivity(context, entity.getId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);

        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is also the notification id, so a repeated push of one article replaces its
        // notification instead of adding another.
        notificationManager.notify(entity.getId(), notification);
    }
}
