// Stand-in for the novel SDK's internals: night mode state (always day mode).
package sdk.novel.core.theme.night;

public final class NightModeHelper {

    private NightModeHelper() {
    }

    public static boolean isNightMode() {
        return false;
    }
}
