// Stand-in for the novel SDK's internals: locks a screen in its current orientation.
package sdk.novel.core.book;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationLocker {
    private final Activity activity;

    private OrientationLocker(Activity activity) {
        this.activity = activity;
    }

    public static OrientationLocker with(Activity activity) {
        return new OrientationLocker(activity);
    }

    public void setLocked(boolean locked) {
        activity.setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
