package com.syletia.app.view.user.userinfo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.utils.stickheaderview.fragment.ScrollFragment;

import java.util.List;

/**
 * 标签页：titles 为 null 时标题取各页（ScrollFragment）自己的标题
 */
public class UserHomePagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public UserHomePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles[position];
        }
        Fragment fragment = fragments.get(position);
        return fragment instanceof ScrollFragment ? ((ScrollFragment) fragment).getTitle() : null;
    }
}
