// Stand-in for the novel SDK's internals: the left button of the "web book added to shelf" popup; it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.view.View;

public class WebShelfSuccessCancelListener implements View.OnClickListener {
    private final Activity activity;

    public WebShelfSuccessCancelListener(Activity activity, boolean isLegal, String webUrl) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
