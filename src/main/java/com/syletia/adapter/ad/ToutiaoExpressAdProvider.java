/*
 * Shows a Toutiao express ad inside a FrameLayout row. convert clears the container, tags it with
 * the row's NativeAd and asks NativeAdLoader for an ad. The callback ignores results whose tag no
 * longer matches, empties the container, attaches a dislike dialog, and then adds and renders the
 * express view. Picking a dislike word hides the container until the next convert shows it again.
 */
package com.syletia.adapter.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.syletia.adnew.toutiao.DislikeDialog;
import com.syletia.adnew.toutiao.NativeAdLoader;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.NativeAd;

import java.util.List;

public class ToutiaoExpressAdProvider extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    /**
     * Passed to the loader; the dislike dialog is built from mContext instead.
     */
    private final Activity activity;
    private final String slotId;

    public ToutiaoExpressAdProvider(Activity activity, String slotId) {
        super();
        this.activity = activity;
        this.slotId = slotId;
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_toutiao_express_ad;
    }


    @Override
    public void convert(BaseViewHolder helper, NewsEntity item, int position) {
        final FrameLayout expressView = helper.getView(R.id.view_express);
        final NewsEntity newsEntity = item;
        if (newsEntity == null) {
            return;
        }
        // Logs the bound position at error level on every bind.
        LogUtils.e("adView toutiao->" + position);
        final NativeAd nativeAd = newsEntity.getNativeAd();
        if (nativeAd == null) {
            return;
        }
        expressView.setVisibility(View.VISIBLE);
        expressView.removeAllViews();
        expressView.setTag(R.id.view_express, nativeAd);
        NativeAdLoader.getInstance().getAd(activity, nativeAd, new NativeAdLoader.AdLoadCallback() {
            @Override
            public void onNativeAdLoad(TTNativeExpressAd ad, boolean isMultiData) {
                // The row may have been rebound to another ad while this one was loading.
                if (expressView.getTag(R.id.view_express) != nativeAd) {
                    return;
                }
                // Nothing is shown unless an ad arrives and isMultiData is true.
                if (ad == null || !isMultiData) {
                    return;
                }
                expressView.removeAllViews();
                bindDislike(expressView, ad);
                View adView = ad.getExpressAdView();
                // An express view that already has a parent is neither added nor rendered.
                // render() runs only after the view is in the container.
                if (adView.getParent() == null) {
                    expressView.addView(adView);
                    ad.render();
                }
            }
        });
    }

    // 设置不喜欢处理逻辑
    private void bindDislike(final FrameLayout expressView, TTNativeExpressAd ad) {
        // No dialog is set unless the ad offers at least one filter word and the provider has a
        // context.
        if (ad.getDislikeInfo() == null) {
            return;
        }
        final List<FilterWord> filterWords = ad.getDislikeInfo().getFilterWords();
        if (filterWords == null || filterWords.isEmpty()) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // Picking a word hides the container. The dialog can also be dismissed with back or a
        // touch outside, which hides nothing.
        final DislikeDialog dislikeDialog = new DislikeDialog(mContext, filterWords);
        dislikeDialog.setOnDislikeItemClick(new DislikeDialog.DislikeItemClickListener() {
            @Override
            public void onItemClick(FilterWord filterWord) {
                expressView.setVisibility(View.GONE);
            }
        });
        dislikeDialog.setCancelable(true);
        dislikeDialog.setCanceledOnTouchOutside(true);
        ad.setDislikeDialog(dislikeDialog);
    }

}
