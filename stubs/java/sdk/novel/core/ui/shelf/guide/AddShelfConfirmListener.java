// Stand-in for the novel SDK's internals: the "add" button of the add-to-shelf popup (the stand-in has no shelf to add to); it ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.view.View;

import sdk.novel.core.reader.ShelfBook;

public class AddShelfConfirmListener implements View.OnClickListener {
    private final Activity activity;

    public AddShelfConfirmListener(Activity activity, ShelfBook book, boolean isBookInited) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
