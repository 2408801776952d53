/*
 * Pages a list of ImageDeatilFragment in a ViewPager, with the page count and each page read from
 * the list given to the two-argument constructor; the one-argument constructor takes no list.
 */
package com.syletia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.syletia.view.news.fragment.ImageDeatilFragment;

import java.util.List;

public class ImageDetailAdapter extends FragmentPagerAdapter {

	private List<ImageDeatilFragment> fragments;

	public ImageDetailAdapter(FragmentManager fm) {
		super(fm);

	}

	public ImageDetailAdapter(FragmentManager fm,
			List<ImageDeatilFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * Defers to FragmentPagerAdapter, which reuses an already added fragment for the position or
	 * adds the one from getItem.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
