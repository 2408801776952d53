// Stand-in for the novel SDK's internals: skin resources, here the app's normal Resources.
package sdk.novel.core.base.skin.res;

import android.graphics.drawable.Drawable;

import sdk.novel.core.app.runtime.AppRuntime;

public final class SkinResources {

    private SkinResources() {
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int colorRes) {
        return AppRuntime.getAppContext().getResources().getColor(colorRes);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int drawableRes) {
        return AppRuntime.getAppContext().getResources().getDrawable(drawableRes);
    }

    /** Whether the reader runs full screen; the stand-in reader does not. */
    public static boolean isFullscreen() {
        return false;
    }
}
