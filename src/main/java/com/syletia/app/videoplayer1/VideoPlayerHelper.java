/*
 * Records a given player as the current one in PlayerHolder and leaves the stored MediaPlayer
 * unchanged.
 */
package com.syletia.app.videoplayer1;

/**
 * 恢复播放时把播放器登记为正在放视频的播放器
 */
public class VideoPlayerHelper {

    public static void attach(JCVideoPlayerGame player) {
        PlayerHolder.getInstance().player = player;
    }

    /** 同 attach */
    public static void bind(JCVideoPlayerGame player) {
        attach(player);
    }
}
