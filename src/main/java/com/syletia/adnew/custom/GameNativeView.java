package com.syletia.adnew.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syletia.bean.GameList;
import com.syletia.bean.ad.NativeAd;
import com.syletia.utils.download.GameDialogManager;

/**
 * 游戏广告（adType 5）：样式同电商广告，点击弹出游戏下载弹窗
 */
public class GameNativeView extends MarketNativeView {

    private NativeAd ad;

    public GameNativeView(Context context, boolean dividerMargin) {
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
        GameList gameList = new GameList();
        gameList.setName(ad.getName());
        gameList.setApkSize(ad.getApkSize());
        gameList.setDownloadUrl(ad.getDownloadUrl());
        gameList.setIconUrl(ad.getIconUrl());
        gameList.setPackageName(ad.getPackageName());
        gameList.setMsg(ad.getMsg());
        GameDialogManager.getManager().showDialog((Activity) getContext(), gameList);
    }
}
