// Stand-in for the novel SDK's internals: a FloatGuideEvent closes the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;

import sdk.novel.core.base.event.FloatGuideEvent;
import sdk.novel.core.event.NovelEventBus;

public class FloatGuideEventListener implements NovelEventBus.Action<FloatGuideEvent> {
    private final Activity activity;

    public FloatGuideEventListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void call(FloatGuideEvent event) {
        activity.finish();
    }
}
