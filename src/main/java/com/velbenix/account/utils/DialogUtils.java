/*
 * Keeps one lazily created instance with four dialog slots: loading, one shared slot for every
 * button, custom and share dialog, the bottom edge-to-edge dialog, and the upload dialog with its
 * views. Each show method checks the context, clears its own slot, builds the window through
 * createDialog and stores it. So a button dialog replaces a share panel, while the other slots
 * stay open. The seek-bar methods do nothing unless an upload dialog was shown first. cleanDialog
 * closes every slot and drops the instance.
 */
package com.velbenix.account.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbenix.account.R;

/**
 * 全局对话框工具：加载中、提示（一个或两个按钮）、草稿、上传进度、自定义内容（居中、底部分享、底部无边）。
 * Each kind holds at most one dialog at a time; showing a new one of the same kind closes the old.
 * Nothing is shown for a context that is not a live Activity.
 */
public class DialogUtils {

    /**
     * Created by the first getInstance call and reset by cleanDialog, so the next call starts with
     * empty slots.
     */
    private static DialogUtils instance;

    private Dialog progressDialog;
    /**
     * Shared by the two-button, single-button, drafts, centred custom and share dialogs; showing
     * any of them closes whichever one is here.
     */
    private Dialog dialog;
    private Dialog noBianDialog;
    private Dialog upLoadImgDialog;
    /**
     * These views belong to the current upload dialog and are null whenever none exists, which
     * turns the seek-bar methods into no-ops.
     */
    private TextView upLoadText;
    private SeekBar upLoadSeekBar;

    public interface OnDialogSimpleBtnClick {
        void onClick();
    }

    /**
     * onCancleClick fires only from the cancel button; back-key or outside dismissal calls neither
     * method.
     */
    public interface OnDialogTwoBtnClick {
        void onOkClick();

        void onCancleClick();
    }

    public interface OnDraftsDialogBtnClick {
        void onOkClick();

        void onNoClick();

        void onCancleClick();
    }

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    private static boolean canShow(Context context) {
        // Only an Activity that is not finishing gets a dialog; otherwise show methods return
        // without touching any slot.
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    private static Dialog createDialog(Context context, View view, int gravity, boolean fullWidth) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView throws when the view already has a parent, so a layout reused from an
        // earlier dialog is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        d.setContentView(view);
        Window window = d.getWindow();
        if (window != null) {
            // The transparent window background lets only the inflated layout's own drawing show.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setGravity(gravity);
            // Full-width dialogs drop the decor padding and stretch to MATCH_PARENT so the panel
            // reaches both screen edges.
            if (fullWidth) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        }
        return d;
    }

