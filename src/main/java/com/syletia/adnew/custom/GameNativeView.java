/*
 * Keeps the market ad view's layout but replaces its click handling. A tap copies the ad's app
 * fields into a GameList and opens the game download dialog for it.
 */
package com.syletia.adnew.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syletia.bean.GameList;
import com.syletia.utils.download.GameDialogManager;

/**
 * 游戏广告（adType 5）：样式同电商广告，点击弹出游戏下载弹窗
 */
public class GameNativeView extends MarketNativeView {

    public GameNativeView(Context context, boolean dividerMargin) {
        super(context, dividerMargin);
    }

    @Override
    public void onClick(View v) {
        if (nativeAd == null) {
            return;
        }
        // The dialog takes a GameList, so name, size, download URL, icon, package and message are
        // copied over one field at a time.
        GameList gameList = new GameList();
        gameList.setName(nativeAd.getName());
        gameList.setApkSize(nativeAd.getApkSize());
        gameList.setDownloadUrl(nativeAd.getDownloadUrl());
        gameList.setIconUrl(nativeAd.getIconUrl());
        gameList.setPackageName(nativeAd.getPackageName());
        gameList.setMsg(nativeAd.getMsg());
        // This cast needs the view's context to be an Activity.
        GameDialogManager.getManager().showDialog((Activity) getContext(), gameList);
    }
}
