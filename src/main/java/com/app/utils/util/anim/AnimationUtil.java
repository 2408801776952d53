/*
 * Supplies translate animations that slide a view out through the bottom and back in, returning
 * what the shared animation helper builds.
 */
package com.app.utils.util.anim;

import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * 向下滑出, 结束后保持隐藏位置
     */
    public static TranslateAnimation getSlideOutAnimation() {
        return com.syletia.utils.AnimationUtils.getOutScreenBottom();
    }

    /**
     * 从下方滑回原位
     */
    public static TranslateAnimation getSlideInAnimation() {
        return com.syletia.utils.AnimationUtils.getInScreenBottom();
    }
}
