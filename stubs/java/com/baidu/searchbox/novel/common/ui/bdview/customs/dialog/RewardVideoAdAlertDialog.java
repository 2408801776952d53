// Stand-in for the novel SDK's internals: the dialog that confirms a reward-video prize; a BoxAlertDialog that only its button closes.
package com.baidu.searchbox.novel.common.ui.bdview.customs.dialog;

import android.content.Context;

public class RewardVideoAdAlertDialog extends BoxAlertDialog {

    protected RewardVideoAdAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends BoxAlertDialog.Builder {

        public Builder(Context context) {
            super(context, new RewardVideoAdAlertDialog(context));
            setCancelable(false);
        }
    }
}
