/*
 * Groups small view helpers: hiding and showing the soft keyboard, setting the refresh mode of
 * pull-to-refresh list and grid views, and showing the level-up and daily login reward dialogs.
 * Each method checks its own inputs and returns quietly when the view or activity is missing. The
 * dialogs are also skipped for a finishing activity.
 */
package com.syletia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syletia.app.R;
import com.syletia.customview.customgridview.PullToRefreshGridView;

/**
 * 软键盘, 下拉刷新控件的初始设置, 以及登录后的升级/登录奖励提示框
 */
public class KeyboardUtils {

    public static void closeInputSoft(Activity activity, EditText editText) {
        // The given edit text takes priority; otherwise the activity's focused view supplies the
        // window token. With neither, there is nothing to hide.
        View view = editText != null ? editText : (activity == null ? null : activity.getCurrentFocus());
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftwareByView(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The request is posted so it runs after the focus change above has been handled, because
        // asking for the keyboard in the same pass can be ignored by the input method.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * 列表: 下拉刷新, 上拉加载更多
     */
    public static void initPullToRefreshListView(Activity activity, PullToRefreshListView listView) {
        if (listView != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 列表: 只有下拉刷新, 加载更多由滑到底部触发
     */
    public static void initPullToRefreshListView2(Activity activity, PullToRefreshListView listView) {
        if (listView != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    public static void initPullToRefreshGridView2(Activity activity, PullToRefreshGridView gridView) {
        if (gridView != null) {
            gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 用户升级提示
     */
    public static void showUpgrade(Activity activity, String level) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null level is shown as an empty string in the formatted message rather than as the
        // word "null".
        new AlertDialog.Builder(activity)
                .setTitle(R.string.utilviews_upgrade_title)
                .setMessage(activity.getString(R.string.utilviews_upgrade_msg, level == null ? "" : level))
                .setPositiveButton(R.string.utilviews_ok, null)
                .show();
    }

    /**
     * 每日登录奖励提示
     */
    public static void showIntoAppDialog(Activity activity, String score, String gold, String title) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        // Amounts that ParseUtils.isEmpty rejects, or that equal "0", are left out. For example,
        // score "5" with gold "0" gives a single score line, and two present amounts are joined by
        // a newline.
        if (!ParseUtils.isEmpty(score) && !"0".equals(score)) {
            msg.append(activity.getString(R.string.utilviews_reward_score, score));
        }
        if (!ParseUtils.isEmpty(gold) && !"0".equals(gold)) {
            if (msg.length() > 0) {
                msg.append('\n');
            }
            msg.append(activity.getString(R.string.utilviews_reward_gold, gold));
        }
        // When neither amount qualifies, the message is empty and the dialog shows only the title
        // and the OK button.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg.toString())
                .setPositiveButton(R.string.utilviews_ok, null)
                .show();
    }
}
