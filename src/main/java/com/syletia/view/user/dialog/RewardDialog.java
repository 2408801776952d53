/*
 * Shows a reward dialog with the granted gold amount and, below it, one express ad loaded through
 * the ad SDK into a container. initArgs reads the gold text and the ad code id from the arguments
 * and binds the views. initViews posts the ad load onto the container so it runs after layout. The
 * load callback takes the first ad, attaches a dislike handler and renders it, and only a
 * successful render puts the ad view on screen. The loaded ad is kept in a field so that onDestroy
 * can release it.
 */
package com.syletia.view.user.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.syletia.app.R;
import com.syletia.config.ExtraKeys;
import com.syletia.base.BaseDialog;
import com.syletia.utils.AppSwitches;

import java.util.List;

public class RewardDialog extends BaseDialog{

   private String goldAmount;

   private TextView goldText;

   private ImageView closeView;

   private String adCodeId;

   private FrameLayout adContainer;

   private TTNativeExpressAd expressAd;

   /**
    * The arguments are expected to carry the gold amount and the express ad code id under the
    * ExtraKeys keys, and initArgs reads both back.
    */
   public static RewardDialog getInstance(Bundle args){
      RewardDialog rewardDialog = new RewardDialog();
      rewardDialog.setArguments(args);
      return rewardDialog;
   }

    @Override
    protected int getLayoutId() {
      return R.layout.dialog_reward;
    }

   @Override
    protected void initArgs(Bundle args) {
      if (args != null) {
         goldAmount = args.getString(ExtraKeys.Keys.goldKey);
         adCodeId = args.getString(ExtraKeys.Keys.expressAdIdKey);
      }
      // Views are looked up here rather than in initViews, so initViews and loadAd depend on this
      // method having run first to assign adContainer.
      goldText = (TextView) contentView.findViewById(R.id.tvGold);
      closeView = (ImageView) contentView.findViewById(R.id.ivClose);
      goldText.setText("+"+goldAmount);
      adContainer = (FrameLayout) contentView.findViewById(R.id.fl_ad_container);
    }

   /**
    * 加载广告
    **/
   private void loadAd(){
      // Without an ad code id no request is made, and the container stays as laid out.
      if (TextUtils.isEmpty(adCodeId)) {
         return;
      }
      TTAdManager adManager = TTAdSdk.getAdManager();
      TTAdNative adNative = adManager.createAdNative(getActivity());
      // Any earlier ad is cleared before a new request, so the container holds at most one ad
      // view.
      adContainer.removeAllViews();
      // The accepted width is the container's measured width converted to dp, so 1080 px at
      // density 3 gives 360 dp. Height 0 leaves the height to the rendered ad. The width is only
      // non-zero after layout, which is why the load is posted from initViews.
      AdSlot adSlot = AppSwitches.isAdtan() ? new AdSlot.Builder()
           .setCodeId(adCodeId)
           .setSupportDeepLink(true)
           .setAdCount(1)
           .setExpressViewAcceptedSize(SizeUtils.px2dp(adContainer.getWidth()), 0)
           .build() :
           new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(adContainer.getWidth()), 0)
                .build();

      adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
         // Load errors are ignored, which leaves the container empty.
         @Override
         public void onError(int i, String s) {
         }

         @Override
         public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // The callback can arrive after the hosting activity has gone, and in that case the
            // result is dropped.
            if (getActivity() == null ||getActivity().isFinishing()){
               return;
            }
            if (ads == null || ads.size() == 0){
               return;
            }
            // Only the first ad is used, which matches the ad count of one in the slot.
            expressAd = ads.get(0);
            bindDislike(expressAd);
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
               @Override
               public void onAdClicked(View view, int type) {

               }

               @Override
               public void onAdShow(View view, int type) {

               }

               @Override
               public void onRenderFail(View view, String s, int i) {
               }

               @Override
               public void onRenderSuccess(View view, float v, float v1) {
                  // Rendering is also asynchronous, so the activity is checked again before any
                  // view is touched.
                  if (getActivity() == null ||getActivity().isFinishing()){
                     return;
                  }
                  adContainer.removeAllViews();
                  adContainer.addView(view);
               }
            });
            expressAd.render();

         }
      });
   }

   private void bindDislike(TTNativeExpressAd ad) {
      ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
         @Override
         public void onShow() {
         }

         @Override
         public void onSelected(int position, String value, boolean enforce) {
            // Choosing a dislike reason removes the ad from the dialog.
            adContainer.removeAllViews();
         }

         @Override
         public void onCancel() {

         }
      });
   }

    @Override
    protected void initViews() {
      // Posting defers loadAd until the container has been laid out and has a width.
      adContainer.post(new Runnable() {
         @Override
         public void run() {
            loadAd();
         }
      });
    }

    @Override
    protected void initData() {

      closeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
         @Override
         public void onDebouncingClick(View view) {
            dismiss();
         }
      });

    }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The ad is destroyed here to release it, and the field is nulled so that a repeated call
      // does nothing.
      if (expressAd == null)
         return;
      expressAd.destroy();
      expressAd = null;
   }

   @Override
    protected boolean isCancelableOnTouchOutside() {
      return true;
    }
}
