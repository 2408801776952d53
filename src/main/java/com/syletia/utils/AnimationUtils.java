/*
 * Builds a matched pair of 300 ms animations that slide a view down out of place and back up into
 * it.
 */
package com.syletia.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    /**
     * 向下滑出屏幕, 结束后停在屏幕外
     */
    public static TranslateAnimation getOutScreenBottom() {
        // Y runs from 0 to 1.0 of the view's own height, e.g. 48 px for a 48 px view; fillAfter
        // holds only the drawn position, not the layout.
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        translate.setDuration(300);
        translate.setFillAfter(true);
        return translate;
    }

    /**
     * 从屏幕下方滑回原位
     */
    public static TranslateAnimation getInScreenBottom() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(300);
        translate.setFillAfter(true);
        return translate;
    }
}
