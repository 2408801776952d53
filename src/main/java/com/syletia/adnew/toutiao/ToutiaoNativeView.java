/*
 * Hosts one express ad view and lets the user dismiss it through a dislike dialog. setAdView moves
 * the ad's view into this layout and registers the dialog. When the user picks a reason, the view
 * posts its adPosition on the LiveEventBus key set by setAdDelKey. Both setters should therefore
 * be called before a reason can be picked, and removing the ad is left to whoever observes that
 * key.
 */
package com.syletia.adnew.toutiao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.syletia.app.R;

import java.util.List;

public class ToutiaoNativeView extends RelativeLayout {
    /**
     * Index posted on the event bus when the user dislikes the ad.
     */
    private int adPosition;
    /**
     * Event bus key the dislike event is posted on.
     */
    private String adDelKey;

    public ToutiaoNativeView(Context context) {
        super(context);
        initView(context);
    }
    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdDelKey(String adDelKey) {
        this.adDelKey = adDelKey;
        LogUtils.e("toutiao setAdDelKey->"+adDelKey);
    }

    public ToutiaoNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToutiaoNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        inflateAdLayout(context);
    }

    private void inflateAdLayout(Context context) {
        // The inflated layout is a child of this view and is cleared by setAdView when the first
        // ad view is added.
        inflate(context, R.layout.item_toutiao_express_ad, this);
    }


    /**
     * Does nothing for a null ad or a null express view, or when that same view is already the
     * first child; otherwise it replaces all children with the ad's view.
     */
    public void setAdView(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }
        View expressView = ad.getExpressAdView();
        if (expressView == null) {
            return;
        }
        // the same ad view is already shown
        if (getChildCount()>0 && getChildAt(0) == expressView) {
            return;
        }

        // Removes the inflated layout or a previous ad's view, so only one ad view is shown at a
        // time.
        if (getChildCount()>0) {
            removeAllViews();
        }
        // A view can have only one parent, and addView would throw IllegalStateException if the
        // express view were still attached elsewhere, e.g. in a recycled row.
        if (expressView.getParent() != null) {
            ((ViewGroup)expressView.getParent()).removeView(expressView);
        }
        addView(expressView);
        // All callbacks are empty, so clicks, shows and render results have no effect here.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
        showDislikeDialog(ad);
    }

    /**
     * The dialog is registered only when the ad supplies a non-empty list of filter words;
     * otherwise the ad keeps no custom dislike dialog from this view.
     */
    private void showDislikeDialog(final TTNativeExpressAd ad) {
        if (ad.getDislikeInfo() == null) { return; }
        final List<FilterWord> filterWords = ad.getDislikeInfo().getFilterWords();
        if (filterWords==null || filterWords.isEmpty()) {
            return;
        }

        if (getContext() == null) { return; }

        final DislikeDialog dislikeDialog = new DislikeDialog(getContext(), filterWords);
        dislikeDialog.setOnDislikeItemClick(new DislikeDialog.DislikeItemClickListener() {
            @Override
            public void onItemClick(FilterWord filterWord) {
                //用户选择不喜欢原因后，移除广告展示
                LogUtils.e("toutiao filterWord",filterWord.getName(),"del position->"+adPosition,"del key->"+adDelKey);
                // adPosition is read at click time, so a later setAdPosition on a reused view
                // changes which index is posted.
                LiveEventBus.get(adDelKey, Integer.class).post(ToutiaoNativeView.this.adPosition);
            }
        });
        dislikeDialog.setCancelable(true);
        dislikeDialog.setCanceledOnTouchOutside(true);
        ad.setDislikeDialog(dislikeDialog);
    }

}
