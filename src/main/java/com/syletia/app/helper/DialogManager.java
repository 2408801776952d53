/*
 * Tracks which Activity the dialogs belong to, and closes the DialogHelper dialog when that
 * Activity changes. It also declares PlayerListener, whose four player and login hooks are all
 * optional no-ops.
 */
package com.syletia.app.helper;

import android.app.Activity;

import com.syletia.utils.DialogHelper;

/**
 * 页面上的对话框（由程序的 DialogHelper 显示和关闭），以及页面上播放器的事件
 */
public class DialogManager {

    /**
     * 页面上播放器（JCVideoPlayerGame）的事件：开始、停止播放，以及用户登录、退出；由播放器所在的 Activity 实现
     */
    public interface PlayerListener {
        default void onPlayStart() {
        }

        default void onPlayStop() {
        }

        default void onLoginSuccess() {
        }

        default void onLogout() {
        }
    }

    private static DialogManager instance;
    /** 对话框所在的页面 */
    private Activity activity;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 对话框改在 activity 上显示；换了页面（或页面被重建）时，原页面上还开着的对话框先关掉
     */
    public void setActivity(Activity activity) {
        // This is a reference comparison, so a recreated Activity counts as a new object and its
        // old dialog is closed too. Passing the same Activity again leaves an open dialog alone.
        if (this.activity != activity) {
            dismiss();
        }
        this.activity = activity;
    }

    /**
     * 关闭 DialogHelper.showCDialog 打开的对话框
     */
    public void dismiss() {
        DialogHelper.getInstance().dismissCDialog();
    }
}
