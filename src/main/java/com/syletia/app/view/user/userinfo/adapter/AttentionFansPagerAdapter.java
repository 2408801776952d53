/*
 * Pages the given fragments the same way as UserHomePagerAdapter, but takes each tab title from a
 * fixed array by position.
 */
package com.syletia.app.view.user.userinfo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 关注、粉丝两页，标题依次取 titles
 */
public class AttentionFansPagerAdapter extends UserHomePagerAdapter {

    private final String[] titles;

    public AttentionFansPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments, null);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for each fragment, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
