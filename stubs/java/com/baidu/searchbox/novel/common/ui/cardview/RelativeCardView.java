// Stand-in for the novel SDK's internals: a RelativeLayout with a card background colour.
package com.baidu.searchbox.novel.common.ui.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeCardView extends RelativeLayout {

    public RelativeCardView(Context context) {
        super(context);
    }

    public RelativeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
