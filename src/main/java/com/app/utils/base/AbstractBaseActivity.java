package com.app.utils.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

/**
 * 顶部头部随列表滚动、下方ViewPager分页的Activity基类。
 * setContentView runs setupViews and then onLoadData. The tab pages report their scroll through
 * onHeaderScroll; the offsets are measured by the subclass from the header and tab heights.
 */
public abstract class AbstractBaseActivity extends FragmentActivity {
    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    protected LinearLayout headerLayout;
    /** Header height without the tab strip: how far the header can move up. */
    protected int expandedOffset;
    protected int collapseOffset;
    /** The lowest (negative) translation of the header. */
    protected int maxScroll;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupViews();
        onLoadData();
    }

    protected abstract void setupViews();

    protected abstract void onLoadData();

    /**
     * 列表滚动时移动头部
     *
     * @param offset 列表滚过的距离
     */
    public abstract void onHeaderScroll(int offset);

    /**
     * 加载出错后重试
     */
    public abstract void onRetry();

    /**
     * 切换分页时让新页面与头部位置对齐；需在pagerAdapter创建后调用
     */
    public ViewPager.OnPageChangeListener createPageChangeListener() {
        return new TabPageListener(viewPager, pagerAdapter, headerLayout, new TabPageListener.Callback() {
            @Override
            public void onPageChanged() {
            }
        });
    }
}
