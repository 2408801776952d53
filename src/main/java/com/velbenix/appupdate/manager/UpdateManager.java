/*
 * Drives the in-app update flow. A singleton posts a version check to ApiConstants.indexUrl and
 * parses the reply with ResponseParser. It saves the update's URL, name, description, type and
 * version in SharedPreferences, then starts a download, an update prompt or an install prompt.
 * Request callbacks pass the raw reply to a Handler with message 0 for a startup check and 1 for a
 * manual check, and the shared fields response and data carry results between steps. Update type 0
 * is ignored, 1 may be declined by the listener, and 2 is forced. Day-of-year values in
 * preferences limit type-1 prompts to once a day.
 */
package com.velbenix.appupdate.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.velbenix.appupdate.DownloadProgressActivity;
import com.velbenix.appupdate.InstallDialogActivity;
import com.velbenix.appupdate.UpdateDialogActivity;
import com.velbenix.appupdate.broadcast.MyNetWordBroadCast;
import com.velbenix.appupdate.entity.Data;
import com.velbenix.appupdate.entity.DataResponse;
import com.velbenix.appupdate.net.NetWordStatus;
import com.velbenix.appupdate.service.DownloadFileService;
import com.velbenix.appupdate.utils.ApiConstants;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.utils.DownLoadFileHelper;
import com.velbenix.appupdate.utils.ResponseParser;
import com.velbenix.appupdate.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 升级版本管理
 *
 */
public class UpdateManager {

    /**
     * Copies of the current update, filled by downLoad from data or from preferences and reused by
     * ReShowUpdateDialog.
     */
    private String name;
    private String url;
    private String desc;
    private String type;
    private String version;
    // 是否自动检测版本
    private boolean autoUpdate = true;

    private UpdateListener listener;// 是否升级的监听

    /**
     * Written by the request callbacks and read later by the handler, so only the most recent
     * reply is kept.
     */
    private String response;// 更新接口返回数据

    public DownloadCallback downLoadListener;

    /**
     * Static, so it is shared across instances. Every postDatas variant sets it true before
     * sending; here only setIsDown changes it.
     */
    public static boolean downloading; // 是否下载标识

    public void setIsAutoUpdata(boolean isAuto) {
        autoUpdate = isAuto;
    }

    public boolean isAutoUpdata() {
        return autoUpdate;
    }

    public static void setIsDown(boolean isDown) {
        downloading = isDown;
    }

    /**
     * Volatile so the unsynchronized first check in getInstance never sees a partly built object.
     */
    private static volatile UpdateManager instance;
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * 清除UpdateManager
     */
    public void cleanManager() {
        // After this the next getInstance call builds a fresh manager with its new context. This
        // object's handler and data are left as they were.
        setDownLoadListener(null);
        setListener(null);
        setContext(null);
        instance = null;
    }

