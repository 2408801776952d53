/*
 * Shows a red packet popup that the close icon, the background image or a touch outside can
 * dismiss. Showing it and tapping the background each send a tracking event through EventTracker.
 * A background tap also dismisses the dialog and then calls onOkClick on the RedPacketListener.
 * Every dismissal writes the current formatted time to SPUtils under rewardVideoAdCurrentDay, so
 * another part of the app can see when the popup was last closed.
 */
package com.syletia.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPUtils;
import com.syletia.app.R;
import com.syletia.base.BaseDialog;
import com.syletia.utils.EventTracker;
import com.syletia.utils.TimeFormatUtils;

/**
 * 红包弹窗
 */
public class RedPacketsDialog extends BaseDialog {
    private ImageView bgView;
    private ImageView closeView;
    private RedPacketListener listener;
    public static RedPacketsDialog getInstance() {
        RedPacketsDialog itemDialog = new RedPacketsDialog();
        return itemDialog;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        bgView = contentView.findViewById(R.id.ivBg);
        closeView = contentView.findViewById(R.id.ivClose);
        // The show event is sent whenever initArgs runs, that is, each time the views are bound,
        // not when the user taps.
        EventTracker.event("envelope_show", "红包弹框展示");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_red_packets;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Closing needs no listener, unlike the background tap, which also reports onOkClick.
        closeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                dismiss();
            }
        });
        bgView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Dismissal comes before tracking and the callback, so the listener runs with the
                // popup already closing.
                dismiss();
                EventTracker.event("envelope_click", "红包弹框点击");
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss runs for every way the dialog closes, including outside touches allowed by
        // isCancelableOnTouchOutside, so the close time is recorded on each path.
        super.onDismiss(dialog);
        // 记录关闭时间
        SPUtils.getInstance().put("rewardVideoAdCurrentDay",
                TimeFormatUtils.getCurrentTime(TimeFormatUtils.dateFormat));
    }

    public void setOnOpenClick(RedPacketListener listener) {
        this.listener = listener;
    }

    public interface RedPacketListener {

        void onOkClick();
    }
}
