// Stand-in for the novel SDK's internals: the "stop reading aloud" button (nothing plays in the stand-in); it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.view.View;

public class StopTtsConfirmListener implements View.OnClickListener {
    private final Activity activity;

    public StopTtsConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
