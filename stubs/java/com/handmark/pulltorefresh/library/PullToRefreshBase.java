// Stand-in for the pull-to-refresh library's PullToRefreshBase (the app's fork): a vertical LinearLayout holding a header, the refreshable view and a footer, calling the refresh listeners.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletia.app.R;

/**
 * Nothing is scrolled here: the header and footer are only shown, or hidden as GONE, with a label
 * and a spinner, where the library scrolls the layout to reveal animated loading views. The mode
 * is never read from the layout's ptrMode attribute, only set in code, and starts as
 * PULL_FROM_START.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Lacks the library's MANUAL_REFRESH_ONLY mode.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final View headerLayout;
    private final View footerLayout;
    T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int touchSlop;
    private float initialY;
    private float lastY;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        headerLayout = inflater.inflate(R.layout.ptr_loading_layout, this, false);
        footerLayout = inflater.inflate(R.layout.ptr_loading_layout, this, false);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(headerLayout);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout);
        updateLoadingLayouts();
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        mMode = mode;
    }

    /**
     * Makes the view that scrolls and is refreshed (a ListView, a GridView, ...).
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its very top, so that a pull down starts a refresh.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateLoadingLayouts();
        }
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public OnRefreshListener2<T> getOnRefreshListener2() {
        return mOnRefreshListener2;
    }

    /**
     * Shows the header and calls the pull-down listener, as if the user had pulled.
     */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll is ignored: the header just appears and the listener is called at once, where the
     * library first animates the header into view when doScroll is true.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing() && mMode.permitsPullToRefresh()) {
            mCurrentMode = Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING);
            callRefreshListener();
        }
    }

    /**
     * Ends a refresh: the header and the footer are hidden again.
     */
    public final void onRefreshComplete() {
        if (mState != State.RESET) {
            setState(State.RESET);
        }
    }

    /**
     * Shows the loading footer and marks a pull-up refresh as running; the caller starts the
     * loading itself.
     */
    public void showFootView() {
        mCurrentMode = Mode.PULL_FROM_END;
        setState(State.REFRESHING);
    }

    /**
     * Starts a pull-up refresh: the footer shows and the pull-up listener is called.
     */
    protected void startPullUpRefresh() {
        if (!isRefreshing() && mMode.showFooterLoadingLayout()
                && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
            showFootView();
            callRefreshListener();
        }
    }

    protected void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
                headerLayout.setVisibility(GONE);
                footerLayout.setVisibility(GONE);
                break;
            case PULL_TO_REFRESH:
                showLoading(headerLayout, R.string.ptr_pull_label, false);
                break;
            case RELEASE_TO_REFRESH:
                showLoading(headerLayout, R.string.ptr_release_label, false);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                if (mCurrentMode == Mode.PULL_FROM_END) {
                    showLoading(footerLayout, R.string.ptr_loading_label, true);
                } else {
                    showLoading(headerLayout, R.string.ptr_refreshing_label, true);
                }
                break;
            default:
                break;
        }
    }

    private void showLoading(View layout, int textRes, boolean progress) {
        ((TextView) layout.findViewById(R.id.pull_to_refresh_text)).setText(textRes);
        layout.findViewById(R.id.pull_to_refresh_progress).setVisibility(progress ? VISIBLE : GONE);
        layout.setVisibility(VISIBLE);
    }

    private void updateLoadingLayouts() {
        if (!isRefreshing()) {
            setState(State.RESET);
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    // A downward drag that starts while the refreshable view is at its top shows the header; let
    // go once the header reads "release" (a drag of about three header heights) and the refresh
    // starts.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a pull down is tracked, so a view in PULL_FROM_END mode takes no drag here, where
        // the library also lets the user pull up at the end of the list.
        if (!mMode.showHeaderLoadingLayout() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                if (!beingDragged && lastY - initialY > touchSlop && isReadyForPullStart()) {
                    beingDragged = true;
                    setState(State.PULL_TO_REFRESH);
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                // Only the header's label follows the drag and the content stays in place, unlike
                // the library, which moves the content with the pull.
                setState(lastY - initialY > pullThreshold() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (mState == State.RELEASE_TO_REFRESH && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                    mCurrentMode = Mode.PULL_FROM_START;
                    setState(State.REFRESHING);
                    callRefreshListener();
                } else {
                    setState(State.RESET);
                }
                return true;
            default:
                return true;
        }
    }

    private float pullThreshold() {
        int height = headerLayout.getHeight();
        return 3 * (height > 0 ? height : 48 * getResources().getDisplayMetrics().density);
    }
}
