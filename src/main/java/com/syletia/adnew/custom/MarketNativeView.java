/*
 * Builds a list row for a self-served native ad from an inflated layout. The constructors inflate
 * and size the child views. setNativeAd then picks a layout from the ad's style string and
 * thumbnail count: one small image, three images, one large image, or text only. It shows the
 * summary text and mark that belong to that layout. A click opens the detail screen for the ad's
 * article, but only after setNativeAd has stored an ad, because onClick returns early while the
 * field is null.
 */
package com.syletia.adnew.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.NativeAd;
import com.syletia.config.ExtraKeys.Keys;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.ListUtils;
import com.syletia.view.news.activity.DetailsActivity;

import java.util.List;

public class MarketNativeView extends LinearLayout implements View.OnClickListener {

	/**
	 * Each layout has its own summary view; every branch of setNativeAd that handles a known style
	 * shows one of these three and hides the other two.
	 */
	private TextView title, summary, threeImageSummary, bigImageSummary;

	/**
	 * mark, threeImageMark and bigImageMark pair with summary, threeImageSummary and
	 * bigImageSummary, and are shown or hidden together with them.
	 */
	private ImageView image0, image1, image2, smallImage, largeImage, mark, threeImageMark, bigImageMark;

	/**
	 * Assigned only at the end of setNativeAd, so it stays null until an ad has been bound and
	 * clicks are ignored until then.
	 */
	protected NativeAd nativeAd;
	private LinearLayout iconList;
	private ImageView firstIcon, secondIcon, thirdIcon;

	/**
	 * Passed to DisplayUtils.changeViewAuto1080 from initView, which runs inside the constructor,
	 * so changing these public fields later does not resize the image views.
	 */
	public int imageWidth = 324;
	public int imageHeight = 232;

	private boolean dividerMargin;

	public MarketNativeView(Context context) {
		super(context);
		initView();
	}

	/**
	 * The flag is assigned before initView because initView reads it to decide the divider
	 * margins.
	 */
	public MarketNativeView(Context context, boolean dividerMargin) {
		super(context);
		this.dividerMargin = dividerMargin;
		initView();
	}

	protected void initView() {
		// Inflating with this view as root attaches the layout's children directly, so every
		// findViewById below searches the inflated layout.
		LayoutInflater.from(getContext()).inflate(R.layout.ad_market, this);
		title = (TextView) findViewById(R.id.item_public_title);
		summary = (TextView) findViewById(R.id.ad_desc);
		threeImageSummary = (TextView) findViewById(R.id.ad_desc1);
		bigImageSummary = (TextView) findViewById(R.id.ad_desc2);

		mark = (ImageView) findViewById(R.id.ad_mark);
		threeImageMark = (ImageView) findViewById(R.id.ad_mark1);
		bigImageMark = (ImageView)findViewById(R.id.ad_mark2);

		image0 = (ImageView) findViewById(R.id.item_image_0);
		image1 = (ImageView) findViewById(R.id.item_image_1);
		image2 = (ImageView) findViewById(R.id.item_image_2);
		smallImage = (ImageView) findViewById(R.id.item_small_image);
		largeImage = (ImageView) findViewById(R.id.item_large_image);

		iconList = (LinearLayout) findViewById(R.id.llIconList);
		firstIcon = (ImageView) findViewById(R.id.ivIcon1);
		secondIcon = (ImageView) findViewById(R.id.ivIcon2);
		thirdIcon = (ImageView) findViewById(R.id.ivIcon3);

		DisplayUtils.changeViewAuto1080(smallImage, imageWidth, imageHeight);
		DisplayUtils.changeViewAuto1080(image0, imageWidth, imageHeight);
		DisplayUtils.changeViewAuto1080(image1, imageWidth, imageHeight);
		DisplayUtils.changeViewAuto1080(image2, imageWidth, imageHeight);

		// Content width is the screen width minus 13dp on each side; if dip2px gives 39px on a
		// 1080px screen, width is 1002, max height is 634 and min height is 230.
		int width = DisplayUtils.getWidthPixels() - (DensityUtils.dip2px(getContext(), 13.0f) * 2);
		largeImage.setMaxHeight((int) (width / 1.58));
		largeImage.setMinimumHeight((int) (width / 4.35));

		// The whole row is the click target, so a tap anywhere goes to onClick.
		setOnClickListener(this);
		final View dividerView = findViewById(R.id.item_divider);
		// Reads the boolean field; the int declared inside the block shadows it only from then on.
		if (dividerMargin) {
			final ViewGroup.LayoutParams dividerParam = dividerView.getLayoutParams();
			// The divider gets a 10dp margin on the left, top and right, and a zero bottom margin.
			int dividerMargin = DensityUtils.dip2px(getContext(), 10.0F);
			if(dividerParam instanceof LinearLayout.LayoutParams) ((LinearLayout.LayoutParams) dividerParam).setMargins(dividerMargin, dividerMargin, dividerMargin, 0);
			else  ((LinearLayout.LayoutParams) dividerParam).setMargins(dividerMargin, dividerMargin, dividerMargin, 0);
		}
	}

