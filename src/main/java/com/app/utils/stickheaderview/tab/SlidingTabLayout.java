/*
 * Tab bar for a ViewPager: setViewPager builds one equal-width TextView per adapter page and
 * installs an internal page listener. That listener moves the indicator, recolors the tabs and
 * scrolls the bar, then forwards each event to the listener from setOnPageChangeListener. TabStrip
 * draws the indicator from the position and offset last reported to it, blending between two tabs
 * during a page swipe. The pager's adapter must be set before setViewPager, because tabs are built
 * only there.
 */
package com.app.utils.stickheaderview.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏: 标题取自 adapter.getPageTitle, 选中标签下方画指示条,
 * 点击标签切换页面.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Text color of unselected tabs; the selected tab uses indicatorColor.
     */
    private static final int NORMAL_COLOR = 0xFF666666;

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Used for both the indicator bar and the selected tab's text.
     */
    private int indicatorColor = 0xFF2DB45A;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab strip to at least the bar's width so the weighted tabs can share it.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first color is used; null or empty arguments leave the color unchanged.
        if (colors != null && colors.length > 0) {
            indicatorColor = colors[0];
            tabStrip.invalidate();
            // Recolors the tab text right away; with no pager, tab 0 is taken as selected.
            updateTabColors(viewPager == null ? 0 : viewPager.getCurrentItem());
        }
    }

    /**
     * 页面切换的回调转交给这个监听器
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are dropped first, so passing null leaves an empty bar.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        // Clears every listener on the pager, including ones added elsewhere, so callbacks should
        // go through setOnPageChangeListener. This also keeps a second setViewPager call from
        // stacking internal listeners.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new InternalPageListener());
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // 12 dp of side padding per tab; for example, density 2 gives 24 px.
        int padding = (int) (12 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the tab switches whichever pager is
                    // currently set.
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the strip.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setTabSelected(pager.getCurrentItem());
    }

    /**
     * 选中第 position 个标签(同时切换 ViewPager)
     */
    public void setTabSelected(int position) {
        // Ignores positions with no tab, including every call made before tabs exist.
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            // setCurrentItem normally reports onPageSelected to InternalPageListener, which
            // repeats the recolor and scroll. The steps below still cover the case where the pager
            // is already on this page.
            viewPager.setCurrentItem(position);
        }
        // Offset 0 places the indicator fully under this tab, with no blending.
        tabStrip.onPageScrolled(position, 0f);
        updateTabColors(position);
        scrollToTab(position);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setSelected(i == selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? indicatorColor : NORMAL_COLOR);
            }
        }
    }

    private void scrollToTab(int position) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centers the tab. Example: tab left 600 px, width 200 and bar width 1000 give a
            // scroll of 600 - 400 = 200. HorizontalScrollView clamps targets outside its scroll
            // range, such as the negative values for the first tabs.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the swipe and positionOffset the fraction toward
            // the next page, which TabStrip uses to slide the indicator.
            tabStrip.onPageScrolled(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
            scrollToTab(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * 标签容器, 负责画指示条
     */
    private class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        /**
         * 2 dp in pixels: the thickness of the bar drawn along the strip's bottom edge.
         */
        private final int indicatorHeight;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until tabs exist; a stale position beyond the tab count also skips
            // drawing.
            if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                // Linear blend toward the next tab. Example: offset 0.25, current tab 0..200 and
                // next tab 200..400 give an indicator from 50 to 250.
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            paint.setColor(indicatorColor);
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}
