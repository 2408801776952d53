/*
 * Opens one short drama's detail player for the id and episode index passed in the intent, first
 * trying to load and render a single banner ad to hand to that player. Every banner outcome
 * (missing ad id, load error, empty result, render failure or render success) leads to
 * showDramaFragment unless the activity is finishing, and that method builds the drama SDK's
 * detail fragment at most once. The unlock mode, the free count and DramaUnlockListener's settings
 * come from the app config file. A rendered banner view is offered to the player through a custom
 * ad provider, and the loaded ad is released in onDestroy.
 */
package com.syletia.view.dj;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.IDJXWidgetFactory;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.config.AppConfig2;
import com.syletia.listener.DramaUnlockListener;

import java.util.List;

public class DJActivity extends FragmentActivity {
    private ProgressBar progressBar;
    /**
     * Set only in onRenderSuccess, before onBannerLoaded runs, so createDramaFragment can pass it
     * to the player.
     */
    private View adBannerView;
    private long dramaId;
    private int dramaIndex;
    private TTNativeExpressAd expressAd;
    /**
     * Set on the first showDramaFragment call so that later banner callbacks cannot add the
     * fragment a second time.
     */
    private boolean fragmentShown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dj);

        dramaId = getIntent().getLongExtra("id", -1);
        // The episode index defaults to 1 when the extra is absent.
        dramaIndex = getIntent().getIntExtra("index", 1);
        // Without an id extra the activity returns here, loading neither the banner nor the drama,
        // and progressBar stays null.
        if (dramaId == -1) {
            return;
        }

        progressBar = findViewById(R.id.view_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // The drama fragment is built only after the banner attempt ends, so a rendered banner
        // view can be attached to it.
        loadBannerAd();
    }

    private void onBannerLoaded() {
        // Ad callbacks can arrive after the user has left, so a finishing activity is not touched.
        if (isFinishing()) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        showDramaFragment();
    }

    /**
     * A failed banner still opens the drama, only without the custom banner view.
     */
    private void onBannerFailed() {
        if (isFinishing()) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        showDramaFragment();
    }

    private void loadBannerAd() {
        String codeId = AppApplication.getApp().getAppConfigFile().getString(AppConfig2.shortVideoBannerAdIdKey, null);
        // With no configured banner id, the ad request is skipped and the drama opens at once.
        if (TextUtils.isEmpty(codeId)) {
            onBannerFailed();
            return;
        }

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        // The banner is requested at full screen width with a 6.4:1 ratio, both converted from
        // pixels to dp; a 1080 px wide screen gives a height of 1080 / 6.4 = 168.75 px before
        // conversion.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()), SizeUtils.px2dp(ScreenUtils.getAppScreenWidth() / 6.4f))
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onBannerFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty ad list is handled like onError.
                if (ads != null && ads.size() > 0) {
                    expressAd = ads.get(0);

                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            onBannerFailed();
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The view must be stored before onBannerLoaded, because that call
                            // builds the fragment that reads it.
                            adBannerView = view;
                            onBannerLoaded();
                        }
                    });
                    // Picking a dislike option only hides the banner view; the ad itself stays
                    // loaded until onDestroy.
                    bindDislikeCallback(expressAd);

                    // Loading shows nothing by itself; render leads to onRenderSuccess or
                    // onRenderFail, which continue the flow.
                    expressAd.render();
                } else {
                    onBannerFailed();
                }
            }
        });
    }

    private void showDramaFragment() {
        if (fragmentShown) {
            return;
        }
        // The flag is set before creation, so if the fragment comes back null, later callbacks do
        // not retry.
        fragmentShown = true;

        Fragment fragment = createDramaFragment();
        if (fragment == null) {
            return;
        }
        // The ad callback may land after the state has been saved, where a plain commit would
        // throw; commitAllowingStateLoss lets the transaction go through.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }

    private Fragment createDramaFragment() {
        // Returns null when the drama SDK has not started, which leaves the container empty.
        if (!DJXSdk.isStartSuccess()) {
            return null;
        }
        IDJXWidgetFactory factory = DJXSdk.factory();
        if (factory == null) {
            return null;
        }

        String rewardAdCodeId = AppApplication.getApp().getAppConfigFile().getString(AppConfig2.shortVideoAdIdKey, null);
        String rewardAdType = AppApplication.getApp().getAppConfigFile().getString(AppConfig2.shortVideoAdTypeKey, null);

        // Unlock with the app's own ad only when an ad id and a supported ad type are configured
        boolean isAdVisible = false;
        if (!TextUtils.isEmpty(rewardAdCodeId)) {
            if ("2".equals(rewardAdType) || "1".equals(rewardAdType)) {
                isAdVisible = true;
            }
        }
        DJXDramaUnlockAdMode unlockAdMode = isAdVisible ? DJXDramaUnlockAdMode.MODE_SPECIFIC : DJXDramaUnlockAdMode.MODE_COMMON;
        // Defaults are 3 for unlockCount and 2 for jgValue when the config has no entry.
        int unlockCount = AppApplication.getApp().getAppConfigFile().getInt(AppConfig2.shortVideoAdMfKey, 3);
        int jgValue = AppApplication.getApp().getAppConfigFile().getInt(AppConfig2.shortVideoAdJgKey, 2);

        DJXDramaDetailConfig config = DJXDramaDetailConfig.obtain(unlockAdMode, unlockCount,
                new DramaUnlockListener(this, jgValue, rewardAdType, rewardAdCodeId));

        config.setTopOffset(15);
        // The provider is registered only when a banner rendered before the fragment was built.
        if (adBannerView != null) {
            config.adCustomProvider(new IDJXDramaAdCustomProvider() {
                @Override
                public View getDetailAdBannerView() {
                    // A View can have only one parent, so the banner is handed out only while it
                    // is detached; once the player has added it, later requests get null.
                    if (adBannerView != null && adBannerView.getParent() == null) {
                        return adBannerView;
                    }
                    return null;
                }
            });
        }

        DJXWidgetDramaDetailParams params = DJXWidgetDramaDetailParams.obtain(dramaId, dramaIndex, config);
        params.from(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
        IDJXWidget widget = factory.createDramaDetail(params);
        if (widget == null) {
            return null;
        }
        return widget.getFragment();
    }

    private void bindDislikeCallback(TTNativeExpressAd ad) {
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (adBannerView != null) {
                    adBannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // expressAd stays null when no ad was returned, so there is nothing to release.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
