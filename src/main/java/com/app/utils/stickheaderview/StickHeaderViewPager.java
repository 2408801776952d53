/*
 * Vertical container whose header collapses by scrolling this view itself: scrollY runs from 0
 * (header fully shown) to the header's measured height (header gone), and every scrollTo is
 * clamped to that range. onInterceptTouchEvent takes the gesture on the first vertical move past
 * touch slop, judged by the header's scroll position and whether the current page's scrollable
 * view is at its top. onTouchEvent then scrolls by finger movement and starts an OverScroller
 * fling, which computeScroll advances frame by frame. Pages come from the Builder, which hands a
 * ScrollFragment list to setFragments; that list backs both the pager adapter and the top-of-page
 * check.
 */
package com.app.utils.stickheaderview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.app.utils.stickheaderview.fragment.ScrollFragment;
import com.syletia.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 头部可收起的 ViewPager. 布局中的子视图: 第一个是头部, 第二个(可选)是吸顶视图(如标签栏);
 * ViewPager 由本控件加在最后, 高度为控件高度减去吸顶视图高度.
 * 上滑时先收起头部, 头部收起后吸顶视图停在顶端, 由页面自己滚动; 页面滚到顶后继续下拉再展开头部.
 * 头部滚动时回调 StickHeaderCallback.
 */
public class StickHeaderViewPager extends LinearLayout {

    /** 头部滚动回调: currentY 为已收起的高度, maxY 为头部高度 */
    public interface StickHeaderCallback {
        /**
         * scrollTo calls this and onHeaderScroll back to back with identical arguments, and only
         * when the clamped position changed and the header height is above zero.
         */
        default void onScroll(float currentY, int maxY) {
        }

        default void onHeaderScroll(float currentY, int maxY) {
        }
    }

    /**
     * Created here and moved last in onFinishInflate; getHeader and getStickView rely on it being
     * the last child.
     */
    private final ViewPager viewPager;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private StickHeaderCallback callback;
    /**
     * Pages for the adapter and for currentPageCanScrollUp; setFragments replaces it with a copy
     * of the caller's list.
     */
    private List<ScrollFragment> fragments = new ArrayList<>();

    /**
     * Touch state shared by onInterceptTouchEvent and onTouchEvent: the down position for slop
     * checks, lastY for per-move scroll deltas, and dragging once this view owns the gesture.
     */
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public StickHeaderViewPager(Context context) {
        this(context, null);
    }

