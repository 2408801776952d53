// Stand-in for the novel SDK's internals: the bar styles that NovelBaseActivity.applyImmersionOption applies.
package sdk.novel.core.app.base;

import android.app.Activity;

public class ImmersionOption {
    public final Activity activity;
    public BarStyle statusBarStyle;
    public BarStyle navigationBarStyle;

    public ImmersionOption(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarStyle(BarStyle style) {
        this.statusBarStyle = style;
    }

    public void setNavigationBarStyle(BarStyle style) {
        this.navigationBarStyle = style;
    }
}
