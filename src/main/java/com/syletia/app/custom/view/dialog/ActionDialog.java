/*
 * Shows system list and message dialogs from one shared instance: a two-item photo source picker,
 * an invite channel picker and two sign-in notices. Each picks or confirms an item and forwards it
 * to the caller's listener or Handler. Every method builds and shows a new AlertDialog per call
 * and keeps no reference to it.
 */
package com.syletia.app.custom.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.syletia.app.R;

/**
 * 底部选择框：拍照或相册、邀请好友的分享渠道，以及签到奖励的提示
 */
public class ActionDialog {

    /**
     * 实现 onCamera、onGallery，或实现它们默认交给的 onTakePhoto、onPickFromGallery
     */
    public interface PhotoSelectListener {
        /**
         * Called when the picker is dismissed without a choice, such as by the back key.
         */
        void onCancel();

        /**
         * The defaults chain onCamera to onTakePhoto and onGallery to onPickFromGallery, and those
         * do nothing by default. A listener that overrides neither method of a pair therefore
         * ignores that choice.
         */
        default void onCamera() {
            onTakePhoto();
        }

        default void onGallery() {
            onPickFromGallery();
        }

        default void onTakePhoto() {
        }

        default void onPickFromGallery() {
        }
    }

    public interface ShareDialogListener {
        void qqInvite();

        void wxInvite();

        void wxFriendsInvite();
    }

    public interface NicknameEditListener {
        void onClear();

        void onConfirm();

        void onCancel();
    }

    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot each create
     * one.
     */
    private static ActionDialog instance;
    private EditText editText;

    public static synchronized ActionDialog getInstance() {
        if (instance == null) {
            instance = new ActionDialog();
        }
        return instance;
    }

    /**
     * 正在编辑昵称的输入框，没有打开时为 null
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * 两项选择：cameraText（拍照）、galleryText（相册）
     */
    public void show(Activity activity, String cameraText, String galleryText, int checked, final PhotoSelectListener listener) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{cameraText, galleryText}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is cameraText; any other index is the gallery item, the only
                        // other entry.
                        if (which == 0) {
                            listener.onCamera();
                        } else {
                            listener.onGallery();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /** 同 show */
    public void showPhotoDialog(Activity activity, String cameraText, String galleryText, int checked, PhotoSelectListener listener) {
        show(activity, cameraText, galleryText, checked, listener);
    }

    /**
     * 邀请好友：QQ、微信、朋友圈
     */
    public void show(Activity activity, final ShareDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setItems(R.array.invite_channels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 calls qqInvite, index 1 calls wxInvite, and every index from 2
                        // up calls wxFriendsInvite, so the order of invite_channels must match.
                        if (which == 0) {
                            listener.qqInvite();
                        } else if (which == 1) {
                            listener.wxInvite();
                        } else {
                            listener.wxFriendsInvite();
                        }
                    }
                })
                .show();
    }

    /**
     * 连续签到 days 天的提示，点"领取"时给 handler 发一条消息
     */
    public void showContinueSignDialog(Activity activity, String days, final Handler handler) {
        // days is formatted into the task_continue_sign string as its argument.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.task_continue_sign, days))
                .setPositiveButton(R.string.task_receive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends an empty message with what 0; the receiving Handler decides what
                        // claiming does.
                        handler.sendEmptyMessage(0);
                    }
                })
                .show();
    }

    /**
     * 签到获得的奖励
     */
    public void showRewardDialog(Activity activity, String reward) {
        // The confirm button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.task_sign_reward, reward))
                .setPositiveButton(R.string.common_confirm, null)
                .show();
    }
}
