/*
 * Shows a confirmation prompt about closing something, with cancel and OK buttons that report to a
 * ClosePermissionListener set through setOnOpenClick. initArgs finds both buttons in the already
 * inflated contentView, and initData attaches debounced handlers that ignore rapid repeat taps.
 * Cancel dismisses and then calls onCancelClick. OK only calls onOkClick and leaves the dialog
 * open.
 */
package com.syletia.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.syletia.app.R;
import com.syletia.base.BaseDialog;

/**
 * 关闭提示时的弹框
 */
public class ClosePermissionDialog extends BaseDialog {
    private TextView cancelView;
    private TextView okView;
    private ClosePermissionListener listener;

    public static ClosePermissionDialog getCloseDialog() {
        ClosePermissionDialog itemDialog = new ClosePermissionDialog();
        return itemDialog;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        cancelView = contentView.findViewById(R.id.tvCancel);
        okView = contentView.findViewById(R.id.tvOk);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_close_permission;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        cancelView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                // Nothing happens on cancel without a listener, not even dismissal, because
                // dismiss() sits inside this check.
                if (listener != null) {
                    dismiss();
                    listener.onCancelClick();
                }
            }
        });
        okView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // OK leaves the dialog showing; closing it after OK is up to the listener.
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });
    }

    public void setOnOpenClick(ClosePermissionListener listener) {
        this.listener = listener;
    }

    public interface ClosePermissionListener {
        void onCancelClick();

        void onOkClick();
    }
}
