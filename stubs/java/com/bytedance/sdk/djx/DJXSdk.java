// Stand-in for the ByteDance short drama SDK (DJX): never starts; start reports failure, the history answers onError.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

import java.util.List;

public final class DJXSdk {

    private static final String NOT_STARTED = "stand-in";

    /** Each widget shows an empty support Fragment. */
    private static final IDJXWidgetFactory FACTORY = new IDJXWidgetFactory() {
        @Override
        public IDJXWidget createDraw(DJXWidgetDrawParams params) {
            return new EmptyWidget();
        }

        @Override
        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            return new EmptyWidget();
        }
    };

    private static final IDJXService SERVICE = new IDJXService() {
        // The page and count are ignored and the callback always gets onError on the main thread;
        // the real service fetches that page of watch history and answers through onSuccess.
        @Override
        public void getDramaHistory(int page, int count, final IDJXCallback<List<? extends DJXDrama>> callback) {
            if (callback == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new DJXError(-1, NOT_STARTED));
                }
            });
        }
    };

    private DJXSdk() {
    }

    /**
     * The arguments are ignored in this stub, while the real SDK sets itself up from the given
     * configuration file and config.
     */
    public static void init(Context context, String configFile, DJXSdkConfig config) {
    }

    /** Reports onStartComplete(false, "stand-in", error) on the main thread. */
    public static void start(final StartListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStartComplete(false, NOT_STARTED, new DJXError(-1, NOT_STARTED));
            }
        });
    }

    /**
     * This stub always returns false; the real SDK returns true once start has succeeded.
     */
    public static boolean isStartSuccess() {
        return false;
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }

    public static IDJXService service() {
        return SERVICE;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface StartListener {

        void onStartComplete(boolean isSuccess, String message, DJXError error);
    }

    private static final class EmptyWidget implements IDJXWidget {

        /**
         * This is a bare Fragment with no content, where the real widget's fragment plays dramas.
         */
        private final Fragment fragment = new Fragment();

        @Override
        public Fragment getFragment() {
            return fragment;
        }
    }
}
