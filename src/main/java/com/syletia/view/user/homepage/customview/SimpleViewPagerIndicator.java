/*
 * Draws a row of equal-width title tabs with an underline that follows a pager. setTitles builds
 * one weighted TextView per title; pageSelect recolours the tabs and moves the line to a tab;
 * scroll moves it by a fraction during a swipe; dispatchDraw paints the line over the children.
 * mTabWidth, the view width divided by the title count, and mTranslationX, the line slot's left
 * offset in pixels, are the shared state. A tab click only reports its index to the listener.
 */
package com.syletia.view.user.homepage.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletia.app.R;

/**
 * ViewPager 上方的标题条：等宽的标题，选中的标题变色，下方一条指示线随翻页滑动。
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private String[] mTitles;
    /**
     * Size in sp, applied only to tabs built by a later setTitles call.
     */
    private int mTextSize = 16;
    private final int colorNormal;
    private final int colorSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2 dp converted to pixels for the current screen density.
     */
    private final int lineHeight;
    private int mTabWidth;
    /**
     * Left edge in pixels of the tab slot that holds the line; the line is centred inside that
     * slot.
     */
    private float mTranslationX;
    private IndicatorTitleClickListener titleClickListener;

    public interface IndicatorTitleClickListener {
        void onClick(int position);
    }

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        colorNormal = getResources().getColor(R.color.user_indicator_normal);
        colorSelected = getResources().getColor(R.color.user_indicator_selected);
        mPaint.setColor(colorSelected);
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setOnIndicatorTitleClick(IndicatorTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    /**
     * 标题字号（sp），在 setTitles 之前设置
     */
    public void setmTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public void setTitles(String[] titles) {
        this.mTitles = titles;
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            // Zero width with weight 1 splits the row into equal tabs.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(colorNormal);
            tv.setText(titles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.onClick(position);
                    }
                }
            });
            addView(tv);
        }
        // Keeps the line on the same tab when the title count changes. For example, at width 900,
        // going from 2 titles to 3 changes the tab width from 450 to 300, and an offset of 450
        // becomes 450 × 300 / 450 = 300, still the second tab. An empty array divides by 1.
        int tabWidth = getWidth() / (titles.length == 0 ? 1 : titles.length);
        mTranslationX = mTabWidth == 0 ? 0 : mTranslationX * tabWidth / mTabWidth;
        mTabWidth = tabWidth;
        requestLayout();
    }

    /**
     * 选中第 position 个标题
     */
    public void pageSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? colorSelected : colorNormal);
            }
        }
        // Jumps with no animation; tab 2 at tab width 300 puts the slot at 600.
        mTranslationX = mTabWidth * position;
        invalidate();
    }

    /**
     * 翻页过程中移动指示线
     */
    public void scroll(int position, float offset) {
        // The offset is the swipe fraction; position 1 with offset 0.5 at tab width 300 gives 450,
        // halfway between tabs 1 and 2.
        mTranslationX = mTabWidth * (position + offset);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int count = mTitles == null || mTitles.length == 0 ? 1 : mTitles.length;
        // With no titles the whole width counts as one slot, which avoids dividing by zero.
        mTabWidth = w / count;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no titles there is no tab to underline.
        if (mTitles == null || mTitles.length == 0) {
            return;
        }
        // The line is one third of a tab, centred: at tab width 300 it is 100 wide and starts 100
        // px into its slot.
        int lineWidth = mTabWidth / 3;
        float left = mTranslationX + (mTabWidth - lineWidth) / 2f;
        canvas.drawRect(left, getHeight() - lineHeight, left + lineWidth, getHeight(), mPaint);
    }
}
