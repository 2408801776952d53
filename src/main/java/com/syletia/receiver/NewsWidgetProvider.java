/*
 * Drives a home-screen news widget. Each system update, and the custom add-success broadcast,
 * starts WidgetIntentService to refresh it. Enabling the first widget schedules an hourly
 * JobScheduler job run by NewsWidgetJobService, and disabling the last one cancels it. JOB_ID ties
 * the scheduling to the cancelling, so both must use the same value.
 */
package com.syletia.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.syletia.service.NewsWidgetJobService;
import com.syletia.service.WidgetIntentService;
import com.norrano.news.utils.ToastUtils;

/**
 * 桌面新闻小部件。放置和系统更新时由 WidgetIntentService 拉取 News/desktopPlus 并刷新三条标题；
 * 另外登记一个周期任务（NewsWidgetJobService）定时刷新。MainActivity 请求固定小部件成功后
 * 会收到 action_add_news_widget_success。
 */
public class NewsWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_ADD_SUCCESS = "action_add_news_widget_success";
    private static final int JOB_ID = 20180601;
    /** 周期刷新间隔：1 小时 */
    private static final long UPDATE_INTERVAL = 60 * 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts to onUpdate, onEnabled and onDisabled;
        // the custom action below is handled only here.
        super.onReceive(context, intent);
        if (intent != null && ACTION_ADD_SUCCESS.equals(intent.getAction())) {
            ToastUtils.makeText("已添加到桌面");
            startUpdate(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        startUpdate(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // JobScheduler exists only from API 21, so older devices get no periodic refresh, only the
        // system's onUpdate calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, NewsWidgetJobService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPeriodic(UPDATE_INTERVAL)
                        .build();
                // Scheduling with an existing JOB_ID replaces that job, so repeated enables still
                // leave a single periodic job.
                scheduler.schedule(job);
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                scheduler.cancel(JOB_ID);
            }
        }
    }

    private void startUpdate(Context context) {
        try {
            // Catching Throwable also keeps a failed start from crashing the broadcast.
            context.startService(new Intent(context, WidgetIntentService.class));
        } catch (Throwable throwable) {
            // 后台时系统可能不允许启动服务，等下次周期任务再刷新
            throwable.printStackTrace();
        }
    }
}
