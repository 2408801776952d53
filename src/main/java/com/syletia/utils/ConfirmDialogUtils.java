/*
 * Shows a modal OK/Cancel dialog on an activity and routes each button to its own optional
 * callback.
 */
package com.syletia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syletia.app.R;
import com.syletia.callback.SimpleCallback;

/**
 * 确认对话框: 确定/取消各自回调
 */
public class ConfirmDialogUtils {

    public static void show(Activity activity, String msg, final SimpleCallback confirm, final SimpleCallback cancel) {
        // A null or finishing activity gets no dialog, since its window can no longer host one.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is not cancelable, so back presses and outside taps do nothing and only the
        // two buttons close it. Each button dismisses the dialog first and then runs its callback;
        // a null callback just closes it.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.utilviews_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (confirm != null) {
                            confirm.onClick();
                        }
                    }
                })
                .setNegativeButton(R.string.utilviews_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (cancel != null) {
                            cancel.onClick();
                        }
                    }
                })
                .show();
    }
}
