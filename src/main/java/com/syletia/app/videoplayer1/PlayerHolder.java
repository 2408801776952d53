/*
 * Lazily created, process-wide holder shared by JCVideoPlayerGame and VideoPlayerHelper; only
 * getInstance is synchronized, and the two public fields are read and written directly.
 */
package com.syletia.app.videoplayer1;

import android.media.MediaPlayer;

/**
 * 正在放视频的播放器和它的 MediaPlayer（还没有时是一个空闲的 MediaPlayer），用于暂停后接着播放
 */
public class PlayerHolder {

    private static PlayerHolder instance;

    public MediaPlayer mediaPlayer = new MediaPlayer();
    public JCVideoPlayerGame player;

    public static synchronized PlayerHolder getInstance() {
        if (instance == null) {
            instance = new PlayerHolder();
        }
        return instance;
    }
}
