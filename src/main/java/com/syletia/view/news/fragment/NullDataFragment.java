/*
 * Shows the no-network layout with an animated loading image, inflating the layout again on every
 * onCreateView.
 */
package com.syletia.view.news.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syletia.app.R;
import com.syletia.base.BaseFragment;

public class NullDataFragment extends BaseFragment {

	private View rootView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.public_nonet, null);

		final ImageView loadingImage = (ImageView) rootView.findViewById(R.id.iv_loading);

		// Posted so the frame animation is set and started from the view's message queue after
		// creation. The drawable must be an AnimationDrawable or the cast fails.
		loadingImage.post(new Runnable() {
			@Override
			public void run() {
				loadingImage.setImageResource(R.drawable.loading_no_network);
				AnimationDrawable animationDrawable_one = (AnimationDrawable) loadingImage
						.getDrawable();
				animationDrawable_one.start();
			}
		});

		return rootView;
	}
}
