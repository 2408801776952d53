// Stand-in for the novel SDK's internals: statistics of the mobile-data reminder (to logcat).
package sdk.novel.core.ui.shelf;

import android.util.Log;

public final class ReadFlowStats {

    private ReadFlowStats() {
    }

    public static void report(String type, String value) {
        Log.d("ReadFlowStats", type + " " + value);
    }
}
