// Stand-in for blankj utilcode's ClickUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

public final class ClickUtils {

    private static final long DEBOUNCING_DEFAULT_VALUE = 1000;

    private ClickUtils() {
    }

    /**
     * A click listener that lets one click through, then drops the clicks on the same listener
     * that come within the given time after it.
     */
    public static abstract class OnDebouncingClickListener implements View.OnClickListener {

        private final long mDuration;

        private long mLastClickTime;

        private boolean mClicked;

        public OnDebouncingClickListener() {
            this(DEBOUNCING_DEFAULT_VALUE);
        }

        public OnDebouncingClickListener(final long duration) {
            mDuration = duration;
        }

        public abstract void onDebouncingClick(View v);

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (mClicked && now - mLastClickTime < mDuration) {
                return;
            }
            mClicked = true;
            mLastClickTime = now;
            onDebouncingClick(v);
        }
    }
}
