/*
 * Builds new, unstarted view animations for page slides, fades and a slight horizontal press
 * effect. Each call returns a new object, so two views never share one animation. Slides move by
 * the view's own width, and slides and fades run 240 ms while the scale pair runs 140 ms.
 */
package com.syletia.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
	/**
	 * 柔和移动
	 */
	public static TranslateAnimation toLeftTranslateAnimation() {
		// Moves the view from its position to one width to its left, the exit half of a leftward
		// slide; toLeftTranslateAnimation1 is the matching entry, coming in from one width to the
		// right.
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(240);
		return translate;
	}
	/**
	 * 柔和移动
	 */
	public static TranslateAnimation toLeftTranslateAnimation1() {
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(240);
		return translate;

	}
	
	/**
	 * 柔和移动
	 */
	public static TranslateAnimation toRightTranslateAnimation() {
		// Moves the view out one width to the right; toRightTranslateAnimation1 brings a view in
		// from one width to the left, so the two make a rightward slide.
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(240);
		return translate;
	}

	/**
	 * 柔和移动
	 */
	public static TranslateAnimation toRightTranslateAnimation1() {
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(240);
		return translate;

	}

	/**
	 * 显示动画特效
	 */
	public static AlphaAnimation xianShiAlphaAnimation() {

		AlphaAnimation xianshi;
		xianshi = new AlphaAnimation(0.0f, 1.0f);
		xianshi.setDuration(240);
		return xianshi;

	}

	/**
	 * 隐藏动画特效
	 */
	public static AlphaAnimation yinCangAlphaAnimation() {

		AlphaAnimation yincang;
		yincang = new AlphaAnimation(1f, 0.0f);
		yincang.setDuration(240);
		return yincang;

	}
	
	/**
	 * 放大缩放动画
	 */
	public static ScaleAnimation fangDaScaleAnimation () {
		// Only the x scale changes, from 0.95 to 1, about the view's centre (pivot 0.5, 0.5 of its
		// own size), so the view widens back by 5% without shifting; suoScaleAnimation is the
		// reverse.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f,1f,1f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnimation.setDuration(140);
		return scaleAnimation;
	}

	/**
	 * 缩小缩放动画
	 */
	public static ScaleAnimation suoScaleAnimation () {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f,0.95f,1f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnimation.setDuration(140);
		return scaleAnimation;
	}
}
