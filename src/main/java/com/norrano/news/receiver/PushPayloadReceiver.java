package com.norrano.news.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.norrano.news.DetailsActivity;
import com.norrano.news.R;
import com.norrano.news.base.ApiResponse;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.i.AppVersion;
import com.norrano.news.utils.LogUtils;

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
            switch (bundle.getInt("action"))
            {
                // 消息响应
                case 10001:
                {
                    // 获取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null){
                        String data = new String(payload);
                        ApiResponse response = ApiResponse.parseJsonObject(data);
                        if(response.noError()){
                            try {
                                // 校验数据是否为合法 JSON
                                new JSONObject(response.getData());
                                entity = new NewsEntity();
                                entity =  com.alibaba.fastjson.JSONObject.parseObject(response.getData(), NewsEntity.class);
                            } catch (Exception e){
                                LogUtils.log(e.getMessage());
                                e.printStackTrace();
                            }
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
                    LogUtils.log("个推clientid====" + cid);
                    Tag[] tagParam = new Tag[3];
                    Tag tt = new Tag();
                    tt.setName("mier_data");
                    tagParam[0] = tt;
                    Tag tt3 = new Tag();
                    tt3.setName(AppVersion.getVersionName());
                    tagParam[1] = tt3;
                    Tag tt4 = new Tag();
                    tt4.setName(AppVersion.getVersionCode() + "");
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
        if (entity == null || entity.getArticle_id() == 0)
        {
            return;
        }
        LogUtils.log("url----" + entity.getSource_url());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(entity.getArticle_title()).setContentText(entity.getDescription()).setSmallIcon(R.drawable.ic_logo_hutuifm)
                .setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);

        Intent notificationIntent = new Intent(context,DetailsActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("news", entity);
        notificationIntent.putExtra("type", "3");
        PendingIntent contentIntent = PendingIntent.getActivity(context, entity.getArticle_id(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);

        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(entity.getArticle_id(), notification);
    }
}
