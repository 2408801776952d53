/*
 * Renders one Baidu feed ad as an app-style card. Inflating the layout binds the child views and
 * picks the day or night logo. setNativeAd then fills the icon, title and description and a
 * size-and-count line, records the impression and makes the whole card clickable. Clicks are
 * passed to the stored ad, so onClick does nothing until setNativeAd has received a non-null
 * response. All three constructors go through init, so the card is built the same way however it
 * is created.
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
import com.syletia.config.AppConfig2;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageOptionsUtils;

import java.util.Random;

public class BaiduNativeView1 extends RelativeLayout implements View.OnClickListener{

	private RelativeLayout container;
	private ImageView icon;
	private ImageView logo;
	private TextView title;
	private TextView desc;
	private TextView sizeText;
	private TextView downloadCountText;
	private RelativeLayout contentLayout;
	private TextView downloadLabel;
	private View divider;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private NativeResponse ad;
	/**
	 * Supplies the count shown under the ad; setNativeAd recreates it if it is ever null.
	 */
	private Random random = new Random();
	
	public BaiduNativeView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaiduNativeView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaiduNativeView1(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		inflateViews(context);
	}

	private void inflateViews(Context context) {
		inflate(context, R.layout.layout_ad_baidu_1, this);
		// The card itself is the container, so getView returns this view and the impression is
		// recorded against the whole card.
		container = this;
		
		title = (TextView) container.findViewById(R.id.ad_baidu_1_title);
		downloadLabel = (TextView) container.findViewById(R.id.ad_baidu_1_button);
		desc = (TextView) container.findViewById(R.id.ad_baidu_1_desc);
		icon = (ImageView) container.findViewById(R.id.ad_baidu_1_icon);
		contentLayout = (RelativeLayout) container.findViewById(R.id.ad_gdt_1_content_layout);
		divider = container.findViewById(R.id.ad_baidu_1_divider);
		sizeText = (TextView) container.findViewById(R.id.ad_baidu_1_sizetext);
		downloadCountText = (TextView) container.findViewById(R.id.ad_baidu_1_downloadcount);
		
		logo = (ImageView) container.findViewById(R.id.ad_gdt_1_logo);
		// The logo is picked once, at inflation, from the night mode (AppConfig2.isDayMode
		// false), so a later theme switch does not change cards that already exist.
		if(!AppConfig2.isDayMode){
			logo.setImageResource(R.drawable.logo_default_baidu_white);
		} else {
			logo.setImageResource(R.drawable.logo_default_baidu);
		}

		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtils.getNewsListOptions();
	}
	
	public NativeResponse getAd(){
		return ad;
	}
	
	public View getView(){
		return container;
	}
	
	/**
	 * A null ad only sets a tag and returns before this.ad is assigned, so any ad bound earlier
	 * keeps its views and keeps receiving clicks. When a flag is false, the divider or padding is
	 * left as it is; a true isHideRightMargin zeroes only the left and right padding.
	 */
	public void setNativeAd(NativeResponse ad, boolean isHideDivider, boolean isHideRightMargin){
		if(ad == null){
			setTag("sucess");
			return;
		}
		if(isHideDivider){
			divider.setVisibility(View.INVISIBLE);
		} 
		if(isHideRightMargin){
			contentLayout.setPadding(0, contentLayout.getPaddingTop(), 0, contentLayout.getPaddingBottom());
		}
		imageLoader.displayImage(ad.getIconUrl(), icon, displayOptions);
		title.setText(ad.getTitle());
		
		if(random == null)
			random = new Random();
		
		// A new count is drawn on every bind, from 10000 to 109999, because nextInt(100000) gives
		// 0 to 99999. Binding the same ad again therefore shows a different number.
		int downloadCount = random.nextInt(100000) + 10000;
		DisplayUtils.changeWH(icon, 144, 100);
		desc.setText(ad.getDesc());
		// Download apps show the size and the download label with a "downloaded" count; other ads
		// hide both and show a "viewed" count.
		if(ad.isDownloadApp()){
			// size in MB, rounded to one decimal
			float fileSize = Math.round(ad.getAppSize() / 1024.0F / 1024.0F * 10.0F) / 10.0F;
			downloadCountText.setText(downloadCount + "人已下载");
			sizeText.setText(fileSize + "MB");
			sizeText.setVisibility(View.VISIBLE);
			downloadLabel.setVisibility(View.VISIBLE);
		} else {
			downloadCountText.setText(downloadCount + "人已查看");
			sizeText.setVisibility(View.GONE);
			downloadLabel.setVisibility(View.GONE);
		}
		
		// Called on every non-null bind, before the ad is stored and the listener set.
		ad.recordImpression(container);
		this.ad = ad;
		// The listener goes on the whole card, and onClick hands the tapped view to handleClick.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(ad != null){
			ad.handleClick(view);
		}
	}
}
