/*
 * Relative layout that stores an integer view type through its getter and setter, and implements
 * View.OnClickListener so it can be handed to views as their click handler.
 */
package com.syletia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class NativeADView2 extends RelativeLayout implements View.OnClickListener {

    /**
     * Zero until setViewType is called.
     */
    private int viewType;
    public NativeADView2(Context context) {
        super(context);
    }

    public NativeADView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeADView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void loadOneAd(String pos){

    }

    @Override
    public void onClick(View v) {

    }
}
