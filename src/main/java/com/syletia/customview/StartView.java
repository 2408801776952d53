/*
 * Shows a score as a horizontal row of five star images that are full, half or empty. initData
 * halves a 0–10 value into star units and rebuilds the row. When move is enabled, touches repaint
 * the existing stars from the finger's x position. Star size comes from the raw layout_height
 * attribute in dip, falling back to 30px, and initData must run before touches can change
 * anything.
 */
package com.syletia.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syletia.app.R;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class StartView extends LinearLayout {

	private final int[] screenLocation = new int[2];
	private List<ImageView> imageViews;
	private int itemWidth;
	private int currentLevel;

	private int lightImgRes;
	private int darkImgRes;
	private int lightHalfImgRes;

	private boolean moveEnable;

	public boolean isMoveEnable() {
		return moveEnable;
	}

	public void setMoveEnable(boolean moveEnable) {
		this.moveEnable = moveEnable;
		// Clickable is set whatever the flag, so the layout keeps receiving touch streams.
		setClickable(true);
	}

	public StartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public StartView(Context context) {
		super(context);
		applyAttributes(null);
	}

	/**
	 * 设置默认图片并读取layout_height作为星星大小
	 */
	private void applyAttributes(AttributeSet attrs) {
		lightImgRes = R.drawable.game_scoredetail_orange;
		darkImgRes = R.drawable.game_scoredetail_gray;
		lightHalfImgRes = R.drawable.game_scoredetail_half;
		if (attrs == null)
			return;
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			// Only a "dip" suffix is stripped, so "24dip" becomes 24 dp converted to pixels, while
			// other suffixes reach ParseUtils.toFloat unchanged.
			if ("layout_height".equals(name)) {
				String h = attrs.getAttributeValue(i);
				if (!TextUtils.isEmpty(h) && h.endsWith("dip")) {
					h = h.replace("dip", "");
				}
				itemWidth = DensityUtils.dip2px(getContext(), ParseUtils.toFloat(h));
				break;
			}
		}
	}

	public void setLightImgRes(int resid) {
		lightImgRes = resid;
	}

	public void setDarkImgRes(int resid) {
		darkImgRes = resid;
	}

	public void setLightHaltImgRes(int resid) {
		lightHalfImgRes = resid;
	}

	public void initData(float value, int lightImgRes, int darkImgRes,
			int lightHaltImgRes) {
		// A zero resource id keeps the image already configured.
		if (lightImgRes != 0) {
			this.lightImgRes = lightImgRes;
		}

		if (darkImgRes != 0) {
			this.darkImgRes = darkImgRes;
		}
		if (lightHaltImgRes != 0) {
			this.lightHalfImgRes = lightHaltImgRes;
		}
		imageViews = new ArrayList<ImageView>();
		buildStars(value);
	}

	public void initData(float value) {
		initData(value, 0, 0, 0);
	}

	private void buildStars(float v) {
		// A value of 7 becomes 3.5, giving three full stars, a half star at index 3 and one empty
		// star. Values of 10 or more fill all five.
		float value = v / 2;
		// 0 is LinearLayout.HORIZONTAL.
		setOrientation(0);
		removeAllViews();
		int intScore = (int) value;
		for (int i = 0; i < 5; i++) {
			if (i < intScore) {
				addStar(lightImgRes);
			} else {
				if (i == intScore && i < value) {
					addStar(lightHalfImgRes);
				} else if (i == intScore) {
					addStar(darkImgRes);
				} else {
					addStar(darkImgRes);
				}
			}
		}
	}

	private void addStar(int resid) {
		if (itemWidth <= 0) {
			itemWidth = 30;
		}
		ImageView starView = new ImageView(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				itemWidth, itemWidth);
		// The right gap is a fifth of the star width, so each star slot is itemWidth * 6 / 5 wide.
		param.setMargins(0, 0, itemWidth / 5, 0);
		starView.setLayoutParams(param);
		starView.setImageResource(resid);
		imageViews.add(starView);
		addView(starView);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isMoveEnable()) {
			float level = 0;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Screen position is captured only on DOWN, and MOVE reuses it.
				getLocationOnScreen(screenLocation);
				try {
					// Divides the touch offset by the slot width. With 30px stars the slot is
					// 36px, so an offset of 54 gives 9 / 6 = 1.5 stars.
					level = ((ev.getRawX() - screenLocation[0] - getPaddingLeft())
							* 5 / itemWidth) / 6;
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateStars(level);
				break;
			case MotionEvent.ACTION_MOVE:
				try {
					level = ((ev.getRawX() - screenLocation[0] - getPaddingLeft())
							* 5 / itemWidth) / 6;
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateStars(level);
				break;

			default:
				break;
			}

		}
		return super.dispatchTouchEvent(ev);
	}

	private void updateStars(float level) {
		// Only a whole-number level can equal the int currentLevel, so fractional levels always
		// repaint.
		if (currentLevel == level) {
			return;
		}
		// 1.5 truncates to 1, lighting star 0 and showing star 1 as half. A negative level
		// truncates toward zero, so every star goes dark.
		this.currentLevel = (int) level;
		// Touches before initData only record the level.
		if (imageViews == null)
			return;
		for (int i = 0; i < imageViews.size(); i++) {
			if (i < this.currentLevel) {
				imageViews.get(i).setImageResource(lightImgRes);
			} else {
				if (i == this.currentLevel && i < level) {
					imageViews.get(i).setImageResource(lightHalfImgRes);
				} else if (i == this.currentLevel) {
					imageViews.get(i).setImageResource(darkImgRes);
				} else {
					imageViews.get(i).setImageResource(darkImgRes);
				}
			}
		}
	}

}
