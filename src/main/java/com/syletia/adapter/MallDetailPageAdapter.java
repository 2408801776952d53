/*
 * Pages the product detail images in a ViewPager, using each ImageView itself as the page key,
 * adding it on creation and removing it on destruction. A null or empty list gives zero pages, and
 * any position at or past the list size is clamped to the last image, e.g. size 3 and position 5
 * use index 2.
 */
package com.syletia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 商品详情页的图片adapter
 */
public class MallDetailPageAdapter extends PagerAdapter {

	private final List<ImageView> pageImages;

	public MallDetailPageAdapter(List<ImageView> pageImages) {
		this.pageImages = pageImages;
	}

	@Override
	public int getCount() {
		if (pageImages==null||pageImages.isEmpty()) {
			return 0;
		}else {
			return pageImages.size();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Clamps positions beyond the list, which can happen if the list shrank after the pager
		// counted it.
		if (position>=pageImages.size()) {
			position = pageImages.size()-1;
		}
		container.addView(pageImages.get(position));
		return pageImages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    // Uses the same clamp so the view removed is the one that was added for that position.
	    if(position >= pageImages.size()) {
	        position =  pageImages.size()-1;
	    }
	    container.removeView(pageImages.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
