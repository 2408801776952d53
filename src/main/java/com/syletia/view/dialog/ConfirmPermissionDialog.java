/*
 * Shows a permission request whose rows for phone state and storage are switched on by boolean
 * arguments passed in through getFirstDialog. initArgs reads the two flags from the argument
 * bundle and finds the views. initViews uses both to set which rows and which divider are visible,
 * so it relies on initArgs having run first. The close icon dismisses and reports onCloseClick,
 * while the open button only reports onOpenClick to the ConfirmPermissionListener.
 */
package com.syletia.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ClickUtils;
import com.syletia.app.R;
import com.syletia.config.ExtraKeys;
import com.syletia.base.BaseDialog;

public class ConfirmPermissionDialog extends BaseDialog {
    private Button openButton;
    private ImageView closeView;
    private ConfirmPermissionListener listener;

    /**
     * True means the phone state row is shown; read once from the arguments under
     * ExtraKeys.Keys.phoneStateKey.
     */
    private boolean showPhoneState;
    private boolean showSd;


    private LinearLayout phoneStateLayout;
    private LinearLayout sdLayout;
    private View lineView;

    public static ConfirmPermissionDialog getFirstDialog(Bundle bundle) {
        ConfirmPermissionDialog itemDialog = new ConfirmPermissionDialog();
        itemDialog.setArguments(bundle);
        return itemDialog;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        // Without an argument bundle both flags stay false, so both rows and the divider end up
        // hidden.
        if (bundle != null) {

            showPhoneState = bundle.getBoolean(ExtraKeys.Keys.phoneStateKey, false);
            showSd = bundle.getBoolean(ExtraKeys.Keys.writeStorageKey, false);
        }
        openButton = contentView.findViewById(R.id.btnOpen);
        closeView = contentView.findViewById(R.id.ivClose);
        phoneStateLayout = contentView.findViewById(R.id.llPhoneState);
        sdLayout = contentView.findViewById(R.id.llSd);
        lineView = contentView.findViewById(R.id.viewLine);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_permission;
    }

    @Override
    protected void initViews() {
        // The divider is hidden whenever either row is hidden and keeps its layout visibility only
        // when both flags are true. For example, phone true and storage false shows the phone row,
        // hides the storage row and hides the line.
        if (showPhoneState) {
            phoneStateLayout.setVisibility(View.VISIBLE);
        } else {
            phoneStateLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        if (showSd) {
            sdLayout.setVisibility(View.VISIBLE);
        } else {
            sdLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        closeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                // Dismissal happens only when a listener is set, because it sits inside this null
                // check.
                if (listener != null) {
                    dismiss();
                    listener.onCloseClick();
                }
            }
        });
        openButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (listener != null) {
                    listener.onOpenClick();
                }
            }
        });
    }

    public void setOnOpenClick(ConfirmPermissionListener listener) {
        this.listener = listener;
    }

    public interface ConfirmPermissionListener {
        void onOpenClick();

        void onCloseClick();
    }
}
