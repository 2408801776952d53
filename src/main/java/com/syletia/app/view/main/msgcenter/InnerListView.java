package com.syletia.app.view.main.msgcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that takes the height of all its rows, so it can sit inside another scrolling view.
 */
public class InnerListView extends ListView{

	public InnerListView(Context context) {
		super(context);
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest height so every item is laid out inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
        // A larger value would overwrite the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
