/*
 * Base page that adds a context field, set in onCreate, and an optional right-swipe back gesture.
 * setNeedBackGesture builds or drops a GestureDetector. dispatchTouchEvent feeds every touch to
 * that detector first and consumes the touch when a fling triggers back.
 */
package com.norrano.news.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.syletia.utils.DensityUtils;

/**
 * 页面基类: com.syletia.base.BaseActivity, 另有 context, 沉浸式标志和右滑返回.
 */
public class BaseActivity extends com.syletia.base.BaseActivity {

    protected Activity context;
    /**
     * 状态栏是否与页面同色
     */
    protected boolean immersiveMode;
    private GestureDetector backGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned after super.onCreate, so code that runs before this line sees null.
        context = this;
    }

    /**
     * 向右滑动返回
     */
    public void setNeedBackGesture(boolean need) {
        backGesture = need ? new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A null start event counts as no movement, so that fling is ignored.
                float dx = e1 == null ? 0 : e2.getX() - e1.getX();
                // The fling needs more than 100 dp to the right and vertical drift under half of
                // dx. At density 2, a dx of 240 px passes the 200 px limit, and dy must stay under
                // 120 px.
                if (dx > DensityUtils.dip2px(BaseActivity.this, 100) && Math.abs(e2.getY() - e1.getY()) < dx / 2) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        }) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch goes to normal dispatch unless the detector consumed it, so taps and scrolls
        // still reach the views.
        if (backGesture != null && backGesture.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
