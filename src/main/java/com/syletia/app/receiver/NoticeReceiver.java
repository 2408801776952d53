/*
 * Dispatches app broadcasts by action. It opens a finished download, shows a token-error dialog
 * over the current activity, opens the screen named by a push payload, counts package installs and
 * removals, and syncs image loading with the network type. The context from each onReceive is kept
 * in a field, so startPushActivity can build intents and log analytics events with it. The
 * token-error and push actions call abortBroadcast, which stops an ordered broadcast from reaching
 * lower-priority receivers.
 */
package com.syletia.app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.utils.util.file.FileUtils;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.syletia.AppApplication;
import com.syletia.app.config.AppConfig;
import com.syletia.app.custom.view.dialog.TokenErrorDialog;
import com.syletia.utils.AppManager;
import com.syletia.utils.http.HttpManager;
import com.syletia.app.helper.DownloadProgress;
import com.syletia.app.view.lunch.LunchActivity;
import com.syletia.view.MainActivity;
import com.syletia.app.view.main.topic.PostDetailActivity;
import com.syletia.app.view.newsdetail.ImageDetailActivity;
import com.syletia.app.view.newsdetail.NewsDetailActivity;
import com.norrano.news.TopicListActivity;
import com.syletia.app.view.newsdetail.VideoDetailActivity;
import com.syletia.app.view.user.userinfo.activity.WebActivity;

import java.io.File;
import com.syletia.config.AppConfig2;

public class NoticeReceiver extends BroadcastReceiver {
    /**
     * A final String set from a literal is a compile-time constant, which lets this instance field
     * serve as a case label below.
     */
    public final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ERROR_TOKEN_ACTION = "com.micai.app.ERROR_TOKEN";
    public static final String PUSH_ACTION_NAME = "com.micai.app.PUSH_ACTION";
    public static final String DOWNLOAD_PUSH_ACTION_NAME = "com.micai.app.DOWNLOAD_PUSH_ACTION";
    private Context context;

