// Stand-in for the novel SDK's internals: reader settings and reader statistics (to logcat).
package sdk.novel.core.reader;

import android.util.Log;

public final class ReaderConfig {

    /** Why offline reading is refused: "" for the book, "membership" when it needs membership. */
    public static String offlineLimitType = "";

    private ReaderConfig() {
    }

    public static void report(String type, String page, String value) {
        Log.d("ReaderConfig", type + " " + page + " " + value);
    }
}
