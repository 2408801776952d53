// Stand-in for the novel SDK's internals: theme state (always the day theme).
package novelsdk.core.base.theme.util;

import sdk.novel.core.theme.night.NightModeHelper;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static boolean isNightMode() {
        return NightModeHelper.isNightMode();
    }
}
