/*
 * Builds, once per instance, a non-cancelable notice that the login has expired. Confirming it
 * clears the saved user and opens the login screen. show skips a finishing activity and a dialog
 * that is already up, so repeated token errors on one instance show a single dialog.
 */
package com.syletia.app.custom.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syletia.app.R;
import com.syletia.app.manager.UserManager;

/**
 * 登录已失效：确定后退出登录并打开登录页
 */
public class TokenErrorDialog {

    private final Activity activity;
    private final AlertDialog dialog;

    public TokenErrorDialog(final Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.token_error)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The user is cleared first, so the login screen opens with no saved user.
                        UserManager.getInstance().saveUser(null);
                        UserManager.getInstance().toLogin(activity);
                    }
                })
                .create();
    }

    public Activity getActivity() {
        return activity;
    }

    public void show() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
