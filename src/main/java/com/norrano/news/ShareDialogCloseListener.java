/*
 * Click handler that dismisses InviteActivity's share dialog and does nothing while that dialog is
 * null.
 */
package com.norrano.news;

import android.view.View;

/**
 * 关闭邀请页的分享框
 */
class ShareDialogCloseListener implements View.OnClickListener {

    private final InviteActivity activity;

    ShareDialogCloseListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
        }
    }
}
