// Stand-in for the novel SDK's internals: passes a dialog's secondary button click to a click listener.
package sdk.novel.core.app.dialog;

import android.view.View;

import com.baidu.android.ext.widget.dialog.BdDialog;

public class SecondaryClickAdapter implements BdDialog.OnItemClickListener {
    private final View.OnClickListener listener;

    public SecondaryClickAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View view) {
        listener.onClick(view);
    }
}
