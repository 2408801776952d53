// Stand-in for the novel SDK's internals: resource look-ups through the normal Resources.
package novelui.common.base.res;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }
}
