/*
 * Refreshes the home-screen news widget. start posts a request, and the success handler parses the
 * reply with NewsParser. When the list is non-empty, it fills up to three title slots with click
 * intents into DetailsActivity and pushes the views to every NewsWidgetProvider instance. The
 * optional TaskCallback is told when the request ends, on success or on error, so a caller can
 * finish its background work.
 */
package com.syletia.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.NewsListEntity;
import com.syletia.config.ExtraKeys;
import com.syletia.callback.HttpCallback;
import com.syletia.receiver.NewsWidgetProvider;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.news.activity.DetailsActivity;

import java.util.List;

/**
 * 资讯快讯控件刷新类
 */
public class NewsWidgetUpdater {
    /**
     * Set through setCallback before start; it may stay null, and then completion is not reported.
     */
    private TaskCallback callback;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public interface TaskCallback {
        void taskFinished();
    }

    public void start(Context context) {
        fetchNews(context);
    }

    private void fetchNews(final Context context) {
        ApiParams params = new ApiParams();
        params.addBodyParameter("controller", "News");
        params.addBodyParameter("action", "desktopPlus");
        params.addBodyParameter("apiVersion", "v1");
        new HttpManager().postByVolley(this, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                NewsListEntity listEntity = NewsParser.parserNewsList(t);
                // Any level may be null; a missing or empty list leaves the widget showing its
                // previous titles.
                if (listEntity != null && listEntity.getData() != null && listEntity.getData().getNewsLists() != null) {
                    List<NewsEntity> newsList = listEntity.getData().getNewsLists();
                    if (newsList.size() > 0) {
                        updateWidget(context, newsList);
                    }
                }
                // Runs whether or not the widget was updated, just like the error path, so the
                // caller learns of completion in both cases.
                if (callback!=null) {
                    callback.taskFinished();
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (callback!=null) {
                    callback.taskFinished();
                }
            }
        });
    }

    private void updateWidget(Context context, List<NewsEntity> newsList) {
        if (CollectionUtils.isEmpty(newsList)) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.news_widget_provider);

        // At most three items are shown; with fewer, the unused slots keep their earlier text and
        // click targets.
        int size = Math.min(newsList.size(), 3);
        // Seconds since the epoch, cast to int, give the request codes: the app launcher uses base
        // and the slots use base+1 to base+3. For example, base 1000 gives 1001, 1002 and 1003.
        // The codes must differ because FLAG_UPDATE_CURRENT would otherwise overwrite one
        // PendingIntent's extras with the next slot's news.
        int base = (int) (System.currentTimeMillis() / 1000);
        for (int i = 0; i < size; i++) {
            NewsEntity entity = newsList.get(i);
            if (i == 0) {
                views.setTextViewText(R.id.tv_news_title_1, entity.getTitle());
                PendingIntent clickIntent = createClickIntent(context, entity, base + 1);
                views.setOnClickPendingIntent(R.id.tv_news_title_1, clickIntent);
            } else if (i == 1) {
                views.setTextViewText(R.id.tv_news_title_2, entity.getTitle());
                PendingIntent clickIntent = createClickIntent(context, entity, base + 2);
                views.setOnClickPendingIntent(R.id.tv_news_title_2, clickIntent);
            } else if (i == 2) {
                views.setTextViewText(R.id.tv_news_title_3, entity.getTitle());
                PendingIntent clickIntent = createClickIntent(context, entity, base + 3);
                views.setOnClickPendingIntent(R.id.tv_news_title_3, clickIntent);
            }
        }

        //打开app
        PendingIntent appClickIntent = PendingIntent.getActivity(context, base, IntentUtils.getLaunchAppIntent(AppUtils.getAppPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping the title bar launches the app's normal entry activity rather than an article.
        views.setOnClickPendingIntent(R.id.ll_widget_title, appClickIntent);

        manager.updateAppWidget(new ComponentName(context, NewsWidgetProvider.class), views);
    }


    private PendingIntent createClickIntent(Context context, NewsEntity entity, int base) {
        Intent intent = new Intent();
        intent.setClass(context, DetailsActivity.class);
        intent.putExtra("parameter1", "generalDetail");
        intent.putExtra("parameter2", "1017");
        intent.putExtra("news", entity);
        // Marks the launch as coming from the widget. NEW_TASK is required because the start
        // happens outside any activity.
        intent.putExtra(ExtraKeys.Keys.fromWidgetKey, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, base, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

}
