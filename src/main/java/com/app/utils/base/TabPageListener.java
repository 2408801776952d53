/*
 * Keeps the lists of a header-over-ViewPager screen in line with the shared header when the user
 * switches pages. The host passes in the pager, its adapter and the header. On each selected page,
 * the listener reads how far the header has been translated up and scrolls the pages' lists to
 * match, then calls the Callback. Scroll and scroll-state events are ignored.
 */
package com.app.utils.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 头部随列表滚动的分页页面的翻页监听：选中新页时让新页的列表与头部当前位置对齐，再通知 Callback。
 */
public class TabPageListener implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final PagerAdapter pagerAdapter;
    private final LinearLayout header;
    private final Callback callback;

    public interface Callback {
        void onPageChanged();
    }

    public TabPageListener(ViewPager viewPager, PagerAdapter pagerAdapter, LinearLayout header, Callback callback) {
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
        this.header = header;
        this.callback = callback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Lists are aligned before the callback runs, so the callback sees the pages already
        // scrolled.
        alignPage(position);
        if (callback != null) {
            callback.onPageChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 头部已上移 |translationY| 时，新页的列表滚到同样的位置（列表已滚得更远时不动）
     */
    private void alignPage(int position) {
        // There is nothing to do without views, or when position is past the adapter's last page.
        if (viewPager == null || header == null || pagerAdapter == null || position >= pagerAdapter.getCount()) {
            return;
        }
        // translationY is negative when the header has moved up, so a header at rest or moved down
        // gives moved <= 0 and no list is touched.
        int moved = (int) -header.getTranslationY();
        if (moved <= 0) {
            return;
        }
        // Every page the pager currently holds is checked, not only the one at position. Example:
        // a header at translationY -120 gives moved 120. A list whose first row top is -40
        // (scrolled 40px) is set to put row 0 at -120, while a list already past row 0 is left
        // alone.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            AbsListView list = findList(viewPager.getChildAt(i));
            if (list != null && list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0
                    && -list.getChildAt(0).getTop() < moved) {
                list.setSelectionFromTop(0, -moved);
            }
        }
    }

    /**
     * Depth-first search that returns the first AbsListView in the view tree, or null if there is
     * none.
     */
    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
