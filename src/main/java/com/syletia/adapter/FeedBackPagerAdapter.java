/*
 * Pages a fixed list of fragments in a ViewPager, with the page count and each page taken straight
 * from that list.
 */
package com.syletia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FeedBackPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public FeedBackPagerAdapter(FragmentManager fm,
			List<Fragment> fragments2) {
		super(fm);
		this.fragments = fragments2;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

}
