// Stand-in for the novel SDK's internals: the application context, taken from ActivityThread.
package sdk.novel.core.app.runtime;

import android.content.Context;

public final class AppRuntime {
    private static Context appContext;

    private AppRuntime() {
    }

    public static synchronized Context getAppContext() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application context", e);
            }
        }
        return appContext;
    }
}
