/*
 * A scroll view whose height is capped at a third of the screen. The AT_MOST spec passes the cap
 * to its child, so shorter text makes it shorter. setView resets the scroll to the top and
 * remeasures.
 */
package com.syletia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 图集详情底部的说明文字区：文字短时随内容变矮，长时最多占三分之一屏高，可以滚动
 */
public class ImageScrollView extends ScrollView {

    private TextView textView;

    public ImageScrollView(Context context) {
        super(context);
    }

    public ImageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换成新的说明文字后回到顶部
     */
    public void setView(TextView textView) {
        // The TextView is only stored here; it is not added as a child.
        this.textView = textView;
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 1920px-tall screen caps the height at 640px. The incoming height spec is ignored.
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 3;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
