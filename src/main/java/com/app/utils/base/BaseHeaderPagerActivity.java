package com.app.utils.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

/**
 * 顶部头部随列表滚动、下方ViewPager分页的Activity基类。
 * setContentView runs initView and then initData. The tab pages report their scroll through
 * onHeaderScroll; the offsets are measured by the subclass from the header and tab heights.
 */
public abstract class BaseHeaderPagerActivity extends FragmentActivity {
    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    protected LinearLayout header;
    /** Header height without the tab strip. */
    protected int topOffset;
    protected int bottomOffset;
    /** The lowest (negative) translation of the header. */
    protected int minTranslation;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 切换分页时的监听，需在pagerAdapter创建后调用
     */
    public abstract ViewPager.OnPageChangeListener createPageChangeListener();

    /**
     * 列表滚动时移动头部
     *
     * @param translationHeight 列表滚过的距离
     */
    public abstract void onHeaderScroll(int translationHeight);
}
