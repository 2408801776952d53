/*
 * Renders a Baidu feed ad as a large-image card with a title and a one-word action label. The
 * layout is inflated and the image height is fixed once, at construction. setNativeAd loads the
 * ad's main image, fills the text, makes the card visible, records the impression and routes
 * clicks on the card to the ad. A null ad hides the whole card instead.
 */
package com.norrano.news.view.baidu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.R;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageOptionsUtils;

import java.util.Random;

public class BaiduNativeView2 extends RelativeLayout implements View.OnClickListener{

	private RelativeLayout container;
	private TextView title;
	private TextView actionText;
	private ImageView image;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private NativeResponse ad;
	private Random random = new Random();
	
	public BaiduNativeView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaiduNativeView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaiduNativeView2(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		inflateViews(context);
	}

	private void inflateViews(Context context) {
		inflate(context, R.layout.layout_ad_baidu_2, this);
		container = this;
		
		title = (TextView) container.findViewById(R.id.ad_baidu_title);
		actionText = (TextView) container.findViewById(R.id.ad_baidu_action_text);
		image = (ImageView) container.findViewById(R.id.ad_baidu_image);
		DisplayUtils.changeH(image, 250);
		
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtils.getBigImageOptions();
	}
	
	public NativeResponse getAd(){
		return ad;
	}
	
	/**
	 * Visibility is set both ways: a null ad sets GONE, and a later call with a real ad sets
	 * VISIBLE again, so a recycled card comes back. A null ad leaves the previously stored ad, and
	 * its click handling, in place.
	 */
	public void setNativeAd(NativeResponse ad){
		if(ad == null){
			setVisibility(GONE);
			return;
		}
		imageLoader.displayImage(ad.getImageUrl(), image, displayOptions);
		title.setText(ad.getTitle());
		
		// The label is 下载 (download) for app-download ads and 查看 (view) for all others.
		String actionString = ad.isDownloadApp() ? "下载" : "查看";
		actionText.setText(actionString);

		setVisibility(VISIBLE);
		// The impression is recorded on each non-null call, after the card has been made visible.
		ad.recordImpression(container);
		this.ad = ad;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(ad != null){
			ad.handleClick(view);
		}
	}
}
