/*
 * Lists the permissions that are still missing, showing a row for phone state and one for storage
 * only when the matching flag in the arguments is false. initArgs reads the flags and finds the
 * views, and initViews applies them through setState. setState is public, so a caller can refresh
 * the rows while the dialog is showing. The close icon dismisses and reports onCloseClick; the
 * open button only reports onOpenClick, leaving the dialog up.
 */
package com.syletia.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.syletia.app.R;
import com.syletia.config.ExtraKeys;
import com.syletia.base.BaseDialog;

public class FirstPermissionDialog extends BaseDialog {
    private Button openButton;
    private ImageView closeView;
    private FirstPermissionListener listener;

    /**
     * Holds whether each permission is already granted; setState overwrites both, so they hold the
     * most recently applied state.
     */
    private boolean phoneStateGranted;
    private boolean sdGranted;


    private LinearLayout phoneStateLayout;
    private LinearLayout sdLayout;

    public static FirstPermissionDialog getFirstDialog(Bundle bundle) {
        FirstPermissionDialog itemDialog = new FirstPermissionDialog();
        itemDialog.setArguments(bundle);
        return itemDialog;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        if (bundle != null) {

            // Absent arguments or keys count as not granted, so both rows are shown by default.
            phoneStateGranted = bundle.getBoolean(ExtraKeys.Keys.phoneStateKey, false);
            sdGranted = bundle.getBoolean(ExtraKeys.Keys.writeStorageKey, false);
        }
        openButton = contentView.findViewById(R.id.btnOpen);
        closeView = contentView.findViewById(R.id.ivClose);
        phoneStateLayout = contentView.findViewById(R.id.llPhoneState);
        sdLayout = contentView.findViewById(R.id.llSd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_permission;
    }

    @Override
    protected void initViews() {
        setState(phoneStateGranted, sdGranted);
    }

    /**
     * Uses the row layouts found in initArgs, so it must only be called after initArgs has
     * assigned them. It stores the flags and hides each row whose permission is granted. For
     * example, setState(true, false) hides the phone state row and shows the storage row.
     */
    public void setState(boolean phoneStateGranted, boolean sdGranted) {
        // Both values are written to the error log level through LogUtils on every call.
        LogUtils.e("setState->" + phoneStateGranted);
        LogUtils.e("setState->" + sdGranted);
        this.phoneStateGranted = phoneStateGranted;
        this.sdGranted = sdGranted;
        // 手机状态权限的判断
        if (phoneStateGranted) {
            phoneStateLayout.setVisibility(View.GONE);
        } else {
            phoneStateLayout.setVisibility(View.VISIBLE);
        }
        // 存储权限的判断
        if (sdGranted) {
            sdLayout.setVisibility(View.GONE);
        } else {
            sdLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        closeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                // Without a listener the close icon does nothing, since dismiss() sits inside this
                // null check.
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

    public void setOnOpenClick(FirstPermissionListener listener) {
        this.listener = listener;
    }

    public interface FirstPermissionListener {
        void onOpenClick();

        void onCloseClick();
    }
}
