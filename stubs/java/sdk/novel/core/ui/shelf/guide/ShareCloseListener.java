// Stand-in for the novel SDK's internals: the close button of the share popup; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.view.View;

public class ShareCloseListener implements View.OnClickListener {
    private final Activity activity;

    public ShareCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
