/*
 * Loads and shows one rewarded video on request, through one of three paths chosen by load: the
 * bytedance openadsdk plain path, its express path, or the com.qq.e RewardVideoAD path. Each path
 * shows the ad itself once its video is cached, and passes show, load failure and reward events to
 * the RewardAdListener. Each path has its own verified flag, set by that SDK's reward callback and
 * read and cleared on close. As a result, onRewardedAdClosedAfterVerify fires only when a reward
 * came before the close. The listener is read when each callback runs, so it should be set before
 * load is called.
 */
package com.syletia.adnew;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.syletia.adnew.stats.AdPositionStats;
import com.syletia.adnew.toutiao.ToutiaoAdSdk;
import com.syletia.utils.EventTracker;
import com.syletia.utils.ParseUtils;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdLoader {
    /**
     * May be null; every callback checks it before use.
     */
    private RewardAdListener rewardAdListener;
    /**
     * Set by onRewardVerify or onRewardArrived of the plain path, and cleared in onAdClose after
     * it is checked, so the next ad from this loader starts false.
     */
    private boolean rewardVerifiedTouTiao;
    private boolean rewardVerifiedExpress;
    private boolean rewardVerifiedGdt;
    /**
     * Kept as a field so the cached-video callback can reach the ad object that loadAD is run on.
     */
    private RewardVideoAD gdtRewardVideoAd;

    /**
     * "1" selects the plain path, "2" the express path and "3" the com.qq.e path. Any other value,
     * null included, falls back to the express path.
     */
    public void load(Activity activity, String adSdk,String callId) {
        if ("1".equals(adSdk)) {
            loadTouTiaoRewardAd(activity, callId);
        } else if ("2".equals(adSdk)) {
            loadExpressRewardAd(activity, callId);
        } else if ("3".equals(adSdk)) {
            loadGdtRewardAd(activity, callId);
        } else {
            loadExpressRewardAd(activity, callId);
        }
    }

    /**
     * 加载穿山甲激励视频
     */
    private void loadTouTiaoRewardAd(Activity activity, String callId) {
        if (activity == null || activity.isFinishing())
            return;
        // An empty slot id is replaced by the fixed placeholder before the request is built.
        if(ParseUtils.isEmpty(callId))callId="YOUR_TT_REWARD_CODE_ID";
        TTAdManager ttAdManager = ToutiaoAdSdk.get();
        // ToutiaoAdSdk.get may return null, and the request needs a live activity, so either case
        // ends the load without a callback.
        if (ttAdManager == null || activity == null || activity.isFinishing()) return;
        final TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        AdSlot adslot4 = new AdSlot.Builder()
                .setCodeId(callId)
                .setAdCount(1)
                .build();
        // Copied into a final local because callId is reassigned above and the anonymous listener
        // can only capture effectively final values.
        final String slotCode=callId;
        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adslot4, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Failure events go under "tt_mediation_ad", with the slot, message and code added
                // to the shared position map from AdPositionStats.
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("rewardVideo_onError", slotCode);
                map.put("rewardVideo_errorMsg", s);
                map.put("rewardVideo_errorCode", i + "");
                EventTracker.event("tt_mediation_ad", map);

                if (rewardAdListener != null) {
                    rewardAdListener.onRewardVideoLoadFail();
                }

                ToastUtils.showShort("加载失败");
            }

            //请求成功
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd fullScreenVideoAd) {
                // Loading only records the event; the ad is shown from onRewardVideoCached, once
                // the video is ready.
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("rewardVideo_success", slotCode);
                EventTracker.event("tt_mediation_ad", map);

            }

            //视频缓存完成后设置监听并展示
            @Override
            public void onRewardVideoCached(TTRewardVideoAd fullScreenVideoAd) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("rewardVideo_rewardVideoCache", slotCode);
                EventTracker.event("tt_mediation_ad", map);

                fullScreenVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                        // The ECPM is passed only when the mediation manager and its show ECPM are
                        // both present; otherwise the listener receives null.
                        if (rewardAdListener != null) {
                            /* 获取最终竞价中胜出的媒体ECPM信息 */
                            String ecpmByAdShow = null;
                            if (fullScreenVideoAd.getMediationManager() != null
                                    && fullScreenVideoAd.getMediationManager().getShowEcpm() != null)
                                ecpmByAdShow = fullScreenVideoAd.getMediationManager().getShowEcpm().getEcpm();

                            rewardAdListener.onRewardedAdShow(ecpmByAdShow);
                        }
                    }


                    @Override
                    public void onVideoError() {
                    }



                    @Override
                    public void onAdClose() {
                        // Closing without a verified reward reports nothing. Example:
                        // onRewardVerify sets true, onRewardArrived(false) resets it, and then
                        // this returns early.
                        if (!rewardVerifiedTouTiao) return;
                        rewardVerifiedTouTiao = false;

                        if (rewardAdListener != null) {
                            rewardAdListener.onRewardedAdClosedAfterVerify();
                        }



                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onRewardVerify(final boolean rewardVerify, final int rewardAmount,
                                               final String rewardName,final int error ,String msg) {
                        // Set regardless of rewardVerify; a later onRewardArrived stores its
                        // verify result.
                        rewardVerifiedTouTiao = true;

                    }

                    @Override
                    public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {
                        // Stores the verify result, so only a true result here lets onAdClose
                        // report a close after verification.
                        rewardVerifiedTouTiao = rewardVerify;
                        if(rewardAdListener!=null){
                            rewardAdListener.onRewardArrived(rewardVerify, rewardType, rewardBundle);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }


                });
                // Shown on the activity passed to load, not on the current top activity as the
                // express path does.
                fullScreenVideoAd.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * 加载穿山甲激励视频模板渲染
     */
    private void loadExpressRewardAd(Activity activity, String codeId) {
        // No placeholder is used for an empty codeId here; the id goes into the slot as given.
        TTAdManager ttAdManager = ToutiaoAdSdk.get();
        if (ttAdManager == null || activity == null || activity.isFinishing()) return;
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);

        //创建广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()), SizeUtils.px2dp(ScreenUtils.getAppScreenHeight()))
                .setOrientation(2)
                .build();
        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Express events are tracked under "toutiao_ad" rather than "tt_mediation_ad", using
            // the same key names.
            @Override
            public void onError(int code, String message) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("rewardVideo_onError", adSlot.getCodeId());
                map.put("rewardVideo_errorMsg", message);
                map.put("rewardVideo_errorCode", code + "");
                EventTracker.event("toutiao_ad", map);

                ToastUtils.showShort("加载失败");

                if (rewardAdListener != null) {
                    rewardAdListener.onRewardVideoLoadFail();
                }
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("rewardVideo_success", adSlot.getCodeId());
                EventTracker.event("toutiao_ad", map);
            }

            // The ad is shown only once its video is cached and the ad object is non-null.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("rewardVideo_rewardVideoCache", adSlot.getCodeId());
                EventTracker.event("toutiao_ad", map);

                if (ad != null) {
                    // After the listener is set, the ad is shown on
                    // ActivityUtils.getTopActivity(); if there is no top activity, nothing is
                    // shown and no callback fires.
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            if (rewardAdListener != null) {
                                // This path passes no ECPM, so the listener always receives null
                                // here.
                                rewardAdListener.onRewardedAdShow(null);
                            }
                        }


                        @Override
                        public void onAdClose() {
                            // Reports the close only after a verified reward, then clears the flag
                            // for the next ad.
                            if (!rewardVerifiedExpress) return;

                            rewardVerifiedExpress = false;

                            if (rewardAdListener != null) {
                                rewardAdListener.onRewardedAdClosedAfterVerify();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        // Only this path reports a playback error as a show failure; the plain
                        // path ignores onVideoError.
                        @Override
                        public void onVideoError() {
                            if (rewardAdListener != null) {
                                rewardAdListener.onRewardedAdShowFail();
                            }
                        }


                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                            rewardVerifiedExpress = true;
                        }

                        @Override
                        public void onRewardArrived(boolean b, int i, Bundle bundle) {

                            // Like the plain path, this stores the verify result. A false here
                            // blocks the close report even after onRewardVerify set the flag.
                            rewardVerifiedExpress = b;
                            if(rewardAdListener!=null){
                                rewardAdListener.onRewardArrived(b, i, bundle);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                        }

                    });
                    //显示广告
                    if (ActivityUtils.getTopActivity() != null)
                        ad.showRewardVideoAd(ActivityUtils.getTopActivity());

                }

            }
        });
    }

    /**
     * 加载广点通激励视频
     */
    private void loadGdtRewardAd(Activity activity, String callId) {
        // The new ad replaces any earlier one in the field, so a second load before the first is
        // cached moves showAD onto the newer object.
        gdtRewardVideoAd = new RewardVideoAD(activity, callId, new RewardVideoADListener() {

            //视频缓存成功
            @Override
            public void onVideoCached() {
                // Showing is started here because loadAD only fetches the ad; nothing else calls
                // showAD.
                if (gdtRewardVideoAd != null) {
                    gdtRewardVideoAd.showAD();
                }
            }

            @Override//广告出现
            public void onADShow() {
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardedAdShow(null);
                }
            }

            //广告加载成功
            @Override
            public void onADLoad() {
            }

            //广告被点击
            @Override
            public void onADClick() {

            }

            //广告加载失败
            @Override
            public void onError(AdError adError) {

                // This path sends no tracking events; a failure gives only the toast and the
                // listener call.
                ToastUtils.showShort("加载失败");
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardVideoLoadFail();
                }
            }

            //广告关闭
            @Override
            public void onADClose() {
                // Like the other paths, a close is reported only after onReward set the flag,
                // which is then cleared.
                if (!rewardVerifiedGdt) return;
                rewardVerifiedGdt = false;
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardedAdClosedAfterVerify();
                }


            }

            //广告暴露
            @Override
            public void onADExpose() {
            }

            //广告视频播放结束
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Any onReward call counts as verified; the contents of the map are not checked.
                rewardVerifiedGdt = true;

            }
        });
        // Runs after the field is assigned, so the ad callbacks can already see gdtRewardVideoAd.
        gdtRewardVideoAd.loadAD();
    }
    /**
     * 激励视频奖励结果回调
     */
    public interface RewardAdListener {

        /**
         * 奖励发放回调
         *
         * @param b      是否校验成功：true 校验成功 ， false 校验失败
         * @param i      奖励类型
         * @param bundle 媒体传递额外信息字段
         */
        void onRewardArrived(boolean b, int i, Bundle bundle);

        /**
         * 奖励校验通过后关闭广告时回调
         */
        void onRewardedAdClosedAfterVerify();

        /**
         * 广告展现回调方法
         *
         * @param ecpmByAdShow 展示广告的ecpm，获取不到时为null
         */
        void onRewardedAdShow(String ecpmByAdShow);

        /**
         * 广告加载失败回调方法
         */
        void onRewardVideoLoadFail();

        /**
         * 广告展现失败回调方法
         */
        void onRewardedAdShowFail();
    }

    /**
     * Replaces any earlier listener; callbacks from an ad already loading will use this one from
     * then on.
     */
    public void setRewardAdListener(RewardAdListener adListener) {
        rewardAdListener=adListener;
    }
}
