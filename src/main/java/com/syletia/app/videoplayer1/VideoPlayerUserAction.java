/*
 * Callback for player events; JCVideoPlayerGame sends onEvent(0, url, 0) when playback starts.
 */
package com.syletia.app.videoplayer1;

/**
 * 播放器事件：type 0 为开始播放
 */
public interface VideoPlayerUserAction {
    void onEvent(int type, String url, int screen, Object... objects);
}
