// Stand-in for the ByteDance content SDK (DP): never starts; start reports onStartComplete(false, "stand-in").
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public final class DPSdk {

    /** Each widget shows an empty support Fragment. */
    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return new IDPWidget() {
                private final Fragment fragment = new Fragment();

                @Override
                public Fragment getFragment() {
                    return fragment;
                }

                // This does nothing in the stub, while the real widget releases its resources
                // here.
                @Override
                public void destroy() {
                }
            };
        }
    };

    private DPSdk() {
    }

    /**
     * The arguments are ignored and nothing is set up, unlike the real SDK.
     */
    public static void init(Context context, String configFile, DPSdkConfig config) {
    }

    /** Reports failure on the main thread. */
    public static void start(final StartListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStartComplete(false, "stand-in");
            }
        });
    }

    /**
     * This is always false, unlike the real SDK after a successful start.
     */
    public static boolean isStartSuccess() {
        return false;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    public interface StartListener {

        void onStartComplete(boolean isSuccess, String message);
    }
}
