// Stand-in for the novel SDK's internals: base of the SDK's dialogs, a plain android.app.AlertDialog.
package com.baidu.searchbox.novel.common.ui.bdview.customs.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class BaseDialog extends AlertDialog {

    protected BaseDialog(Context context) {
        super(context);
    }
}
