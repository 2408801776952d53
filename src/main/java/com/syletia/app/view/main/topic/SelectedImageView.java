/*
 * Fixed-size thumbnail for a picked image: a 72dp square with an 8dp right gap, sized for a
 * horizontal LinearLayout row.
 */
package com.syletia.app.view.main.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.utils.util.ViewUtil;

/**
 * 发帖页已选图片的缩略图（点击删除）
 */
public class SelectedImageView extends ImageView {

    public SelectedImageView(Context context, Bitmap image) {
        super(context);
        int size = ViewUtil.dip2px(context, 72);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = ViewUtil.dip2px(context, 8);
        setLayoutParams(params);
        // Center crop fills the square and trims whichever side of the bitmap is longer.
        setScaleType(ScaleType.CENTER_CROP);
        setImageBitmap(image);
    }
}
