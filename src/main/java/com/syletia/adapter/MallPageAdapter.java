/*
 * Supplies a fixed list of fragments to a ViewPager, with the page count equal to the list size
 * and each page read by position.
 */
package com.syletia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MallPageAdapter extends FragmentPagerAdapter{

	private final List<Fragment> fragments;

	public MallPageAdapter(FragmentManager fm,
			List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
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
