/*
 * Centers a left compound drawable and its text together by forcing left gravity and shifting the
 * canvas in onDraw by half the unused width.
 */
package com.app.utils.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标与文字作为一个整体水平居中的单行 TextView
 */
public class DrawableLeftCenterTextView extends TextView {

    public DrawableLeftCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Re-applies the override to whatever gravity the style set.
        setGravity(getGravity());
    }

    /**
     * 水平方向由 onDraw 居中, 这里只保留竖直方向的对齐
     */
    @Override
    public void setGravity(int gravity) {
        super.setGravity((gravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is measured as one line, so the centering holds for single-line text only.
        float bodyWidth = getPaint().measureText(getText().toString());
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            bodyWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
        }
        float space = getWidth() - getPaddingLeft() - getPaddingRight();
        // E.g. width 300 with 10px side padding leaves 280; 100px text plus a 24px icon and 8px
        // padding is 132, so offset is 74. When content is as wide as the space or wider, it draws
        // normally.
        float offset = (space - bodyWidth) / 2f;
        if (offset > 0) {
            canvas.save();
            canvas.translate(offset, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
