/*
 * Crops the image to fill the view and clips it to a rectangle with 4dp rounded corners. The clip
 * is rebuilt from the current size on every draw.
 */
package com.syletia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，新闻列表和商品列表的缩略图使用
 */
public class CornerImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public CornerImageView(Context context) {
        // Both constructors end in the two-argument one, so the radius and scale type are always
        // set.
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels; on a density-3 screen the corner radius is 12px.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        // This runs after the superclass has read the XML, so any scaleType given in XML is
        // overridden.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
