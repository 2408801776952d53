/*
 * Renders a Baidu feed ad as a wide-image card inside a LinearLayout, with title, description, an
 * optional file-size row and a count line. Inflation binds the children, picks the day or night
 * logo, sizes the image, and wires the button to the same click handler as the card. setNativeAd
 * then sets the divider and padding, fills the content, records the impression and stores the ad.
 * Until that happens, onClick does nothing.
 */
package com.norrano.news.view.baidu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.R;
import com.syletia.config.AppConfig2;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageOptionsUtils;

import java.util.Random;

public class BaiduNativeView3 extends LinearLayout implements View.OnClickListener{

	private View rootView;
	private ImageView icon;
	private TextView title;
	private TextView desc;
	private ImageView logo;
	private TextView button;
	private TextView sizeText;
	private TextView countText;
	private LinearLayout contentLayout;
	private View sizeRow;
	private View divider;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private NativeResponse ad;
	private Random random = new Random();
	
	public BaiduNativeView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaiduNativeView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaiduNativeView3(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		inflateViews(context);
	}

	private void inflateViews(Context context) {
		inflate(context, R.layout.layout_ad_baidu_3, this);
		// The card is its own root, so getView returns this and the impression is recorded against
		// the whole card.
		rootView = this;
		
		countText = (TextView) rootView.findViewById(R.id.ad_baidu_3_count);
		title = (TextView) rootView.findViewById(R.id.ad_baidu_1_title);
		desc = (TextView) rootView.findViewById(R.id.ad_baidu_1_desc);
		icon = (ImageView) rootView.findViewById(R.id.ad_baidu_1_icon);
		button = (TextView) rootView.findViewById(R.id.ad_baidu_1_button);
		sizeText = (TextView) rootView.findViewById(R.id.ad_baidu_3_file_size);
		logo = (ImageView) rootView.findViewById(R.id.ad_baidu_3_logo);
		sizeRow = rootView.findViewById(R.id.line_baidu_3);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ad_baidu_3_content_layout);
		divider = rootView.findViewById(R.id.ad_baidu_1_divider);

		// The logo is picked once, at inflation, so a later switch of the night mode does not
		// reach cards already created.
		if(!AppConfig2.isDayMode){
			logo.setImageResource(R.drawable.logo_default_baidu_white);
		} else {
			logo.setImageResource(R.drawable.logo_default_baidu);
		}
		
		DisplayUtils.changeImageHW(icon, DensityUtils.dip2px(getContext(), 10.0F), 270.0F, 640.0F);
		// The button gets its listener at inflation, but the card gets one only in setNativeAd.
		// Both lead to onClick, which checks ad for null, so a button tap before any bind is
		// ignored.
		button.setOnClickListener(this);
		
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtils.getNewsListOptions();
	}
	
	public NativeResponse getAd(){
		return ad;
	}
	
	public View getView(){
		return rootView;
	}
	
	/**
	 * A null ad only sets a tag and returns, keeping any ad bound earlier. Divider visibility is
	 * set both ways on every call, while the padding is only ever zeroed; a false
	 * isHideRightMargin leaves the current padding.
	 */
	public void setNativeAd(NativeResponse ad, boolean isHideDivider, boolean isHideRightMargin){
		if(ad == null){
			setTag("sucess");
			return;
		}
		if(isHideDivider){
			divider.setVisibility(View.INVISIBLE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		if(isHideRightMargin){
			contentLayout.setPadding(0, contentLayout.getPaddingTop(), 0, contentLayout.getPaddingBottom());
		}
		// The whole size row is shown only for download apps and is removed from layout (GONE)
		// otherwise.
		if(ad.isDownloadApp()){
			sizeRow.setVisibility(View.VISIBLE);
			// size in MB, rounded to one decimal
			float fileSize = Math.round(ad.getAppSize() / 1024.0F / 1024.0F * 10.0F) / 10.0F;
			sizeText.setText(fileSize + "MB");
		} else {
			sizeRow.setVisibility(View.GONE);
		}
		// The ad's main image URL, not its icon URL, is loaded into the view held in icon.
		imageLoader.displayImage(ad.getImageUrl(), icon, displayOptions);
		title.setText(ad.getTitle());
		desc.setText(ad.getDesc());
		
		if(random == null){
			random = new Random();
		}
		
		// A new value from 10000 to 109999 is drawn on each bind, so the same ad shows a different
		// count each time it is bound.
		int downloadCount = random.nextInt(100000) + 10000;
		
		String actionString = ad.isDownloadApp() ? "下载" : "查看";
		// This gives text such as 52345人已下载 for download apps, or 52345人已查看 for other ads.
		countText.setText(downloadCount + "人已" + actionString);
		
		ad.recordImpression(rootView);
		this.ad = ad;
		// The card-wide listener is attached only after the ad is stored, so taps reach
		// handleClick with the current response.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(ad != null){
			ad.handleClick(view);
		}
	}
}
