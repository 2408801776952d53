/*
 * A horizontal bar chart. Each row draws a label on the left, a grey rounded track, and an orange
 * bar whose length is the row's percentage. initData stores labels and values and starts an
 * animator from 0 to 1. Each frame stores the fraction and redraws, so all bars grow at the same
 * rate. Height comes from the row count and text size, and the rows then split the actual height
 * evenly.
 */
package com.syletia.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分分布：每行一个标签（如"5星"）和一条按占比画出的横条，横条在 duration 毫秒内从零长到占比
 */
public class ScoreView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String[] labels = new String[0];
    private float[] values = new float[0];
    /**
     * onDraw multiplies every bar length by this; 1 means full length.
     */
    private float animatedFraction = 1f;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * density);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        barPaint.setColor(Color.parseColor("#FFB400"));
    }

    /**
     * @param labels   每行的标签
     * @param values   每行的占比（百分数，与 labels 按下标对应）
     * @param duration 横条生长动画的时长（毫秒）
     */
    public void initData(String[] labels, float[] values, int duration) {
        // null arrays become empty ones, so onMeasure and onDraw need no null checks.
        this.labels = labels == null ? new String[0] : labels;
        this.values = values == null ? new float[0] : values;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A negative duration is raised to 0, since ValueAnimator throws on a negative duration.
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The row count may have changed, so the height is measured again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: 12dp text at density 3 is 36px, giving rows of 64px, so five labels need 320px
        // plus padding.
        int rowHeight = (int) (textPaint.getTextSize() * 1.8f);
        // One row is still reserved when there are no labels.
        int height = rowHeight * Math.max(1, labels.length) + getPaddingTop() + getPaddingBottom();
        // Width is the spec size as given. resolveSize honours an exact or at-most height from the
        // parent.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labels.length == 0) {
            return;
        }
        float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) labels.length;
        // The label column width comes from the sample "5星" scaled by 1.6, not from the actual
        // labels.
        float labelWidth = textPaint.measureText("5星") * 1.6f;
        float left = getPaddingLeft() + labelWidth;
        float right = getWidth() - getPaddingRight();
        float barHeight = rowHeight * 0.4f;
        for (int i = 0; i < labels.length; i++) {
            float centerY = getPaddingTop() + rowHeight * i + rowHeight / 2;
            // The baseline sits a third of the text size below the row centre, which roughly
            // centres the label.
            canvas.drawText(labels[i], getPaddingLeft(), centerY + textPaint.getTextSize() / 3, textPaint);
            rect.set(left, centerY - barHeight / 2, right, centerY + barHeight / 2);
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, trackPaint);
            // Values are clamped to 0..100, and a row without a value draws an empty bar.
            float value = i < values.length ? Math.max(0, Math.min(100, values[i])) : 0;
            // Example: a track from 100 to 400 with value 60, halfway through the animation: 100 +
            // 300 * 0.6 * 0.5 = 190.
            rect.right = left + (right - left) * value / 100f * animatedFraction;
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, barPaint);
        }
    }
}
