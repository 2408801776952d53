/*
 * Keeps the market ad view's layout and picks one of two click targets. With no appId it opens the
 * ad's jumpUrl in PayDetailsActivity. Otherwise it asks WeChat, through its open SDK, to launch
 * the mini program named by the ad's userName and path.
 */
package com.syletia.adnew.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syletia.view.news.activity.PayDetailsActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * H5 广告（adType 4）：样式同电商广告，点击打开 jumpUrl 网页；带 appId 时拉起对应的小程序
 */
public class H5NativeView extends MarketNativeView {

    public H5NativeView(Context context, boolean dividerMargin) {
        super(context, dividerMargin);
    }

    @Override
    public void onClick(View v) {
        if (nativeAd == null) {
            return;
        }
        // A null or empty appId selects the web page, and the URL is passed under the extra key
        // url.
        if (TextUtils.isEmpty(nativeAd.getAppId())) {
            Intent intent = new Intent(getContext(), PayDetailsActivity.class);
            intent.putExtra("url", nativeAd.getJumpUrl());
            getContext().startActivity(intent);
        } else {
            // A new API object is created with the ad's appId on every tap.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), nativeAd.getAppId());
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = nativeAd.getUserName();
            req.path = nativeAd.getPath();
            // Requests the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }
    }
}
