// Stand-in for the novel SDK's internals: base activity of the SDK's screens. It keeps the novel screen in front (for dialogs built without a context) and colours the system bars.
package sdk.novel.core.app.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import java.lang.ref.WeakReference;

public class NovelBaseActivity extends FragmentActivity {
    private static WeakReference<Activity> topActivity = new WeakReference<Activity>(null);

    private boolean immersionEnabled = true;

    /** The novel screen last created or resumed, or null. */
    public static Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topActivity = new WeakReference<Activity>(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = new WeakReference<Activity>(this);
    }

    /** Whether the screen may run; the stand-in SDK is always ready. */
    public boolean isActivityValid() {
        return true;
    }

    public boolean isImmersionEnabled() {
        return immersionEnabled;
    }

    public void setImmersionEnabled(boolean enabled) {
        this.immersionEnabled = enabled;
    }

    public void applyImmersionOption(ImmersionOption option) {
        if (option == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = getWindow();
        if (option.statusBarStyle != null) {
            window.setStatusBarColor(option.statusBarStyle.color);
        }
        if (option.navigationBarStyle != null) {
            window.setNavigationBarColor(option.navigationBarStyle.color);
        }
    }

    /** Gives the status bar the colour (alpha, red, green, blue). */
    public void setStatusBarTranslucent(int alpha, int red, int green, int blue) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.argb(alpha, red, green, blue));
        }
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }
}
