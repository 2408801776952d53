// Stand-in for the novel SDK's internals: a small pie that fills with the download progress.
package com.baidu.searchbox.novel.ad.inner.widget.sub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int backgroundColor;
    private int progressColor;

    public PieProgressBar(Context context) {
        super(context);
    }

    public PieProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** progress is 0..100; a background colour of 0 draws no background circle. */
    public void updateProgress(int progress, int backgroundColor, int progressColor) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (backgroundColor != 0) {
            paint.setColor(backgroundColor);
            canvas.drawOval(bounds, paint);
        }
        paint.setColor(progressColor);
        canvas.drawArc(bounds, -90f, progress * 360f / 100f, true, paint);
    }
}