    /**
     * Static, so one dialog is shared by every instance of this receiver; it is rebuilt whenever
     * the foreground activity changes.
     */
    private static TokenErrorDialog tokenErrorDialog;
    /**
     * Reused for every push this instance handles, so extras from earlier calls, such as url or
     * sid, stay on it.
     */
    private Intent pushIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent == null) return;
        // Actions without a case are ignored.
        switch (intent.getAction()) {
            case DOWNLOAD_PUSH_ACTION_NAME:
                String downloadUrl = intent.getStringExtra("notifyId");
                if (!TextUtils.isEmpty(downloadUrl)) {
                    try {
                        // The map lookup unboxes an Integer. A URL missing from the map throws
                        // NullPointerException, and the catch below absorbs it, so nothing opens.
                        // A missing download_path ends the same way.
                        int progress = DownloadProgress.progressMap.get(downloadUrl);
                        if (progress >= 100) {
                            String filePath = intent.getStringExtra("download_path");
                            FileUtils.openFile(new File(filePath), context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ERROR_TOKEN_ACTION:
                // Aborting first means lower-priority receivers never see the token error, even if
                // building or showing the dialog fails.
                abortBroadcast();
                try {
                    if (tokenErrorDialog == null) {
                        Activity act = AppManager.getAppManager().currentActivity();
                        tokenErrorDialog = new TokenErrorDialog(act);
                    } else {
                        // A cached dialog is replaced when its activity is no longer the current
                        // one, so it always attaches to the foreground activity. Any failure, such
                        // as a null current activity, is dropped silently.
                        if (tokenErrorDialog.getActivity() != AppManager.getAppManager().currentActivity()) {
                            tokenErrorDialog = new TokenErrorDialog(AppManager.getAppManager().currentActivity());
                        }
                    }
                    tokenErrorDialog.show();
                } catch (Exception e) {
                }
                break;
            case PUSH_ACTION_NAME:
                String articleId = intent.getStringExtra("parameter1");
                String artileType = intent.getStringExtra("parameter2");
                String articleUrl = intent.getStringExtra("url");
                // Both extras are required to launch anything, but the broadcast is aborted either
                // way.
                if (!TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(artileType)) {
                    startPushActivity(articleId, artileType, articleUrl);
                }
                abortBroadcast();
                break;
            case Intent.ACTION_PACKAGE_ADDED:                      //包安装成功后的广播
            case Intent.ACTION_PACKAGE_REMOVED:                     //卸载成功后的广播
                // Installs and removals bump the same counter, once per broadcast.
                AppConfig.packageChangeCount++;
                break;
            case connectivityAction:                               // 同步联网状态
                syncNetworkStatus();
                break;
        }
    }

    private void startPushActivity(String articleId, String articleType, String articleUrl) {
        try {
            // Only this first analytics call is guarded; the per-type events below are not.
            StatService.onEvent(context, "027", "友盟推送点击", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushIntent == null)
            pushIntent = new Intent();
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pushIntent.putExtra("parameter1", articleId);
        pushIntent.putExtra("parameter2", articleType);
        // Type 16 passes articleId as the url, while type 20 uses the url extra. Unlisted types
        // keep whatever class the reused intent already had, or none on first use.
        switch (articleType) {
            case "1":
            case "15":
            case "17":
                pushIntent.setClass(context, NewsDetailActivity.class);
                StatService.onEvent(context, "054", "新闻", 1);
                break;
            case "16":
                pushIntent.setClass(context, WebActivity.class);
                pushIntent.putExtra("url", articleId);
                StatService.onEvent(context, "054", "电商软文", 1);
                break;
            case "2":
                pushIntent.setClass(context, ImageDetailActivity.class);
                StatService.onEvent(context, "054", "图库", 1);
                break;
            case "3":
            case "12":
                pushIntent.setClass(context, VideoDetailActivity.class);
                StatService.onEvent(context, "054", "视频", 1);
                break;
            case "21":                       //话题
                pushIntent.setClass(context, PostDetailActivity.class);
                StatService.onEvent(context, "054", "话题", 1);
                break;
            case "20":
                pushIntent.setClass(context, WebActivity.class);
                pushIntent.putExtra("url", articleUrl);
                StatService.onEvent(context, "054", "直接打开URL", 1);
                break;
            case "10":
                pushIntent.setClass(context, TopicListActivity.class).putExtra("sid", articleId);
                StatService.onEvent(context, "054", "新闻专辑", 1);
                break;
            case "14":
                pushIntent.setClass(context, MainActivity.class);
                StatService.onEvent(context, "054", "评论", 1);
                break;
        }
        // The redirect runs before the component check. So while MainActivity is absent, every
        // type, unlisted ones included, opens LunchActivity with parameter2 = articleType.
        if (!AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            pushIntent.putExtra("parameter2", articleType);
            pushIntent.setClass(context, LunchActivity.class);
        }
        // Skipped only when MainActivity exists and an unlisted type meets an intent that has
        // never had a class set.
        if (pushIntent.getComponent() != null) {
            AppApplication.getApp().startActivity(pushIntent);
        }
    }

    /***
     * 同步网络状态
     */
    private void syncNetworkStatus() {
        // Type 2 is the only value that can turn image loading off, and only when
        // loadLargeImageOnMobile is false. Type 1 and every other value turn it on. Each branch
        // sets AppConfig.loadImage and the ImageLoader flag to the same value.
        int networkType = HttpManager.getNetworkType();
        if (networkType == 1) {
            AppConfig.loadImage = true;
            ImageLoader.getInstance().setLoadImage(true);
        } else if (networkType == 2) { //无图模式
            if (!AppConfig2.loadLargeImageOnMobile) {
                ImageLoader.getInstance().setLoadImage(false);
                AppConfig.loadImage = false;
            } else {
                ImageLoader.getInstance().setLoadImage(true);
                AppConfig.loadImage = true;
            }
        } else {
            ImageLoader.getInstance().setLoadImage(true);
            AppConfig.loadImage = true;
        }
    }
}
