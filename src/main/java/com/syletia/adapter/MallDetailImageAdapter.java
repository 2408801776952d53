/*
 * Pages a ready-made list of views in a ViewPager: each page's key object is the view itself,
 * added to the container when created and removed when destroyed. A null or empty list gives zero
 * pages.
 */
package com.syletia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MallDetailImageAdapter extends PagerAdapter {

	private final List<View> imageViews;

	public MallDetailImageAdapter(List<View> imageViews) {
		super();
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		if (imageViews==null||imageViews.isEmpty()) {
			return 0;
		}else {
			return imageViews.size();
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page matches its object only when both are the same view instance, since
		// instantiateItem returns the view.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(imageViews.get(position));
		return imageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageViews.get(position));
	}

}
