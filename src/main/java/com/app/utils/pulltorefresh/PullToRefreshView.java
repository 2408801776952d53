/*
 * Stacks a header, the refreshable view and a footer vertically, and turns an over-scroll drag at
 * either end into a refresh. onInterceptTouchEvent watches the gesture and takes it over once
 * checkStartDrag sees enough movement toward an end that the subclass reports as ready.
 * onTouchEvent then sizes the header or footer to the drag and, on release, either starts a
 * refresh or collapses it. The refreshing flag blocks both touch methods until onRefreshComplete
 * clears it.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载控件的核心: 竖直排列 头部加载布局, 可刷新的视图, 尾部加载布局.
 * 可刷新视图到顶(或到底)时继续拖动, 头部(或尾部)随手指拉开; 拉过头部高度后松手进入刷新状态并回调监听,
 * onRefreshComplete 后收起.
 */
public abstract class PullToRefreshView<T extends View> extends LinearLayout {

    /** 允许的拉动方向 */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshView<V> refreshView);
    }

    /** 拉动阻尼: 手指移动距离与布局拉开距离之比 */
    private static final float FRICTION = 2.0f;

    private final RefreshLoadingLayout headerLayout;
    private final RefreshLoadingLayout footerLayout;
    private final T refreshableView;
    private final int touchSlop;
    /** 拉过此高度松手即刷新, 刷新时头部/尾部保持此高度 */
    private final int refreshHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;

    private boolean refreshing;
    private boolean dragging;
    /** 当前拉动的一端: true 为头部 */
    private boolean pullingStart;
    private float downY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, for example 180 px at density 3.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerLayout = new RefreshLoadingLayout(context, true);
        footerLayout = new RefreshLoadingLayout(context, false);
        // Called from this constructor before subclass field initializers run, so a subclass's
        // createRefreshableView cannot rely on its own fields.
        refreshableView = createRefreshableView(context, attrs);
        // Header and footer start at height 0, hidden, and the list gets weight 1 to fill the
        // rest.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** 创建可刷新的视图 (ListView 等) */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图是否已到顶, 可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新视图是否已到底, 可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        // null is stored as DISABLED, so mode is never null.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** 头部加载布局, 用于改变其样式 */
    public RefreshLoadingLayout getLoadingLayoutProxy() {
        // Only the header is returned; the footer keeps its default look.
        return headerLayout;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** 展开头部并回调刷新, 同用户下拉 */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    /** 刷新结束: 收起头部和尾部 */
    public final void onRefreshComplete() {
        // Both ends are reset, whichever one was refreshing.
        refreshing = false;
        dragging = false;
        headerLayout.reset();
        footerLayout.reset();
        setPullHeight(headerLayout, 0);
        setPullHeight(footerLayout, 0);
    }

    /** 通知刷新监听; 子类可追加自己的监听 */
    protected void onRefreshStarted(boolean fromStart) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        pullingStart = fromStart;
        RefreshLoadingLayout layout = fromStart ? headerLayout : footerLayout;
        layout.refreshing();
        // The pulled end stays open at refreshHeight while the refresh runs.
        setPullHeight(layout, refreshHeight);
        onRefreshStarted(fromStart);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or disabled, events pass to the list untouched.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the list once a pull has begun.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // The gesture is claimed only if an end is reachable, so later moves reach this
                // view.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !checkStartDrag(event.getY())) {
                    return false;
                }
                float y = event.getY();
                // The drag is halved by FRICTION and clamped at 0 when the finger reverses.
                // Example: pulling down 300 px opens the header 150 px, which at density 3
                // (refreshHeight 180) is short of a refresh; pulling 360 px opens 180 and marks it
                // ready.
                int distance = (int) ((pullingStart ? y - downY : downY - y) / FRICTION);
                if (distance < 0) {
                    distance = 0;
                }
                RefreshLoadingLayout layout = pullingStart ? headerLayout : footerLayout;
                setPullHeight(layout, distance);
                layout.pulled(distance >= refreshHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    RefreshLoadingLayout pulled = pullingStart ? headerLayout : footerLayout;
                    // The height set by the last move decides the outcome: at or beyond
                    // refreshHeight starts a refresh from that end, otherwise the layout is reset
                    // and closed.
                    if (pulled.getLayoutParams().height >= refreshHeight) {
                        startRefresh(pullingStart);
                    } else {
                        pulled.reset();
                        setPullHeight(pulled, 0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** 移动超过 touchSlop 且可刷新视图已到顶(下拉)或到底(上拉)时开始拉动 */
    private boolean checkStartDrag(float y) {
        float dy = y - downY;
        // Moves within touchSlop are treated as taps or jitter. Beyond it, the direction picks the
        // end, and a drag begins only at an end that the mode allows and that reports ready.
        if (Math.abs(dy) > touchSlop) {
            if (dy > 0 && mode.canPullStart() && isReadyForPullStart()) {
                pullingStart = true;
                dragging = true;
            } else if (dy < 0 && mode.canPullEnd() && isReadyForPullEnd()) {
                pullingStart = false;
                dragging = true;
            }
        }
        // Once set, dragging stays true for the gesture until up or cancel.
        return dragging;
    }

    private void setPullHeight(View layout, int height) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // setLayoutParams is skipped when the height is unchanged, which avoids a relayout on
        // every move event.
        if (params != null && params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }
}
