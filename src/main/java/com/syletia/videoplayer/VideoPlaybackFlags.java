package com.syletia.videoplayer;

/**
 * 列表视频的播放开关
 */
public class VideoPlaybackFlags {

    /** 列表里正在播放的视频条目滑出屏幕时是否停止播放 */
    public static boolean releaseOnScroll = true;
}