    public StickHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.widgets_stick_header_pager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局中的头部和吸顶视图在构造之后才加入, ViewPager 移到最后
        removeView(viewPager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setStickheaderCallback(StickHeaderCallback callback) {
        this.callback = callback;
    }

    /**
     * Index rules assume the pager is the last child: with two children the first is the header,
     * and with three the second is the sticky view.
     */
    private View getHeader() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getStickView() {
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    /** 头部可收起的高度 */
    private int getMaxScroll() {
        View header = getHeader();
        // A missing or GONE header gives 0, which blocks collapsing in onInterceptTouchEvent and
        // makes scrollTo pin at 0.
        return header == null || header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View stick = getStickView();
        int stickHeight = stick == null || stick.getVisibility() == GONE ? 0 : stick.getMeasuredHeight();
        // LinearLayout gave the pager only the space left over; it is remeasured so header, sticky
        // view and pager together overflow this view by exactly the header height, which is the
        // scroll range. Example: view 1000 px, no padding, sticky view 100 px gives a 900 px
        // pager; once scrolled past a 300 px header, the sticky view sits at the top and the pager
        // fills the rest.
        int pagerHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - stickHeight);
        viewPager.measure(MeasureSpec.makeMeasureSpec(viewPager.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reapplies the current offset through the overridden scrollTo, so it is clamped to the
        // new header height after a relayout, for example when the header shrinks or becomes GONE.
        scrollTo(0, getScrollY());
    }

    /** 当前页的可滚动视图是否还能向上滚 (未到顶) */
    private boolean currentPageCanScrollUp() {
        int index = viewPager.getCurrentItem();
        // With no pages (before setFragments) or an out-of-range index, the page counts as at its
        // top, so pulling down can expand the header.
        if (index < 0 || index >= fragments.size()) {
            return false;
        }
        View scrollable = fragments.get(index).getScrollableView();
        // canScrollVertically(-1) is true while the content can still move toward its start,
        // meaning it is not at its top; a page with no view yet counts as at top.
        return scrollable != null && scrollable.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                // A new touch stops any running fling so the header holds still under the finger.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mostly vertical move past touch slop is considered; horizontal moves are
                // left to the ViewPager for switching pages.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // Finger moving up (dy < 0) takes the gesture while the header is not fully
                    // collapsed. Finger moving down takes it only when the header is partly
                    // collapsed and the page is already at its top; otherwise the page scrolls its
                    // own content.
                    boolean collapse = dy < 0 && getScrollY() < getMaxScroll();
                    boolean expand = dy > 0 && getScrollY() > 0 && !currentPageCanScrollUp();
                    if (collapse || expand) {
                        dragging = true;
                        // Resetting lastY here makes the first scroll step in onTouchEvent start
                        // from this point, so the slop distance is not applied as a jump.
                        lastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker lives for one gesture: it is obtained lazily and recycled on UP or CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = lastY = event.getY();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // Returning true on DOWN keeps the later events of the gesture coming here when no
                // child takes them.
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Also reached when no child consumed the DOWN; the slop test here then starts the
                // drag without the direction checks of onInterceptTouchEvent.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up gives a positive delta and collapses the header, and
                    // scrollBy goes through the clamped scrollTo. Example: lastY 500 and y 480
                    // scroll by 20 px.
                    scrollBy(0, (int) (lastY - y));
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in pixels per second, capped at the system maximum. It is
                    // negated for the fling because a finger moving up (negative velocity) must
                    // increase scrollY, which the fling bounds between 0 and the header height.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, getMaxScroll());
                        postInvalidateOnAnimation();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // UP falls through here, so both end states clear dragging and release the
                // tracker.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
        // Other actions, such as secondary pointers, get the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Advances the fling each frame until OverScroller reports it finished; positions pass
        // through the clamped scrollTo, so callbacks also fire during flings.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = getMaxScroll();
        // Clamps to [0, header height] and ignores x. Example: with a 300 px header, y 350 becomes
        // 300 and y -10 becomes 0.
        int target = Math.max(0, Math.min(y, max));
        boolean changed = target != getScrollY();
        super.scrollTo(0, target);
        // Unchanged positions are skipped, so repeated clamps at a limit and relayouts at the same
        // offset do not notify.
        if (changed && callback != null && max > 0) {
            callback.onScroll(target, max);
            callback.onHeaderScroll(target, max);
        }
    }

    void setFragments(FragmentManager fragmentManager, List<ScrollFragment> list) {
        // The list is copied, so later changes to the caller's list do not reach the adapter; each
        // call sets a new adapter.
        fragments = new ArrayList<>(list);
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Returns the stored instances, so each ScrollFragment is the page for its own
                // index.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page titles come from ScrollFragment.getTitle, for tab bars that read
                // getPageTitle.
                return fragments.get(position).getTitle();
            }
        });
    }

    /** 给 StickHeaderViewPager 设置页面 */
    public static class Builder {

        private final StickHeaderViewPager stickHeaderViewPager;
        private FragmentManager fragmentManager;
        private final List<ScrollFragment> fragments = new ArrayList<>();

        private Builder(StickHeaderViewPager stickHeaderViewPager) {
            this.stickHeaderViewPager = stickHeaderViewPager;
        }

        /**
         * The aliases fragmentManager/setFragmentManager and fragments/addFragments are the same
         * setters. Fragments accumulate across calls until build hands them over.
         */
        public static Builder with(StickHeaderViewPager stickHeaderViewPager) {
            return new Builder(stickHeaderViewPager);
        }

        public Builder fragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            return fragmentManager(fragmentManager);
        }

        public Builder fragments(ScrollFragment... fragments) {
            this.fragments.addAll(Arrays.asList(fragments));
            return this;
        }

        public Builder addFragments(ScrollFragment... fragments) {
            return fragments(fragments);
        }

        public void build() {
            if (fragmentManager == null) {
                // Fails fast without a FragmentManager, which the pager adapter needs; an empty
                // page list is allowed and gives a pager with no pages.
                throw new IllegalStateException("fragmentManager is required");
            }
            stickHeaderViewPager.setFragments(fragmentManager, fragments);
        }
    }
}
