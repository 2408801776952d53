// Stand-in for the novel SDK's internals: a dialog described by a Builder without a context; show() puts it up as a plain android.app.AlertDialog over the novel screen in front. The first button is the positive one, the second the negative one; an empty label shows the platform's OK / Cancel.
package com.baidu.android.ext.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import sdk.novel.core.app.base.NovelBaseActivity;

public final class BdDialog {

    private BdDialog() {
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public static class ButtonItem {
        public final CharSequence text;
        public final int textColorRes;
        public final OnItemClickListener listener;

        public ButtonItem(CharSequence text, int textColorRes, OnItemClickListener listener) {
            this.text = text;
            this.textColorRes = textColorRes;
            this.listener = listener;
        }
    }

    public static class Builder {
        public CharSequence title;
        public CharSequence message;
        public DialogInterface.OnDismissListener onDismissListener;
        private final List<ButtonItem> buttons = new ArrayList<ButtonItem>();

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder addButton(ButtonItem item) {
            buttons.add(item);
            return this;
        }

        @SuppressWarnings("deprecation")
        public void show() {
            Activity activity = NovelBaseActivity.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                Log.w("BdDialog", "no screen to show the dialog on");
                return;
            }
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .create();
            final int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                    DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < buttons.size() && i < which.length; i++) {
                final ButtonItem item = buttons.get(i);
                CharSequence text = item.text;
                if (TextUtils.isEmpty(text)) {
                    text = activity.getText(i == 0 ? android.R.string.ok : android.R.string.cancel);
                }
                final int button = which[i];
                dialog.setButton(button, text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        if (item.listener != null) {
                            item.listener.onItemClick(dialog.getButton(button));
                        }
                    }
                });
            }
            dialog.setOnDismissListener(onDismissListener);
            dialog.show();
            for (int i = 0; i < buttons.size() && i < which.length; i++) {
                Button view = dialog.getButton(which[i]);
                if (view != null && buttons.get(i).textColorRes != 0) {
                    view.setTextColor(activity.getResources().getColor(buttons.get(i).textColorRes));
                }
            }
        }
    }
}
