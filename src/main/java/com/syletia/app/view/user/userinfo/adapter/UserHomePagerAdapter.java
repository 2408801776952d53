/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry. Each tab is named
 * either from the matching nav entry or from the fragment's own ScrollFragment title.
 */
package com.syletia.app.view.user.userinfo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.utils.stickheaderview.fragment.ScrollFragment;
import com.syletia.app.bean.infor.UserHomePageNavBean;

import java.util.List;

/**
 * 个人主页的标签页：标题取 navList 里各标签的名称，navList 为 null 时取各页（ScrollFragment）自己的标题
 */
public class UserHomePagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<UserHomePageNavBean> navList;

    public UserHomePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<UserHomePageNavBean> navList) {
        super(fm);
        this.fragments = fragments;
        this.navList = navList;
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
        if (navList != null) {
            // navList is indexed by the same position as fragments, so it must be at least as long
            // as fragments.
            return navList.get(position).getName();
        }
        Fragment fragment = fragments.get(position);
        // A page that is not a ScrollFragment gets a null title.
        return fragment instanceof ScrollFragment ? ((ScrollFragment) fragment).getTitle() : null;
    }
}
