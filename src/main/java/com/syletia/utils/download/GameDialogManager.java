/*
 * Keeps one shared map of game download records keyed by download URL and drives xUtils downloads
 * for them. Records are read lazily by loadRecords on first use and rewritten in full by
 * saveRecords after each state change, stored as a fastjson array of each record's GameList
 * carrying state and progress. showDialog, openMiCaiHu and reDownload lead to startLoading, whose
 * callbacks update the record, notify a snapshot of the listeners and pass the finished apk to
 * AppFileUtils.fixApps. getFixAppCash and addGoldForFixApp compare records with installed
 * packages.
 */
package com.syletia.utils.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.syletia.AppApplication;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;
import com.syletia.bean.NewsEntity;
import com.syletia.customcomponents.downandupload.DownloadManager;
import com.syletia.listener.DbFindCallback;
import com.syletia.utils.AppFileUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.okhttplib.util.AppFileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏 apk 的下载和安装（激活）：下载前的确认弹窗、下载进度通知给登记的列表、
 * 下载记录（保存在本地，重启后可继续下载或安装）、下完后交给安装界面。
 */
public class GameDialogManager {

    /** 未下载 */
    public static final int STATE_NORMAL = 0;
    /** 下载中 */
    public static final int STATE_LOADING = 1;
    /** 已暂停或被中断 */
    public static final int STATE_PAUSE = 2;
    /** 已下载，未安装 */
    public static final int STATE_SUCCESS = 3;
    /** 下载失败 */
    public static final int STATE_ERROR = 4;
    /** 已安装（激活） */
    public static final int STATE_INSTALLED = 5;

    /**
     * All records share one key, so each save rewrites the whole list as a single JSON string.
     */
    private static final String PREFS_NAME = "game_download";
    private static final String KEY_RECORDS = "records";

    private static GameDialogManager manager;

    /**
     * Callbacks iterate a copy of this list, so a listener may remove itself mid-notification.
     */
    private final List<AppDownloadListener> listeners = new ArrayList<AppDownloadListener>();
    /** 下载地址 -> 下载记录 */
    private final Map<String, AppDownloadInfo> infos = new HashMap<String, AppDownloadInfo>();
    /**
     * A URL is here only while its download runs; success, failure, cancelLoading and exit remove
     * it, and startLoading refuses a URL already present.
     */
    private final Map<String, HttpHandler<File>> handlers = new HashMap<String, HttpHandler<File>>();
    /** 已下载未安装、可激活的游戏 */
    private final List<AppDownloadInfo> fixApps = new ArrayList<AppDownloadInfo>();
    /**
     * Set before parsing, so empty or unreadable stored JSON is not read again in this process.
     */
    private boolean loaded;

    /**
     * Created on first call under the class lock; beyond this only loadRecords and saveRecords are
     * synchronized.
     */
    public static synchronized GameDialogManager getManager() {
        if (manager == null) {
            manager = new GameDialogManager();
        }
        return manager;
    }

    public void addListener(AppDownloadListener listener) {
        // contains uses equals, so a listener equal to one already registered is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppDownloadListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListener() {
        listeners.clear();
    }

    /**
     * 下载地址对应的下载记录，没有时为 null
     */
    public AppDownloadInfo getDownLoadInfo(String downloadUrl) {
        // Records are loaded before the URL check, so even an empty URL triggers the first read.
        loadRecords();
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        return infos.get(downloadUrl);
    }

    /**
     * 全部下载记录（我的游戏）
     */
    public List<AppDownloadInfo> getDownloadList() {
        loadRecords();
        // A copy in HashMap order; changing the list leaves the map alone, but its elements are
        // the live records.
        return new ArrayList<AppDownloadInfo>(infos.values());
    }

    /**
     * 读取下载记录，交给回调的是未下完（下载中、暂停、失败）的记录
     */
    public void findDbData(DbFindCallback callback) {
        loadRecords();
        List<AppDownloadInfo> unfinished = new ArrayList<AppDownloadInfo>();
        for (AppDownloadInfo info : infos.values()) {
            // LOADING counts as unfinished, which covers records left LOADING when the process
            // died mid-download.
            if (isUnfinished(info)) {
                unfinished.add(info);
            }
        }
        if (callback != null) {
            callback.onFind(unfinished);
        }
    }

    /**
     * 是否有正在进行的下载
     */
    public boolean isLoading() {
        // Only downloads started in this process count; stored LOADING records from an earlier run
        // do not.
        return !handlers.isEmpty();
    }

