/*
 * RelativeLayout that hosts a TTFeedAd's view. setAdView moves the ad view in as the only child
 * and binds a dislike callback. When the user picks a dislike option, adPosition is posted on the
 * LiveEventBus channel named by adDelKey, so both setters must be called before that happens.
 */
package com.syletia.adnew.ttmediation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.syletia.app.R;
import com.syletia.utils.ViewUtils;

public class TTMediationNativeView extends RelativeLayout {
    private Context context;
    private int adPosition;
    private String adDelKey;

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdDelKey(String adDelKey) {
        this.adDelKey = adDelKey;
    }

    public TTMediationNativeView(Context context) {
        super(context);
        init(context);
    }

    public TTMediationNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TTMediationNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.item_ttmediation_express_ad, this);
    }

    public void setAdView(TTFeedAd feedAd) {
        if (feedAd == null) {
            return;
        }

        View adView = feedAd.getAdView();
        if (adView == null) {
            return;
        }
        if(getChildCount() > 0 && getChildAt(0) == feedAd){
            return ;
        }

        // A view can have only one parent, and addView throws if adView is still attached
        // elsewhere.
        ViewUtils.removeFromParent(adView);

        // Clears the layout inflated by init or a previous ad, so adView becomes the only child.
        if(getChildCount() > 0){
            removeAllViews();
        }
        addView(adView);

        bindDislike(feedAd);
    }

    private void bindDislike(TTFeedAd feedAd) {
        // Dislike is bound only for an Activity context whose mediation manager reports
        // hasDislike.
        if (context == null || !(context instanceof Activity) || (feedAd.getMediationManager() == null || !feedAd.getMediationManager().hasDislike())) {
            return;
        }

        feedAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                LiveEventBus.get(adDelKey, Integer.class).post(adPosition);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }
}
