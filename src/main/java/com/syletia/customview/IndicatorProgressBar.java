/*
 * A horizontal progress bar that also draws its content string over the current progress point,
 * centred vertically in the bar. setContent stores the text and redraws. onDraw maps the progress
 * to an x position inside the padding, then clamps the text so it stays within the view.
 */
package com.syletia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 进度条, 在进度位置上方显示一段文字(如当前积分)
 */
public class IndicatorProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String content = "";

    public IndicatorProgressBar(Context context) {
        this(context, null);
    }

    public IndicatorProgressBar(Context context, AttributeSet attrs) {
        // The default style is the horizontal bar, so progress fills from left to right.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public IndicatorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setContent(String content) {
        // null becomes "", which onDraw treats as nothing to draw.
        this.content = content == null ? "" : content;
        invalidate();
    }

    public String getContent() {
        return content;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (content.length() == 0) {
            return;
        }
        textPaint.getTextBounds(content, 0, content.length(), textBounds);
        // Guards the division when max is 0 or less.
        int max = getMax() > 0 ? getMax() : 100;
        // Example: width 300, padding 10 on each side, progress 50 of 100 gives 10 + 280 * 0.5 =
        // 150.
        float progressX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * getProgress() / (float) max;
        // Text 40 wide at progress 0 would start at -10, so it is clamped to 0. Near the end it is
        // held at width minus 40.
        float x = Math.max(0, Math.min(progressX - textBounds.width() / 2f, getWidth() - textBounds.width()));
        // The baseline sits halfway down plus half the text height, which roughly centres the
        // glyphs.
        float y = (getHeight() + textBounds.height()) / 2f;
        canvas.drawText(content, x, y, textPaint);
    }
}
