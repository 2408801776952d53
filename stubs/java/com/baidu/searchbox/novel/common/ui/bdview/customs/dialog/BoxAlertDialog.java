// Stand-in for the novel SDK's internals: the SDK's alert dialog. Its Builder makes the dialog at once and every setter applies to it, so setters called after create() still count. An empty button label shows the platform's OK / Cancel text, so the button stays visible.
package com.baidu.searchbox.novel.common.ui.bdview.customs.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

public class BoxAlertDialog extends BaseDialog {
    private boolean hasPositiveTextColor;
    private int positiveTextColor;

    protected BoxAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button positive = getButton(BUTTON_POSITIVE);
        if (hasPositiveTextColor && positive != null) {
            positive.setTextColor(positiveTextColor);
        }
    }

    public static class Builder {
        protected final Context context;
        protected final BoxAlertDialog dialog;

        public Builder(Context context) {
            this(context, new BoxAlertDialog(context));
        }

        protected Builder(Context context, BoxAlertDialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            return setTitle(context.getText(titleRes));
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setView(android.view.View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, label(text, android.R.string.ok), listener);
            return this;
        }

        public Builder setPositiveButtonRes(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textRes), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, label(text, android.R.string.cancel), listener);
            return this;
        }

        public Builder setNegativeButtonRes(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textRes), listener);
        }

        public Builder setPositiveTextColor(int color) {
            dialog.hasPositiveTextColor = true;
            dialog.positiveTextColor = color;
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setPositiveTextColorRes(int colorRes) {
            return setPositiveTextColor(context.getResources().getColor(colorRes));
        }

        public BoxAlertDialog create() {
            return dialog;
        }

        public BoxAlertDialog show() {
            dialog.show();
            return dialog;
        }

        private CharSequence label(CharSequence text, int fallbackRes) {
            return TextUtils.isEmpty(text) ? context.getText(fallbackRes) : text;
        }
    }
}
