/*
 * Shows a dialog that unlocks original content in one of two ways: watching a rewarded video ad or
 * opening the VIP pay page. The close button dismisses the dialog and notifies the dismiss
 * listener. The ad button loads a rewarded video through the ad SDK manager and plays it on the
 * top activity. The open listener fires only if the ad closes after a reward was verified or
 * arrived. Every load outcome is reported as a tracking event keyed by the ad code id. Callers
 * register their listeners through setOnOpenClick and setOnDismissClick.
 */
package com.syletia.view.news.original;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.syletia.AppApplication;
import com.syletia.adnew.stats.AdPositionStats;
import com.syletia.adnew.toutiao.ToutiaoAdSdk;
import com.syletia.app.R;
import com.syletia.base.BaseDialog;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.utils.AppSwitches;
import com.syletia.utils.EventTracker;
import com.syletia.utils.ParseUtils;
import com.syletia.view.news.activity.PayDetailsActivity;

import java.util.HashMap;

public class RewardVideoAdNewsDialog extends BaseDialog {
    private ImageView closeImage;
    private TextView adTextView;
    private DismissClickListener dismissClickListener;
    private OpenClickListener openClickListener;
    private TextView vipTextView;


    /**
     * Each call returns a new dialog with no arguments set.
     */
    public static RewardVideoAdNewsDialog getInstance() {
        RewardVideoAdNewsDialog dialog = new RewardVideoAdNewsDialog();
        return dialog;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward_ad_news;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        // initData attaches listeners to these three fields, so they must be looked up before it
        // runs.
        closeImage = (ImageView) contentView.findViewById(R.id.ivClose);
        adTextView = (TextView) contentView.findViewById(R.id.tvAd);
        vipTextView = (TextView) contentView.findViewById(R.id.tvVip);
    }

    @Override
    protected void initData() {
        // The debouncing listeners ignore rapid repeated taps, which keeps one tap from starting
        // several ad loads or pay pages.
        closeImage.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The dialog is dismissed before the dismiss callback runs.
                dismiss();
                if (dismissClickListener != null) {
                    dismissClickListener.onDismissClick();
                }
            }
        });
        adTextView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                EventTracker.event("originalunlock_adbutton","原创解锁-广告");
                // The dialog stays open while the ad loads and plays. It is not dismissed on this
                // path.
                loadRewardVideoAd2();
            }
        });
        vipTextView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                EventTracker.event("originalunlock_memberbutton","原创解锁-会员");
                // Opens the pay page with the VIP URL, a fixed title and page type 1.
                Intent intent=new Intent(getContext(), PayDetailsActivity.class);
                intent.putExtra("url",ApiUrls.vipUrl);
                intent.putExtra("title", "头条观察VIP特权");
                intent.putExtra("pageType",1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Touches outside do not dismiss the dialog, so the user must tap close, the ad button or
        // the VIP button.
        return false;
    }



    private void loadRewardVideoAd2() {
        SharedPreferences sf = AppApplication.getApp().getAppConfigFile();
        // The code id comes from the app config preferences. An empty or missing value falls back
        // to the fixed id below.
        String codeid= sf.getString(AppConfig2.encourageVideoAdKey, "");
        if(ParseUtils.isEmpty(codeid)){
            codeid="YOUR_REWARD_VIDEO_CODE_ID";
        }
        final AdSlot adSlot;
        // Both branches request a vertical ad sized to the app screen, with deep links enabled and
        // the current user id.
        if (AppSwitches.isAdtan()) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight())
                    .setUserID(AppApplication.getApp().getUserId_2())
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight())
                    .setUserID(AppApplication.getApp().getUserId_2())
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        }

        // If the SDK manager is null or the dialog has no activity, nothing is loaded and the user
        // sees no message.
        TTAdManager mTTAdManager = ToutiaoAdSdk.get();
        if (mTTAdManager != null) {
            if (getActivity() == null) {
                return;
            }
            mTTAdManager.createAdNative(getActivity()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A failed load records the code id, message and error code in the shared
                    // position map, sends a tracking event and shows a short failure toast.
                    HashMap<String, String> positionMap = AdPositionStats.getPositionMap();
                    positionMap.put("rewardVideo_onError", adSlot.getCodeId());
                    positionMap.put("rewardVideo_errorMsg", message);
                    positionMap.put("rewardVideo_errorCode", code + "");
                    EventTracker.event("toutiao_ad", positionMap);
                    ToastUtils.showShort("加载失败");
                    LogUtils.e("id:" + adSlot.getCodeId() + " onError->" + code + " " + message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // A successful load reports the code id before the ad is shown.
                    HashMap<String, String> positionMap = AdPositionStats.getPositionMap();
                    positionMap.put("rewardVideo_success", adSlot.getCodeId());
                    EventTracker.event("toutiao_ad", positionMap);
                    LogUtils.e("onRewardVideoAdLoad->" + ad);
                    if (ad != null) {
                        // The ad is shown on whichever activity is on top, and the interaction
                        // listener is attached right after showing it.
                        ad.showRewardVideoAd(ActivityUtils.getTopActivity());
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            // This flag belongs to one ad instance. It becomes true when either
                            // reward callback reports true, and it is read when the ad closes.
                            private boolean rewarded;

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {
                                // Closing an ad that granted no reward, for example one skipped
                                // early, does not call the open listener.
                                if (rewarded && openClickListener != null) {
                                    openClickListener.onOpenClick();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                LogUtils.e("RewardVideo", "onVideoComplete()->");
                            }

                            @Override
                            public void onVideoError() {
                                LogUtils.e("onVideoError()->");
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                                if (rewardVerify) {
                                    rewarded = true;
                                }
                                LogUtils.e("onRewardVerify()->" + rewardVerify + " " + rewardAmount + " " + rewardName);
                            }

                            @Override
                            public void onSkippedVideo() {
                                LogUtils.e("onSkippedVideo()->");
                            }

                            @Override
                            public void onRewardArrived(boolean b, int i, Bundle bundle) {
                                if (b) {
                                    rewarded = true;
                                }
                            }


                        });
                    }
                }
                @Override
                public void onRewardVideoCached() {
                    // The cached event is reported with the code id for tracking only and does not
                    // change the flow.
                    HashMap<String, String> positionMap = AdPositionStats.getPositionMap();
                    positionMap.put("rewardVideo_rewardVideoCache", adSlot.getCodeId());
                    EventTracker.event("toutiao_ad", positionMap);
                    LogUtils.e("onRewardVideoCached->");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                }
            });
        }
    }

    /**
     * Replaces any earlier listener. Passing null means an ad that earns its reward unlocks
     * nothing.
     */
    public void setOnOpenClick(OpenClickListener listener) {
        openClickListener = listener;
    }

    /**
     * Replaces any earlier dismiss listener. Passing null means closing the dialog notifies no
     * one.
     */
    public void setOnDismissClick(DismissClickListener listener) {
        dismissClickListener = listener;
    }

    public interface OpenClickListener {
        void onOpenClick();
    }

    public interface DismissClickListener {
        void onDismissClick();
    }
}
