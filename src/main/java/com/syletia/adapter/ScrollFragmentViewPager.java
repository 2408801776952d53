/*
 * Pager adapter over a fixed fragment list. It registers each fragment as a ScrollTabHolder under
 * its position and hands it the shared holder set through setScrollTabHolders.
 */
package com.syletia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.syletia.view.earn.view.ScrollTabHolder;
import com.syletia.view.earn.view.ScrollTabHolderFragment;

import java.util.List;

public class ScrollFragmentViewPager extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private ScrollTabHolder holder;
    private final SparseArrayCompat<ScrollTabHolder> holders;

    public ScrollFragmentViewPager(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        holders = new SparseArrayCompat<>();
    }

    public void setScrollTabHolders(ScrollTabHolder holder) {
        this.holder = holder;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        // Every fragment in the list must be a ScrollTabHolderFragment or the cast fails. Only
        // fragments whose getItem has run appear in holders, and the shared holder reaches a
        // fragment only if it was set before this call.
        ScrollTabHolderFragment fragment= (ScrollTabHolderFragment) fragments.get(arg0);
        holders.put(arg0, fragment);
        if(holder!=null)
            fragment.setScrollTabHolder(holder);
        return fragment;
    }

    public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
        return holders;
    }
}
