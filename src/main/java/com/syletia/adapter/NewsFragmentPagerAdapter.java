/*
 * Serves a caller-supplied fragment list to a ViewPager, one page per list element, in list order.
 */
package com.syletia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public NewsFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        return fragments.get(arg0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates unchanged: the superclass reuses a fragment already held by the
        // FragmentManager for this position and calls getItem only when none exists.
        return super.instantiateItem(container, position);
    }

}
