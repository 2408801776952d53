/*
 * Shows a mediation feed ad inside a FrameLayout row. convert empties the container, tags it with
 * the row's NativeAd and asks TTMediationAdLoader for an ad. When the listener fires, the tag
 * check drops results meant for an earlier bind; bindDislike is then attached and the ad's view is
 * moved into the container. Choosing a dislike reason hides the container until the next convert
 * makes it visible again.
 */
package com.syletia.adapter.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.syletia.adnew.ttmediation.TTMediationAdLoader;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.NativeAd;
import com.syletia.utils.ViewUtils;

/**
 * 聚合广告信息流广告位.
 *
 */
public class MediationExpressAdProvider extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    /**
     * Passed to the loader and needed by bindDislike; when it is null, no dislike callback is set.
     */
    private final Activity activity;
    private final String slotId;

    public MediationExpressAdProvider(Activity activity, String slotId) {
        super();
        this.activity = activity;
        this.slotId = slotId;
    }

    @Override
    public int viewType() {
        return 12;
    }

    @Override
    public int layout() {
        return R.layout.item_ttmediation_express_ad;
    }


    @Override
    public void convert(BaseViewHolder helper, NewsEntity item, int position) {
        final FrameLayout expressView = helper.getView(R.id.view_express);
        if (item == null) {
            return;
        }
        final NativeAd nativeAd = item.getNativeAd();
        if (nativeAd == null) {
            return;
        }
        // VISIBLE undoes a GONE left by a dislike on an earlier ad. removeAllViews drops that ad's
        // view before the new one loads.
        expressView.setVisibility(View.VISIBLE);
        expressView.removeAllViews();
        // The tag stored under R.id.view_express is the token the async listener compares against.
        expressView.setTag(R.id.view_express, nativeAd);
        TTMediationAdLoader.getInstance().getAd(activity, nativeAd, new TTMediationAdLoader.AdLoadListener() {
            @Override
            public void onNativeAdLoad(TTFeedAd ad, boolean isMultiData) {
                // The row may have been rebound to another ad while this one was loading.
                if (expressView.getTag(R.id.view_express) != nativeAd) {
                    return;
                }
                // Nothing is shown unless an ad arrives and isMultiData is true.
                if (ad == null || !isMultiData) {
                    return;
                }
                bindDislike(expressView, ad);
                View adView = ad.getAdView();
                if (adView != null) {
                    // Android's addView throws if the child still has a parent, so the ad view is
                    // detached first. Any existing children are cleared so the container holds a
                    // single ad view.
                    ViewUtils.removeFromParent(adView);
                    if (expressView.getChildCount() > 0) {
                        expressView.removeAllViews();
                    }
                    expressView.addView(adView);
                }
            }
        });
    }

    private void bindDislike(final FrameLayout expressView, TTFeedAd ad) {
        if (activity == null) {
            return;
        }
        // A dislike callback is bound only when the ad's mediation manager reports one.
        if (ad != null && ad.getMediationManager() != null
                && ad.getMediationManager().hasDislike()) {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    expressView.setVisibility(View.GONE);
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

}
