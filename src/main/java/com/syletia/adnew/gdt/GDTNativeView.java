/*
 * Holds one Guangdiantong express ad view at a time. setAdView swaps in a new ad, detaches it from
 * any previous parent, then renders it.
 */
package com.syletia.adnew.gdt;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 广点通模板广告的容器：加载到广告后放入并渲染；没有广告时是空的，不占高度
 */
public class GDTNativeView extends FrameLayout {

    public GDTNativeView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdView(NativeExpressADView adView) {
        if (adView == null) {
            return;
        }
        // Passing the view that is already shown does nothing, so it is not added or rendered a
        // second time.
        if (getChildCount() > 0 && getChildAt(0) == adView) {
            return;
        }
        removeAllViews();
        // A view can have only one parent, so an ad moved from another container must be removed
        // from it first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView);
        adView.render();
    }
}
