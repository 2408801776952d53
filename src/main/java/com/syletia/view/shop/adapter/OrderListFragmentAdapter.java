/*
 * Supplies a fixed list of order list fragments to a ViewPager, one page per fragment.
 */
package com.syletia.view.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syletia.view.shop.fragment.ShoppingOrderListFragment;

import java.util.List;

public class OrderListFragmentAdapter extends FragmentPagerAdapter {

	private final List<ShoppingOrderListFragment> fragments;

	public OrderListFragmentAdapter(FragmentManager fm, List<ShoppingOrderListFragment> fragments) {
		super(fm);
		this.fragments = fragments;

	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a position only when no fragment is attached for it, so
		// the list's own instances are handed out directly.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}


}
