/*
 * Shared singleton that owns up to three dialogs: a progress dialog, a dialog wrapped around a
 * caller-supplied view, and a two-button confirm dialog. Each show method first closes the
 * previous dialog of its kind, so at most one of each is on screen. Each dismiss method resets its
 * field to null through the common dismiss helper. The confirm dialog reports clicks through a
 * listener, which must be set with setListener before show is called.
 */
package com.syletia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;

/**
 * 进度框与自定义内容对话框. 同一时间各只显示一个.
 */
public class DialogHelper {

    /**
     * 带确定/取消按钮的对话框回调
     */
    public interface DialogClickListener {

        void onPositiveClick();

        void onNegativeClick();
    }

    private static DialogHelper instance;
    private ProgressDialog progressDialog;
    private Dialog cDialog;
    private Dialog customDialog;
    private DialogClickListener listener;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void showProgressDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closing the old dialog first keeps a second progress dialog from staying on screen with
        // no field pointing at it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        progressDialog = dismiss(progressDialog);
    }

    /**
     * 以 view 为内容显示对话框.
     *
     * @param params width: 宽度(dp), touchOutside: 点外部是否关闭, anim: 窗口动画样式
     */
    public void showCDialog(View view, Activity activity, HashMap<String, Object> params) {
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        dismissCDialog();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view that is already attached elsewhere, for example from an earlier showing, is
        // detached first, because a view can have only one parent and setContentView would
        // otherwise fail.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        // A missing or non-Boolean touchOutside value keeps the default, which closes the dialog
        // on outside taps.
        boolean touchOutside = true;
        if (params != null && params.get("touchOutside") instanceof Boolean) {
            touchOutside = (Boolean) params.get("touchOutside");
        }
        dialog.setCanceledOnTouchOutside(touchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (params != null && params.get("width") instanceof Integer) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The width is read as dp; for example, 300 at density 2.0 becomes a 600 px window
                // width. Only Integer values are used; values of other types are ignored.
                lp.width = DensityUtils.dip2px(activity, (Integer) params.get("width"));
                window.setAttributes(lp);
            }
            if (params != null && params.get("anim") instanceof Integer) {
                window.setWindowAnimations((Integer) params.get("anim"));
            }
        }
        cDialog = dialog;
        dialog.show();
    }

    public void dismissCDialog() {
        cDialog = dismiss(cDialog);
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * 确认框：params 的 title、desc 为标题和内容，btnPosi、btnNega 为两个按钮的文字；点击交给 setListener 设的回调
     */
    public void show(Activity activity, HashMap<String, String> params) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissCustomDialog();
        // The listener is copied at show time, so a later setListener call does not change the
        // callbacks of a dialog already on screen.
        final DialogClickListener clickListener = listener;
        customDialog = new AlertDialog.Builder(activity)
                .setTitle(params.get("title"))
                .setMessage(params.get("desc"))
                .setPositiveButton(params.get("btnPosi"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clickListener != null) {
                            clickListener.onPositiveClick();
                        }
                    }
                })
                .setNegativeButton(params.get("btnNega"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clickListener != null) {
                            clickListener.onNegativeClick();
                        }
                    }
                })
                .show();
    }

    public void dismissCustomDialog() {
        customDialog = dismiss(customDialog);
    }

    /**
     * Closes the dialog if it is showing, printing and swallowing any exception from dismiss. It
     * always returns null, so callers can clear their field in one assignment.
     */
    private <T extends Dialog> T dismiss(T dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
