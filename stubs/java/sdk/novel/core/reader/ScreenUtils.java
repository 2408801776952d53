// Stand-in for the novel SDK's internals: screen helpers.
package sdk.novel.core.reader;

import android.content.res.Configuration;

import sdk.novel.core.app.runtime.AppRuntime;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isPortrait() {
        return AppRuntime.getAppContext().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }
}