	/**
	 * Writes px into the divider's existing layout params; nothing happens when the inflated
	 * layout has no divider view.
	 */
	public void setLineHeight(int px) {
		final View dividerView = findViewById(R.id.item_divider);
		if (dividerView != null) {
			final ViewGroup.LayoutParams dividerParam = dividerView.getLayoutParams();
			dividerParam.height = px;
		}
	}

	/**
	 * A null ad is ignored, so the views and the stored ad keep whatever the previous call set.
	 */
	public void setNativeAd(NativeAd nativeAd) {

		if (nativeAd == null) {
			return;
		}

		List<String> iconAdSize = nativeAd.getThumbIconList();
		// The icon strip shows at most three icons; a list of 5 loads entries 0 to 2 and ignores
		// the rest, and a count of 0 hides the whole strip.
		int iconAdCount = ListUtils.getSize(iconAdSize);
		if (iconAdCount == 0) {
			iconList.setVisibility(GONE);
		} else if (iconAdCount == 1) {
			iconList.setVisibility(VISIBLE);
			secondIcon.setVisibility(GONE);
			thirdIcon.setVisibility(GONE);
			ImageLoader.getInstance().loadNormalImage(firstIcon, iconAdSize.get(0));
		} else if (iconAdCount == 2) {
			iconList.setVisibility(VISIBLE);
			secondIcon.setVisibility(VISIBLE);
			thirdIcon.setVisibility(GONE);
			ImageLoader.getInstance().loadNormalImage(firstIcon, iconAdSize.get(0));
			ImageLoader.getInstance().loadNormalImage(secondIcon, iconAdSize.get(1));
		} else if (iconAdCount >= 3) {
			iconList.setVisibility(VISIBLE);
			secondIcon.setVisibility(VISIBLE);
			thirdIcon.setVisibility(VISIBLE);
			ImageLoader.getInstance().loadNormalImage(firstIcon, iconAdSize.get(0));
			ImageLoader.getInstance().loadNormalImage(secondIcon, iconAdSize.get(1));
			ImageLoader.getInstance().loadNormalImage(thirdIcon, iconAdSize.get(2));
		}

		title.setText(nativeAd.getTitle());

		// For these two styles the thumbnail count, not the style, picks the layout: 1 or 2 thumbs
		// use the small image, 3 or more use three images, and 0 or a null array gives text only.
		// So "img_text" with 3 thumbs gets the three-image layout.
		if (TextUtils.equals(nativeAd.getStyle(), "img_text")
				|| TextUtils.equals(nativeAd.getStyle(), "three_img")) {
			if (nativeAd.getThumbList() != null) {
				if (nativeAd.getThumbList().length >= 1
						&& nativeAd.getThumbList().length <= 2) {
					ImageLoader.getInstance().loadNormalImage(smallImage,
							nativeAd.getThumbList()[0]);
					image0.setVisibility(GONE);
					image1.setVisibility(GONE);
					image2.setVisibility(GONE);
					smallImage.setVisibility(VISIBLE);
					largeImage.setVisibility(GONE);
					// A title longer than 10 characters limits the summary to one line, otherwise
					// two; a null or empty title gives two.
					if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
						summary.setMaxLines(1);
					} else {
						summary.setMaxLines(2);
					}
					summary.setText(nativeAd.getSummary());
					summary.setVisibility(VISIBLE);
					threeImageSummary.setVisibility(GONE);
					bigImageSummary.setVisibility(GONE);

					mark.setVisibility(VISIBLE);
					threeImageMark.setVisibility(GONE);
                    bigImageMark.setVisibility(GONE);
				} else if (nativeAd.getThumbList().length >= 3) {
					ImageLoader.getInstance().loadNormalImage(image0,
							nativeAd.getThumbList()[0]);
					ImageLoader.getInstance().loadNormalImage(image1,
							nativeAd.getThumbList()[1]);
					ImageLoader.getInstance().loadNormalImage(image2,
							nativeAd.getThumbList()[2]);
					image0.setVisibility(VISIBLE);
					image1.setVisibility(VISIBLE);
					image2.setVisibility(VISIBLE);
					smallImage.setVisibility(GONE);
					largeImage.setVisibility(GONE);
					threeImageSummary.setText(nativeAd.getSummary());
					threeImageSummary.setVisibility(VISIBLE);
					summary.setVisibility(GONE);
					bigImageSummary.setVisibility(GONE);

					mark.setVisibility(GONE);
					threeImageMark.setVisibility(VISIBLE);
                    bigImageMark.setVisibility(GONE);
				} else {
					image0.setVisibility(GONE);
					image1.setVisibility(GONE);
					image2.setVisibility(GONE);
					smallImage.setVisibility(GONE);
					largeImage.setVisibility(GONE);
					summary.setText(nativeAd.getSummary());
					summary.setVisibility(VISIBLE);
					threeImageSummary.setVisibility(GONE);
					bigImageSummary.setVisibility(GONE);

					mark.setVisibility(VISIBLE);
					threeImageMark.setVisibility(GONE);
                    bigImageMark.setVisibility(GONE);
				}
			} else {
				image0.setVisibility(GONE);
				image1.setVisibility(GONE);
				image2.setVisibility(GONE);
				smallImage.setVisibility(GONE);
				largeImage.setVisibility(GONE);
				summary.setText(nativeAd.getSummary());
				summary.setVisibility(VISIBLE);
				threeImageSummary.setVisibility(GONE);
				bigImageSummary.setVisibility(GONE);

				mark.setVisibility(VISIBLE);
				threeImageMark.setVisibility(GONE);
                 bigImageMark.setVisibility(GONE);
			}
		} else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
			if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {

				// The view is made visible below before the bitmap arrives, so until then its
				// height is bounded by the min and max set in initView.
				ImageLoader.getInstance().loadBigImage(nativeAd.getThumbList()[0], largeImage, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						// scale the large image height to the screen width, keeping the bitmap's aspect ratio
						int h = bitmap.getHeight();
						int w = bitmap.getWidth();
						// b is the bitmap's width-to-height ratio; a 1200x600 bitmap gives b =
						// 2.0, so on a 1080px-wide screen the height becomes 540. The full screen
						// width is used here, not the inset width from initView.
						float b = w / (float) h;
						largeImage.getLayoutParams().height = (int) (DisplayUtils.getWidthPixels() / b);
						largeImage.setImageBitmap(bitmap);

					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});
				image0.setVisibility(GONE);
				image1.setVisibility(GONE);
				image2.setVisibility(GONE);
				smallImage.setVisibility(GONE);
				largeImage.setVisibility(VISIBLE);
				bigImageSummary.setText(nativeAd.getSummary());
				bigImageSummary.setVisibility(VISIBLE);
				threeImageSummary.setVisibility(GONE);
				summary.setVisibility(GONE);