    private static void dismiss(Dialog d) {
        // Skips dialogs that are null or already hidden. Any exception from dismiss is printed and
        // swallowed, so callers need not check the window's state.
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------- 加载中

    public void showProgressDialog(Context context) {
        showProgressDialog(context, "加载中...");
    }

    public void showProgressDialog(Context context, String message) {
        if (!canShow(context)) {
            return;
        }
        dismissProgressDialog();
        View view = View.inflate(context, R.layout.account_dialog_progress, null);
        ((TextView) view.findViewById(R.id.account_dialog_progress_text)).setText(message);
        progressDialog = createDialog(context, view, Gravity.CENTER, false);
        // Outside taps don't close it, but the back key still can, because cancelable keeps its
        // default.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        dismiss(progressDialog);
        // Clearing the field makes repeated dismiss calls harmless.
        progressDialog = null;
    }

    // ---------------------------------------------------------------- 按钮提示

    /**
     * 标题、内容与最多三个按钮（确定 / 否 / 取消），按钮文字为空时隐藏该按钮
     */
    private Dialog showBtnDialog(Context context, String title, String message, String okText, String noText,
                                 String cancelText, final Runnable onOk, final Runnable onNo, final Runnable onCancel) {
        View view = View.inflate(context, R.layout.account_dialog_btns, null);
        TextView titleView = (TextView) view.findViewById(R.id.account_dialog_title);
        titleView.setText(title);
        // An empty title hides the title row. bindButton hides each button whose text is empty, so
        // the two-button dialog passes a null noText to show only ok and cancel.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.account_dialog_message)).setText(message);
        final Dialog d = createDialog(context, view, Gravity.CENTER, false);
        bindButton(d, (TextView) view.findViewById(R.id.account_dialog_ok), okText, onOk);
        bindButton(d, (TextView) view.findViewById(R.id.account_dialog_no), noText, onNo);
        bindButton(d, (TextView) view.findViewById(R.id.account_dialog_cancel), cancelText, onCancel);
        d.show();
        return d;
    }

    private static void bindButton(final Dialog d, TextView button, String text, final Runnable action) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the action runs; a null action just closes it.
                dismiss(d);
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    public void showTwoBtnDialog(Context context, String title, String message, String okText, String cancelText,
                                 final OnDialogTwoBtnClick listener) {
        if (!canShow(context)) {
            return;
        }
        // Empties the shared slot before the new dialog is stored.
        dismissDialog();
        dialog = showBtnDialog(context, title, message, okText, null, cancelText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancleClick();
                }
            }
        });
    }

    public void showSimpleBtnDialog(Context context, String title, String message, String btnText,
                                    final OnDialogSimpleBtnClick listener) {
        if (!canShow(context)) {
            return;
        }
        dismissDialog();
        // An empty or null btnText falls back to 确定, so the single button always shows.
        dialog = showBtnDialog(context, title, message, TextUtils.isEmpty(btnText) ? "确定" : btnText, null, null,
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                }, null, null);
    }

    /**
     * 退出编辑时询问是否保留草稿
     */
    public void showDraftsDialog(Context context, final OnDraftsDialogBtnClick listener) {
        if (!canShow(context)) {
            return;
        }
        dismissDialog();
        // All three buttons always show, and the listener's methods are called directly, so the
        // listener must not be null.
        dialog = showBtnDialog(context, "提示", "是否保留草稿？", "保留", "不保留", "取消", new Runnable() {
            @Override
            public void run() {
                listener.onOkClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onCancleClick();
            }
        });
    }

    // ---------------------------------------------------------------- 自定义内容

    /**
     * 居中显示自定义布局
     */
    public void showCoustomDialog(Context context, View view) {
        if (!canShow(context)) {
            return;
        }
        dismissDialog();
        // The caller's view becomes the content; createDialog detaches it first if it is attached
        // elsewhere.
        dialog = createDialog(context, view, Gravity.CENTER, false);
        dialog.show();
    }

    /**
     * 底部通栏显示分享面板
     */
    public void showShareCustomDialog(Context context, View view) {
        if (!canShow(context)) {
            return;
        }
        dismissDialog();
        // Same shared slot as the button dialogs, but docked at the bottom at full width.
        dialog = createDialog(context, view, Gravity.BOTTOM, true);
        dialog.show();
    }

    public void dismissDialog() {
        dismiss(dialog);
        dialog = null;
    }

    /**
     * 底部通栏、无边距显示自定义布局
     */
    public void showNoBianDialog(Context context, View view) {
        if (!canShow(context)) {
            return;
        }
        // Kept in its own slot, so it can stay open next to a button or share dialog.
        dismissNoBianDialog();
        noBianDialog = createDialog(context, view, Gravity.BOTTOM, true);
        noBianDialog.show();
    }

    public void dismissNoBianDialog() {
        dismiss(noBianDialog);
        noBianDialog = null;
    }

    /**
     * 收起无边对话框里输入框的软键盘
     */
    public void dismissEditDialog() {
        // Only hides the soft keyboard for the focused view inside the edge-to-edge dialog; the
        // dialog stays open, and nothing happens without it or without focus.
        if (noBianDialog != null && noBianDialog.getWindow() != null) {
            View focus = noBianDialog.getWindow().getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
    }

    // ---------------------------------------------------------------- 上传进度

    public void showUpLoadImgProgressDialog(Context context, String message) {
        if (!canShow(context)) {
            return;
        }
        dismissUpLoadImgProgressDialog();
        View view = View.inflate(context, R.layout.account_dialog_upload, null);
        upLoadText = (TextView) view.findViewById(R.id.account_dialog_upload_text);
        upLoadSeekBar = (SeekBar) view.findViewById(R.id.account_dialog_upload_seek);
        upLoadText.setText(message);
        // The bar stays hidden until showSeekBar, so at first only the message shows.
        upLoadSeekBar.setVisibility(View.GONE);
        upLoadImgDialog = createDialog(context, view, Gravity.CENTER, false);
        // Not cancelable, so neither the back key nor outside taps close it; only
        // dismissUpLoadImgProgressDialog or cleanDialog do.
        upLoadImgDialog.setCancelable(false);
        upLoadImgDialog.show();
    }

    /**
     * 显示进度条，count 为要上传的图片数
     */
    public void showSeekBar(int count) {
        if (upLoadSeekBar == null) {
            return;
        }
        // Progress is a percentage on 0–100, and the counter starts at the first image; for
        // example, count 3 shows 正在上传图片 1/3.
        upLoadSeekBar.setMax(100);
        upLoadSeekBar.setProgress(0);
        upLoadSeekBar.setVisibility(View.VISIBLE);
        upLoadText.setText("正在上传图片 1/" + count);
    }

    /**
     * 更新进度：第 index 张（共 count 张）已上传 percent%
     */
    public void updateSeekBar(int count, int percent, int index) {
        if (upLoadSeekBar == null) {
            return;
        }
        // Example: count 3, percent 40 and index 2 put the bar at 40 of 100 and the text at 正在上传图片
        // 2/3. index is shown as given, so it is 1-based to match showSeekBar.
        upLoadSeekBar.setProgress(percent);
        upLoadText.setText("正在上传图片 " + index + "/" + count);
    }

    /**
     * 隐藏进度条，只显示文字
     */
    public void hintSeekBar(String message) {
        if (upLoadSeekBar == null) {
            return;
        }
        // The bar hides but the dialog stays open, with message in place of the counter.
        upLoadSeekBar.setVisibility(View.GONE);
        upLoadText.setText(message);
    }

    public void dismissUpLoadImgProgressDialog() {
        dismiss(upLoadImgDialog);
        upLoadImgDialog = null;
        // Nulling the views stops later seek-bar calls from touching a closed dialog.
        upLoadText = null;
        upLoadSeekBar = null;
    }

    // ---------------------------------------------------------------- 其他

    public void closeSoftKeyBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null EditText or a missing service does nothing.
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 退出应用时关闭并释放所有对话框
     */
    public void cleanDialog() {
        dismissProgressDialog();
        dismissDialog();
        dismissNoBianDialog();
        dismissUpLoadImgProgressDialog();
        // Dropping the instance means the next getInstance call builds a fresh one with empty
        // slots.
        instance = null;
    }
}
