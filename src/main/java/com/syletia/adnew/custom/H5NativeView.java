package com.syletia.adnew.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syletia.bean.ad.NativeAd;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * H5 广告（adType 4）：样式同电商广告，点击打开 jumpUrl 网页；带 appId 时拉起对应的小程序
 */
public class H5NativeView extends MarketNativeView {

    private NativeAd ad;

    public H5NativeView(Context context, boolean dividerMargin) {
        super(context, dividerMargin);
    }

    @Override
    public void setNativeAd(NativeAd nativeAd) {
        super.setNativeAd(nativeAd);
        if (nativeAd != null) {
            this.ad = nativeAd;
        }
    }

    @Override
    public void onClick(View v) {
        if (ad == null) {
            return;
        }
        if (TextUtils.isEmpty(ad.getAppId())) {
            Intent intent = new Intent(getContext(), PayDetailsActivity.class);
            intent.putExtra("url", ad.getJumpUrl());
            getContext().startActivity(intent);
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), ad.getAppId());
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = ad.getUserName();
            req.path = ad.getPath();
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }
    }
}
