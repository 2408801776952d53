/*
 * Lazily created single instance that hands a game to GameDialogManager's confirm dialog.
 */
package com.syletia.view.game.download;

import android.app.Activity;

import com.syletia.bean.GameList;
import com.syletia.utils.download.GameDialogManager;

/**
 * 图集列表里的游戏条目：经 GameDialogManager 确认后下载
 */
public class GameDownloader {

    private static GameDownloader instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized GameDownloader getInstance() {
        if (instance == null) {
            instance = new GameDownloader();
        }
        return instance;
    }

    public void downloadGame(Activity activity, GameList game) {
        GameDialogManager.getManager().showDialog(activity, game);
    }
}
