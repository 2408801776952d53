/*
 * Shows a two-button agreement prompt whose buttons report to an AgreeListener registered through
 * setOnOpenClick. initArgs looks both buttons up in contentView, so the layout from getLayoutId
 * must already be inflated by then. initData attaches debounced click handlers to those buttons,
 * so it depends on initArgs having run first. Cancel closes the dialog before reporting, while
 * agree only reports and leaves closing to the listener.
 */
package com.syletia.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.syletia.app.R;
import com.syletia.base.BaseDialog;

public class AgainAgreeDialog extends BaseDialog {
    private TextView agreeView;

    private TextView cancelView;

    private AgreeListener listener;

    /**
     * One listener receives both the agree and the cancel callbacks.
     */
    public void setOnOpenClick(AgreeListener listener) {
        this.listener = listener;
    }

    public interface AgreeListener {
        void onOpenClick();

        void onCloseClick();
    }

    public static AgainAgreeDialog getAgainAgreeDialog() {
        return new AgainAgreeDialog();
    }

    @Override
    protected void initArgs(Bundle bundle) {
        agreeView = contentView.findViewById(R.id.tvAgree);
        cancelView = contentView.findViewById(R.id.tvCancel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_again_agree;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        cancelView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                // The null check wraps dismiss() too, so with no listener registered the cancel
                // button does not even close the dialog.
                if (listener != null) {
                    dismiss();
                    listener.onCloseClick();
                }
            }
        });
        agreeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The dialog stays open after agreeing; the listener's onOpenClick must dismiss it
                // if it should close.
                if (listener != null) {
                    listener.onOpenClick();
                }
            }
        });
    }

}