    /**
     * Double-checked locking. The context argument is used only when the instance is created;
     * later calls ignore it and keep the stored context.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager(context);
                }
            }
        }
        return instance;
    }

    public void setDownLoadListener(DownloadCallback downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 应用内部发送网络请求
     */
    public void postDatas(Context act, String url, UpdateListener listener, DownloadCallback downLoadListener) {
        // Startup check. It stores the caller's context and callbacks for later steps and builds
        // params through AppUtils using url. It posts without any UI, and a failed request is
        // silently ignored. The reply goes through message 0, so handleDatas runs with
        // fromCheckVision false.
        context = act;
        this.listener = listener;
        this.downLoadListener = downLoadListener;
        UpdateManager.setIsDown(true);
        HttpUtils httpUtil = new HttpUtils();
        RequestParams params = AppUtils.getMetaDatas(act, new RequestParams());
        params = AppUtils.addPublicParams(params, act, url);
        httpUtil.send(HttpMethod.POST, ApiConstants.indexUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                response = responseInfo.result;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }

        });
    }

    /**
     * 手动检测发送网络请求
     */
    public void postDatas1(Context act, String url, UpdateListener listener, DownloadCallback downLoadListener) {
        // Manual check. Unlike postDatas, it first clears the once-per-day flags so prompts can
        // show again today. It shows a progress dialog while the request runs, shows a toast on
        // failure, and routes the reply through message 1.
        context = act;
        this.listener = listener;
        this.downLoadListener = downLoadListener;
        UpdateManager.setIsDown(true);
        resetUpdateFlags();
        final ProgressDialog dialog = new ProgressDialog(context);
        HttpUtils httpUtil = new HttpUtils();
        RequestParams params = AppUtils.getMetaDatas(act, new RequestParams());
        params = AppUtils.addPublicParams(params, act, url);
        httpUtil.send(HttpMethod.POST, ApiConstants.indexUrl, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                dialog.setMessage("正在检测最新版本...");
                // Showing and dismissing are guarded, so a context that can no longer host a
                // window only logs the exception.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                response = responseInfo.result;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(act.getApplicationContext(), "没有可用网络", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Activities added through addActTast, newest first; ReShowUpdateDialog finishes the first
     * one.
     */
    LinkedList<Activity> activityTask = new LinkedList<Activity>();

    public LinkedList<Activity> getActivityTask() {
        return activityTask;
    }

    /**
     * Inserts at the front and skips an activity that is already present, so getFirst returns the
     * latest newly added one.
     */
    public void addActTast(Activity act) {
        if (!activityTask.contains(act)) {
            activityTask.addFirst(act);
        }
    }

    /**
     * 发送网络请求
     */
    public void postDatas(Context act) {
        // Variant without a url argument. Only the AppUtils metadata params are sent, the
        // listeners keep their earlier values, and the reply goes through message 0.
        context = act;
        UpdateManager.setIsDown(true);
        HttpUtils httpUtil = new HttpUtils();
        RequestParams params = AppUtils.getMetaDatas(act, new RequestParams());
        httpUtil.send(HttpMethod.POST, ApiConstants.indexUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                response = responseInfo.result;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * The last parsed update entry, read by checkversion, checkDownLoadStatus and downLoad. While
     * it is null, those methods return early or fall back to preferences.
     */
    private Data data;

    private ResponseParser responseParser;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the singleton.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // application内
                    handleDatas(response);
                    break;
                case 1:
                    // 手动检测
                    if (TextUtils.isEmpty(response)) {
                        if (context != null)
                            Toast.makeText(context.getApplicationContext(), "当前是最新版本", Toast.LENGTH_LONG).show();
                    } else {
                        handleDatas(response, true);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 处理服务器返回的所有数据
     *
     * @param response
     */
    public void handleDatas(String response) {
        // Only this overload drops a null reply before parsing.
        if (response == null) {
            return;
        }
        handleDatas(response, false);
    }

    public void handleDatas(String response, boolean fromCheckVision) {
        responseParser = new ResponseParser(response);
        if (responseParser == null) {
            return;
        }
        // When the entity is null, data keeps its previous value, and later steps may still use
        // it.
        DataResponse entity = responseParser.getEntity();
        if (entity != null) {
            data = entity.getData();
            if (data == null) {
                return;
            }
            // Types 1 and 2 both reach saveUpdateData however the check was started. Any other
            // type only reports to the listener, whose return value is ignored.
            if (2 == data.getUpdate_type()) {
                // 强制更新，手动检测
                if (fromCheckVision) {
                    saveUpdateData(data);
                } else if (data != null && data.getUpdate_type() == 2) {
                    // 进程启动时更新
                    saveUpdateData(data);
                }
            } else if (1 == data.getUpdate_type()) {
                // 手动检测或启动时检测
                if (fromCheckVision) {
                    saveUpdateData(data);
                } else {
                    saveUpdateData(data);
                }
            } else {
                // 忽略
                if (listener != null) {
                    listener.isUpdate(data.getUpdate_type(), data.getUpdate_version());
                }
            }
        }
    }

    /**
     * 此处开始下载或者提示安装新版本
     *
     * @param data
     */
    private void saveUpdateData(Data data) {
        // Saves the update before branching, so downLoad, showInstallDialog and
        // reshowInstallDialog can read it from preferences even after data is gone. The type is
        // stored as text; for example 2 becomes "2".
        if (data != null) {
            // 保存数据
            SharedPreferencesUtils.getInstance(context).saveURL(data.getUpdate_url());
            SharedPreferencesUtils.getInstance(context).saveName(data.getUpdate_name());
            SharedPreferencesUtils.getInstance(context).saveDes(data.getUpdate_desc());
            SharedPreferencesUtils.getInstance(context).saveINSTALL_TYPE(data.getUpdate_type() + "");
            SharedPreferencesUtils.getInstance(context).saveVersion(data.getUpdate_version());

            // 根据升级类型 分别处理
            if (!TextUtils.isEmpty(data.getUpdate_type() + "") && data.getUpdate_type() != 0) {
                if (1 == data.getUpdate_type()) {
                    if (listener != null) {
                        if (listener.isUpdate(data.getUpdate_type(), data.getUpdate_version()))
                            checkDownLoadStatus(1, context);
                    } else
                        checkDownLoadStatus(1, context);
                } else {
                    checkDownLoadStatus(2, context);
                }
            }
            // Type 0 only informs the listener, and its answer is not used.
            if (data.getUpdate_type() == 0) {
                // 忽略
                if (listener != null) {
                    listener.isUpdate(data.getUpdate_type(), data.getUpdate_version());
                }
            }
        }
    }

    /**
     * 版本升级的判断提示
     */
    public void checkversion(Context context, String version, int type) {
        // Compares the installed version code with data's version as integers, so both strings
        // must be numeric or parseInt throws. For example installed "12" and server "13" opens the
        // update dialog, while "13" and "13" does nothing.
        if (data == null || type == 0) {
            return;
        }

        int currntVersion = Integer.parseInt(version);
        int serverVersion = Integer.parseInt(data.getUpdate_version());

        if (currntVersion < serverVersion) {
            NetWordStatus mNetWordStatus = new NetWordStatus(context);
            if (1 == type && mNetWordStatus.isWifyNet()) {
                showUpdateDialog(data.getUpdate_desc(), data.getUpdate_name(), data.getUpdate_type() + "");
            } else {
                showUpdateDialog(data.getUpdate_desc(), data.getUpdate_name(), data.getUpdate_type() + "");
            }
        }
    }

    /**
     * 显示服务器有数据，客户端下载提示框
     */
    public void showDownLoadDialog(Context context) {
        // The name extra joins the saved name and version with no separator; for example "App" and
        // "13" give "App13". The saved type must be numeric, or parseInt throws before the
        // activity starts. NEW_TASK lets a non-activity context start the screen.
        Intent intent = new Intent(context, DownloadProgressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", SharedPreferencesUtils.getInstance(context).getName()
                + SharedPreferencesUtils.getInstance(context).getVersion());
        intent.putExtra("type", Integer.parseInt(SharedPreferencesUtils.getInstance(context).getINSTALL_TYPE()));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载
     */
    public void downLoad() {
        // Uses the in-memory data when it has a URL, otherwise the values saved by saveUpdateData,
        // for example after the manager was recreated. The description is sent under the key
        // "des".
        if (data != null && !TextUtils.isEmpty(data.getUpdate_url())) {
            url = data.getUpdate_url();
            name = data.getUpdate_name();
            desc = data.getUpdate_desc();
            type = data.getUpdate_type() + "";
            version = data.getUpdate_version();
        } else {
            url = SharedPreferencesUtils.getInstance(context).getURL();
            name = SharedPreferencesUtils.getInstance(context).getName();
            desc = SharedPreferencesUtils.getInstance(context).getDes();
            type = SharedPreferencesUtils.getInstance(context).getINSTALL_TYPE();
            version = SharedPreferencesUtils.getInstance(context).getVersion();
        }

        Intent intent = new Intent(context, DownloadFileService.class);
        context.startService(
                intent.putExtra("url", url).putExtra("name", name).putExtra("des", desc).putExtra("type", type).putExtra("version", version));
        // 修改下载标识
        SharedPreferencesUtils.getInstance(context).saveIsDownLoad(true);
    }

    /**
     * 检测下载文件状态
     */
    public void checkDownLoadStatus(int type, Context context) {
        // Does nothing until a reply has been parsed. When a file for data's version exists, the
        // install prompt appears only if the package can be read and the installed version is
        // lower. Otherwise handleDownloadState decides what happens.
        if (data == null) {
            return;
        }
        DownLoadFileHelper dfh = new DownLoadFileHelper(context);
        if (dfh.checkFileExist(data.getUpdate_version())) {
            // 文件已下载
            String url = SharedPreferencesUtils.getInstance(context).getURL();
            if (url == null || TextUtils.isEmpty(url)) {
                return;
            }
            // The APK path is the last segment of the saved URL inside a fixed cache subfolder;
            // for example a URL ending "/app-13.apk" gives "<cache>/toutiaojunshitemp/app-13.apk".
            String filePath = AppUtils.getCacheDir(context) + "/toutiaojunshitemp/" + url.substring(url.lastIndexOf("/") + 1);
            // 解析新包
            if (filePath == null) {
                return;
            }
            // The return value is not used; getPackage is checked next to decide whether to go on.
            AppUtils.getAppPackage(context, new File(filePath));
            if (AppUtils.getPackage(context) == null) {
                return;
            }
            // 判断新包版本为大于目前安装包
            if (TextUtils.isEmpty(data.getUpdate_version())) {
                return;
            }
            if (Integer.parseInt(AppUtils.getVersion(context)) < Integer.parseInt(data.getUpdate_version())) {
                // 提示安装
                showInstallDialog(context, data.getUpdate_type());
            }
        } else {
            // 文件没有下载
            handleDownloadState(type, context);
        }
    }

    /**
     * 文件未下载时根据升级类型处理
     */
    private void handleDownloadState(int type, Context context) {
        // Type 2 goes straight to the version comparison. For other types, a download already
        // marked in progress shows the progress screen only off Wi-Fi; otherwise the version is
        // compared again, which may open the update dialog.
        if (type == 0) {
            return;
        }
        if (type == 2) {
            // 强制更新
            checkversion(context, AppUtils.getVersion(context.getApplicationContext()), type);
            return;
        }
        // 已在下载状态
        if (SharedPreferencesUtils.getInstance(context).getIsDownLoad()) {
            // Uses the manager's stored context rather than the parameter.
            NetWordStatus nws = new NetWordStatus(this.context);
            if (nws.isWifyNet()) {
                return;
            } else {
                showDownLoadDialog(context);
            }
        } else {
            // 重新检测版本
            checkversion(context, AppUtils.getVersion(context.getApplicationContext()), type);
        }
    }

    /**
     * 弹出安装对话框
     */
    private void showInstallDialog(Context context, int type) {
        // isShownToday(true) runs first for every type and records today when it returns false. So
        // a type-1 install prompt appears at most once a day, and other types always show.
        if (isShownToday(true) && type == 1) {
            return;
        }
        Intent intent = new Intent(context, InstallDialogActivity.class);
        intent.putExtra("des", SharedPreferencesUtils.getInstance(context).getDes());
        intent.putExtra("name", SharedPreferencesUtils.getInstance(context).getName());
        intent.putExtra("url", SharedPreferencesUtils.getInstance(context).getURL());
        intent.putExtra("type", SharedPreferencesUtils.getInstance(context).getINSTALL_TYPE());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Records in preferences that the install prompt has been opened.
        SharedPreferencesUtils.getInstance(context).saveInstall(true);
    }

    public void saveDownLoadStatus(Context context) {
        // Clears the flag that downLoad set, so handleDownloadState compares versions again
        // instead of showing download progress.
        SharedPreferencesUtils.getInstance(context).saveIsDownLoad(false);
    }

    public void onKeyDown(Activity act) {
        if (act != null) {
            // Sends the whole task to the background instead of finishing the activity.
            act.moveTaskToBack(true);
        }
    }

    public Bitmap getBitmap() {
        return AppUtils.getAppIcon(context);
    }

    /**
     * Sent through the context directly with a fixed action; the cancel argument travels under the
     * key "exit".
     */
    public void sendClickNotifyBroatCast(Context context, boolean done, boolean cancel) {
        Intent intent = new Intent();
        intent.putExtra("done", done);
        intent.putExtra("exit", cancel);
        intent.setAction("com.velbenix.cn.notify");
        context.sendBroadcast(intent);
    }

    /**
     * 重新弹出安装对话框
     *
     * @param context
     * @return 是否弹出
     */
    public boolean reshowInstallDialog(Context context) {
        // 是否有文件
        DownLoadFileHelper dfh = new DownLoadFileHelper(context);
        // The file check runs before the type is read. The method returns true only when the saved
        // type is 2, the file exists, no update screen is on top and the saved version is higher
        // than the installed one.
        boolean fileExist = dfh.checkFileExist(SharedPreferencesUtils.getInstance(context).getVersion());
        String inType = SharedPreferencesUtils.getInstance(context).getINSTALL_TYPE();
        int type = 0;
        if (inType == null || TextUtils.isEmpty(inType)) {
            // inType not saved
            return false;
        } else {
            // A saved type that is not numeric makes parseInt throw here.
            type = Integer.parseInt(inType);
        }
        if (shouldReshowInstall(context) && type == 2 && fileExist) {
            // 安装
            showInstallDialog(context, type);
            return true;
        }
        return false;
    }

    /**
     * 未展示更新界面且保存的版本大于当前版本时返回true
     */
    private boolean shouldReshowInstall(Context context) {
        // A saved version that cannot be parsed leaves newVision at 0, so the method returns
        // false; for example saved "14" with installed "13" returns true. The installed version is
        // parsed with no such guard.
        if (!isAppOnShowUpdata(context)) {
            String filePath = AppUtils.getCacheDir(context) + "/toutiaojunshitemp/";
            File file = new File(filePath);
            int newVision = 0;
            try {
                newVision = Integer.parseInt(SharedPreferencesUtils.getInstance(context).getVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int currentVision = Integer.parseInt(AppUtils.getVersion(context));
            // 判断新包版本为大于目前安装包
            if (newVision > currentVision) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 判断应用自己时候展示更新相关的UI
     *
     * @param context
     * @return true 展示中 ， false 未展示
     */
    public boolean isAppOnShowUpdata(Context context) {
        // Looks only at the top activity of the first running task and compares its class name
        // with the three update screens.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> activityNames = new ArrayList<String>();
        activityNames.add(DownloadProgressActivity.class.getName());
        activityNames.add(InstallDialogActivity.class.getName());
        activityNames.add(UpdateDialogActivity.class.getName());
        ComponentName cn;
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo.size() > 0) {
            cn = runningTaskInfo.get(0).topActivity;
            String currentActivityName = cn.getClassName();
            if (activityNames.contains(currentActivityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 停止下载service
     *
     * @param context
     */
    public void stopDownLoadService(Context context) {
        context.stopService(new Intent(context, DownloadFileService.class));
    }

    /**
     * 重新弹出下载提示框
     */
    public void ReShowUpdateDialog() {
        //如果有updatedialog在现实则先销毁。
        if (getActivityTask().size() > 0) {
            // The first element is the activity most recently added through addActTast.
            Activity act = getActivityTask().getFirst();
            if (act != null)
                act.finish();
        }
        // Uses the desc, name and type fields last set by downLoad; they are null if downLoad has
        // not run.
        showUpdateDialog(desc, name, type);
    }

    /**
     * 版本升级的判断提示
     *
     * @param type
     *            0x0 ,0x1, 0x2
     */
    public void showUpdateDialog(String des, String name, String type) {
        // 当天已展示过且类型为1时不再提示
        if (isShownToday(false) && SharedPreferencesUtils.getInstance(context).isUpdate() && "1".equals(type)) {
            return;
        }
        // Reached unless all three hold: shown today, the saved update flag set, and type "1".
        // isShownToday runs first, so the first call of a day records the day and lets the dialog
        // open. Type "2" always opens it.
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra("des", des);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public MyNetWordBroadCast netWordBroadCast;
    public BroadcastHelper broadcastHelper;

    /**
     * Each call creates a new receiver and helper and replaces the references, so
     * unregisterNetWordBroadCast removes only the most recent one.
     */
    public void registerNetWordBroadCast(Context mContext) {
        netWordBroadCast = new MyNetWordBroadCast();
        broadcastHelper = new BroadcastHelper(mContext, netWordBroadCast, "");
        broadcastHelper.registerReceiver();
    }

    public void unregisterNetWordBroadCast() {
        if (broadcastHelper != null && netWordBroadCast != null) {
            broadcastHelper.unRegisterReceiver(netWordBroadCast);
        }
    }

    /**
     * 判断升级和安装dialog是否是当天展示
     * @param isInstallType
     *            是否为获取安装
     * @return
     */
    private boolean isShownToday(boolean isInstallType) {
        // On a mismatch or the reset value -1, it saves today and returns false, so the first call
        // each day is false and later calls that day are true. For example saved 45 and today 45
        // gives true. Only the day of the year is kept, so the same number in another year also
        // counts as today.
        int day = -1;
        if (isInstallType) {
            day = SharedPreferencesUtils.getInstance(context).getShowInstallDay();
        } else {
            day = SharedPreferencesUtils.getInstance(context).getDay();
        }
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (day == -1 || day != today) {
            if (isInstallType) {
                SharedPreferencesUtils.getInstance(context).saveShowInstallDay(today);
            } else {
                SharedPreferencesUtils.getInstance(context).saveDay(today);
            }
            return false;
        }
        return true;
    }

    /**
     * Run by postDatas1 so a manual check bypasses the daily limits; -1 is the value isShownToday
     * treats as never shown.
     */
    private void resetUpdateFlags() {
        SharedPreferencesUtils.getInstance(context).saveDay(-1);
        SharedPreferencesUtils.getInstance(context).saveShowInstallDay(-1);
        SharedPreferencesUtils.getInstance(context).saveUpdate(false);
        SharedPreferencesUtils.getInstance(context).saveInstall(false);
    }

    /**
     * The return value matters only for type 1 in saveUpdateData, where false stops the download
     * check.
     */
    public interface UpdateListener {
        public boolean isUpdate(int type, String version);
    }

    /**
     * Held in downLoadListener; postDatas and postDatas1 set it and cleanManager clears it.
     */
    public interface DownloadCallback {
        //开始下载回调
        public void start();

        //下载完成回调
        public void finish();
    }
}
