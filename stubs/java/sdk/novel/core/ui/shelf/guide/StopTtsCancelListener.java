// Stand-in for the novel SDK's internals: the "keep reading aloud" button; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.view.View;

public class StopTtsCancelListener implements View.OnClickListener {
    private final Activity activity;

    public StopTtsCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