    /**
     * 有未下完的游戏时询问是否继续下载；否则有已下载未安装的游戏时询问是否安装。
     *
     * @return 是否弹出了询问
     */
    public boolean reDownload(final Activity activity) {
        loadRecords();
        final List<AppDownloadInfo> unfinished = new ArrayList<AppDownloadInfo>();
        for (AppDownloadInfo info : infos.values()) {
            if (isUnfinished(info)) {
                unfinished.add(info);
            }
        }
        // Unfinished downloads take priority: when any exist, no install prompt is shown on this
        // call.
        if (!unfinished.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setTitle("继续下载")
                    .setMessage("还有" + unfinished.size() + "个游戏没有下载完成，是否继续下载？")
                    .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            for (AppDownloadInfo info : unfinished) {
                                // URLs already downloading are rejected inside startLoading with a
                                // toast, so continuing is harmless for them.
                                startLoading(info, activity);
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return true;
        }
        // fixApps is rebuilt first so the prompt reflects current files and installed packages.
        getFixAppCash();
        if (!fixApps.isEmpty()) {
            // Only one game is offered; fixApps follows HashMap order, so which one comes first is
            // not fixed.
            final AppDownloadInfo info = fixApps.get(0);
            new AlertDialog.Builder(activity)
                    .setTitle("安装游戏")
                    .setMessage("“" + info.getName() + "”已下载完成，是否现在安装？")
                    .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppFileUtils.fixApps(activity, getApkFile(info));
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * 整理可激活（已下载、安装包还在、尚未安装）的游戏
     */
    public void getFixAppCash() {
        loadRecords();
        // Cleared before refilling so games installed or deleted since the last call drop out.
        fixApps.clear();
        Context context = AppApplication.getApp();
        for (AppDownloadInfo info : infos.values()) {
            // All three must hold: state SUCCESS, the apk still on disk, and the package not
            // installed; a deleted apk keeps its record but leaves it out of this list.
            if (info.getState() == STATE_SUCCESS && getApkFile(info).exists()
                    && !AppFileUtils2.isinstall(context, getPackageName(info))) {
                fixApps.add(info);
            }
        }
    }

    /**
     * 回到前台时检查：已下载的游戏装好后记为已激活
     */
    public void addGoldForFixApp() {
        loadRecords();
        Context context = AppApplication.getApp();
        boolean changed = false;
        for (AppDownloadInfo info : infos.values()) {
            // Only SUCCESS records move to INSTALLED; a game installed while its record is still
            // LOADING or PAUSE keeps that state.
            if (info.getState() == STATE_SUCCESS && AppFileUtils2.isinstall(context, getPackageName(info))) {
                info.setState(STATE_INSTALLED);
                changed = true;
            }
        }
        if (changed) {
            // Saving and rebuilding fixApps only on change avoids a prefs write on every call.
            saveRecords();
            getFixAppCash();
        }
    }

    /**
     * 退出应用：停止所有下载，记为暂停，下次启动时可继续
     */
    public void exit() {
        // Iterates a copy of the keys because handlers is modified inside the loop.
        for (String url : new ArrayList<String>(handlers.keySet())) {
            HttpHandler<File> handler = handlers.remove(url);
            if (handler != null) {
                handler.cancel();
            }
            AppDownloadInfo info = infos.get(url);
            if (info != null) {
                // Stored as PAUSE so the next launch finds it unfinished and reDownload offers it.
                info.setState(STATE_PAUSE);
            }
        }
        saveRecords();
        // Listeners are dropped too, so screens must register again after exit.
        listeners.clear();
    }

    /**
     * 用列表里最新的游戏资料（名称、图标、包名）更新已有的下载记录
     */
    public void upDataGameList(List<NewsEntity> newsList) {
        if (newsList == null) {
            return;
        }
        loadRecords();
        boolean changed = false;
        for (NewsEntity entity : newsList) {
            GameList game = entity == null ? null : entity.getGameList();
            if (game == null || TextUtils.isEmpty(game.getDownloadUrl())) {
                continue;
            }
            AppDownloadInfo info = infos.get(game.getDownloadUrl());
            // Skipped when the record already holds this very object; an equal but distinct
            // GameList is still taken as new.
            if (info != null && info.getGameList() != game) {
                // State and progress are copied onto the incoming GameList before it replaces the
                // old one, so a list item built from it shows the record's progress.
                game.setState(info.getState());
                game.setLoadProgress(info.getLoadProgress());
                info.setGameList(game);
                info.setName(game.getName());
                changed = true;
            }
        }
        if (changed) {
            saveRecords();
        }
    }

    /**
     * 下载确认弹窗：已安装时打开游戏，已下载时安装，否则确认后下载
     */
    public void showDialog(final Activity activity, final GameList game) {
        if (activity == null || game == null) {
            return;
        }
        // Order matters: an installed game is launched, a finished download whose apk exists is
        // installed, and only otherwise is the download dialog shown.
        if (AppFileUtils2.isinstall(activity, game.getPackageName())) {
            AppFileUtils2.startUpApp(activity, game.getPackageName());
            return;
        }
        AppDownloadInfo known = getDownLoadInfo(game.getDownloadUrl());
        // A SUCCESS record whose apk was deleted falls through to the dialog and downloads again.
        if (known != null && known.getState() == STATE_SUCCESS && getApkFile(known).exists()) {
            AppFileUtils.fixApps(activity, getApkFile(known));
            return;
        }
        // A msg of "abc" and a size of "12M" give "abc", a line break, then the size line; with
        // neither, the generic prompt is used.
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(game.getMsg())) {
            message.append(game.getMsg()).append("\n");
        }
        if (!TextUtils.isEmpty(game.getApkSize())) {
            message.append("大小：").append(game.getApkSize());
        }
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(game.getName()) ? "下载游戏" : game.getName())
                .setMessage(message.length() == 0 ? "是否下载？" : message.toString())
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh record is built per click; startLoading switches to the stored
                        // record when this URL is already known.
                        AppDownloadInfo info = new AppDownloadInfo();
                        info.setGameList(game);
                        info.setName(game.getName());
                        startLoading(info, activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 米彩互游戏：已安装时直接打开，否则走下载弹窗
     */
    public void openMiCaiHu(Activity activity, GameList game, String micaihuType) {
        if (activity == null || game == null) {
            return;
        }
        if (AppFileUtils2.isinstall(activity, game.getPackageName())) {
            AppFileUtils2.startUpApp(activity, game.getPackageName());
        } else {
            showDialog(activity, game);
        }
    }

    /**
     * 米彩互游戏：game 为 null 时取下载记录里地址为 downloadUrl 或游戏 id 为 appId 的游戏
     */
    public void openMiCaiHu(Activity activity, GameList game, String downloadUrl, String appId, String micaihuType) {
        if (game == null) {
            // All records are searched without stopping, so the last match wins; with no match
            // game stays null and the call below returns at once.
            for (AppDownloadInfo info : getDownloadList()) {
                GameList known = info.getGameList();
                if (known != null && (TextUtils.equals(info.getDownloadUrl(), downloadUrl) || TextUtils.equals(known.getId(), appId))) {
                    game = known;
                }
            }
        }
        openMiCaiHu(activity, game, micaihuType);
    }

    /**
     * 开始（或继续）下载；下完交给安装界面。同一地址正在下载时不重复下载
     */
    public void startLoading(AppDownloadInfo appInfo, final Activity activity) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            ToastUtils.makeText("下载地址无效");
            return;
        }
        // Loaded before the lookup below so a record saved in an earlier run is reused.
        loadRecords();
        final String url = appInfo.getDownloadUrl();
        if (handlers.containsKey(url)) {
            ToastUtils.makeText("正在下载中");
            return;
        }
        AppDownloadInfo known = infos.get(url);
        final AppDownloadInfo info;
        // Reusing the stored record keeps one record per URL, while a different GameList from the
        // caller replaces the stored one.
        if (known != null) {
            if (known != appInfo && appInfo.getGameList() != null) {
                known.setGameList(appInfo.getGameList());
            }
            info = known;
        } else {
            info = appInfo;
            infos.put(url, info);
        }
        if (TextUtils.isEmpty(info.getName()) && info.getGameList() != null) {
            info.setName(info.getGameList().getName());
        }
        // The same path serves as download target, 416 check and install argument.
        final File apk = getApkFile(info);
        info.setState(STATE_LOADING);
        // LOADING is saved before the request starts, so a process killed mid-download leaves a
        // record that reDownload later offers.
        saveRecords();
        ToastUtils.makeText("开始下载" + (TextUtils.isEmpty(info.getName()) ? "" : info.getName()));
        // The true argument asks xUtils to resume into the partial file at apk instead of starting
        // over.
        HttpHandler<File> handler = new HttpUtils().download(url, apk.getAbsolutePath(), true,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        for (AppDownloadListener listener : copyListeners()) {
                            listener.onStart(info);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Percent of bytes: total 2000 and current 500 give 25.0, while a total of
                        // 0 or less gives 0.
                        double progress = total > 0 ? current * 100.0 / total : 0;
                        info.setLoadProgress(progress);
                        for (AppDownloadListener listener : copyListeners()) {
                            listener.onLoading(progress, info);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Removed first so isLoading and the duplicate check see the download as
                        // finished before listeners run.
                        handlers.remove(url);
                        info.setLoadProgress(100);
                        info.setState(STATE_SUCCESS);
                        saveRecords();
                        for (AppDownloadListener listener : copyListeners()) {
                            listener.onSuccess(info);
                        }
                        // Falls back to the target path when the response carries no file.
                        File file = responseInfo.result != null ? responseInfo.result : apk;
                        AppFileUtils.fixApps(activity, file);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        handlers.remove(url);
                        // 416: 文件已完整下载
                        if (error != null && error.getExceptionCode() == 416 && apk.exists()) {
                            // With resume on, nothing was left to fetch, so the existing file goes
                            // through onSuccess and is recorded, announced and installed like a
                            // normal finish.
                            onSuccess(new ResponseInfo<File>(apk, 416));
                            return;
                        }
                        // ERROR is saved so reDownload and findDbData offer the game again.
                        info.setState(STATE_ERROR);
                        saveRecords();
                        ToastUtils.makeText((TextUtils.isEmpty(info.getName()) ? "" : info.getName()) + "下载失败");
                        for (AppDownloadListener listener : copyListeners()) {
                            listener.onError(info);
                        }
                    }
                });
        // Registered after download() returns; each callback removes it by URL.
        handlers.put(url, handler);
    }

    /**
     * 暂停下载
     */
    public void cancelLoading(AppDownloadInfo info) {
        if (info == null) {
            return;
        }
        // Only a running download is stopped; for any other record nothing changes and onCancle is
        // not sent.
        HttpHandler<File> handler = handlers.remove(info.getDownloadUrl());
        if (handler != null) {
            handler.cancel();
            info.setState(STATE_PAUSE);
            saveRecords();
            for (AppDownloadListener listener : copyListeners()) {
                listener.onCancle(info);
            }
        }
    }

    private List<AppDownloadListener> copyListeners() {
        // Snapshot so listeners may add or remove listeners during a callback.
        return new ArrayList<AppDownloadListener>(listeners);
    }

    private boolean isUnfinished(AppDownloadInfo info) {
        int state = info.getState();
        // NORMAL, SUCCESS and INSTALLED are not unfinished.
        return state == STATE_LOADING || state == STATE_PAUSE || state == STATE_ERROR;
    }

    private static String getPackageName(AppDownloadInfo info) {
        return info.getGameList() == null ? null : info.getGameList().getPackageName();
    }

    private static File getApkFile(AppDownloadInfo info) {
        // Named from the record's file path plus ".apk" inside DownloadManager.downloadDir.
        return new File(DownloadManager.downloadDir, info.getFilePath() + ".apk");
    }

    private SharedPreferences prefs() {
        return AppApplication.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 首次使用时读出保存的下载记录（每条保存为带 state、loadProgress 的 GameList）
     */
    private synchronized void loadRecords() {
        if (loaded) {
            return;
        }
        // Set before reading, so a failed parse is not retried; records then exist only in memory
        // until the next save.
        loaded = true;
        String json = prefs().getString(KEY_RECORDS, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<GameList> games = JSON.parseArray(json, GameList.class);
            for (GameList game : games) {
                // Entries without a URL are dropped; a later entry with the same URL replaces an
                // earlier one.
                if (game == null || TextUtils.isEmpty(game.getDownloadUrl())) {
                    continue;
                }
                AppDownloadInfo info = new AppDownloadInfo();
                info.setGameList(game);
                info.setName(game.getName());
                info.setState(game.getState());
                info.setLoadProgress(game.getLoadProgress());
                infos.put(game.getDownloadUrl(), info);
            }
        } catch (Exception e) {
            // A parse error keeps whatever records were added before it.
            e.printStackTrace();
        }
    }

    private synchronized void saveRecords() {
        List<GameList> games = new ArrayList<GameList>();
        for (AppDownloadInfo info : infos.values()) {
            GameList game = info.getGameList();
            // Records without a GameList are not written and are lost on restart.
            if (game != null) {
                // State and progress are put on the GameList because it is the only object
                // persisted.
                game.setState(info.getState());
                game.setLoadProgress(info.getLoadProgress());
                games.add(game);
            }
        }
        // apply() writes in the background; the in-memory map stays authoritative for this
        // process.
        prefs().edit().putString(KEY_RECORDS, JSON.toJSONString(games)).apply();
    }
}
