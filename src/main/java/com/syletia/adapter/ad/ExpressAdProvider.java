/*
 * Shows express ad rows of view type 2, which NewsAdapter assigns to ads of type "2". Each bind
 * clears the row's FrameLayout, tags it with the entity's NativeAd and asks GdtNativeAdManager for
 * a NativeExpressADView. The callback checks that tag before attaching, so an ad that arrives
 * after the row was rebound is dropped.
 */
package com.syletia.adapter.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.syletia.adnew.gdt.GdtNativeAdManager;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.NativeAd;

public class ExpressAdProvider extends BaseItemProvider<NewsEntity, BaseViewHolder>  {

    /**
     * Passed to GdtNativeAdManager on every load.
     */
    private final Activity activity;
    private final String channelId;

    public ExpressAdProvider(Activity activity, String channelId) {
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public int viewType() {
        // Must equal the value NewsAdapter.getAdViewType returns for ad type "2", or those rows
        // never reach this provider.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_express_ad;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsEntity item, int position) {
        FrameLayout container = helper.getView(R.id.express_ad_container);
        NativeAd nativeAd = item.getNativeAd();
        // Rows whose entity has no NativeAd are left exactly as the recycled view was.
        if (nativeAd == null) return;
        container.setVisibility(View.VISIBLE);
        // Clearing first keeps a recycled row from showing its previous ad while the new one
        // loads.
        container.removeAllViews();
        // The tag is compared by identity in the callback, so it must be this exact NativeAd
        // instance.
        container.setTag(R.id.express_ad_container, nativeAd);
        GdtNativeAdManager.getInstance().getAd(this.activity, nativeAd, new GdtNativeAdManager.AdLoadCallback() {
            @Override
            public void onNativeAdLoad( NativeExpressADView nativeAdView,  boolean hasImage) {
                if (nativeAdView == null || !hasImage) {
                    return;
                }
                // The row may have been rebound to another ad while this one was loading.
                if (container.getTag(R.id.express_ad_container) != nativeAd) {
                    return;
                }
                // A view that already has a parent cannot be added to another ViewGroup on
                // Android, so an ad view still attached elsewhere is skipped.
                if (nativeAdView.getParent() == null) {
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    container.addView(nativeAdView);
                    nativeAdView.render();
                }
            }
        });
    }


}
