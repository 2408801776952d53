// Stand-in for the novel SDK's internals: logging to logcat.
package novelsdk.core.base.util.log;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "NovelSdk";

    private LogUtils() {
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