				bigImageMark.setVisibility(VISIBLE);
				threeImageMark.setVisibility(GONE);
                mark.setVisibility(GONE);
			} else {
				image0.setVisibility(GONE);
				image1.setVisibility(GONE);
				image2.setVisibility(GONE);
				smallImage.setVisibility(GONE);
				largeImage.setVisibility(GONE);
				summary.setText(nativeAd.getSummary());
				summary.setVisibility(VISIBLE);
				threeImageSummary.setVisibility(GONE);
				bigImageSummary.setVisibility(GONE);

				mark.setVisibility(VISIBLE);
				threeImageMark.setVisibility(GONE);
                bigImageMark.setVisibility(GONE);
			}
		}

		// Stored after the layout work, so for an unrecognised style only the title and icons
		// change while the image views keep their previous state, but clicks use this ad.
		this.nativeAd = nativeAd;
		// The row is tagged with a fixed string once an ad is bound.
		setTag("suces");
	}

	public void UploadData() {
	}

	@Override
	public void onClick(View v) {
		if (nativeAd == null) {
			return;
		}
		NewsEntity newsEntity = new NewsEntity();
		// The detail screen receives a NewsEntity that carries only the ad's article id.
		newsEntity.setId(Integer.valueOf(nativeAd.getArticleId()));
		Intent intent = new Intent(getContext(), DetailsActivity.class);
		intent.putExtra(Keys.newsKey, newsEntity);
		// The detail screen is told this is a market ad and is given the ad's comment and
		// recommend control values.
		intent.putExtra(Keys.isMarketAdKey, true);
		intent.putExtra(Keys.commentControlKey, nativeAd.getCommentControl());
		intent.putExtra(Keys.recommendControlKey, nativeAd.getRecommendControl());
		getContext().startActivity(intent);
	}
}
