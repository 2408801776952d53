/*
 * Auto-play logic for video rows in an AbsListView, driven by the host forwarding its scroll
 * callbacks. When scrolling stops, each child row is checked in order and the first player whose
 * vertical center lies in the band is prepared; during scrolling, all videos are released as soon
 * as a playing one has left the band. The static JCVideoPlayer.suspendListScroll flag turns both
 * checks off.
 */
package com.syletia.utils;

import android.view.View;
import android.widget.AbsListView;

import com.syletia.videoplayer.JCVideoPlayer;

/**
 * 列表里的视频条目：停止滚动时播放中心区域（startY 到 endY）内的第一个视频，
 * 正在播放的视频滑出这个区域时停止播放。
 */
public class VideoScrollHelper {

    /**
     * View id looked up inside each row to find its player.
     */
    private final int playerId;
    /**
     * Screen-space y limits, both inclusive, that a player's center must fall within.
     */
    private final int startY;
    private final int endY;

    public VideoScrollHelper(int playerId, int startY, int endY) {
        this.playerId = playerId;
        this.startY = startY;
        this.endY = endY;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state can start playback, so drags and flings never prepare a player.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || JCVideoPlayer.suspendListScroll) {
            return;
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            JCVideoPlayer player = findPlayer(view.getChildAt(i));
            if (player != null && inBand(player)) {
                // A player already playing in the band is left alone, yet the loop still stops at
                // it, so at most one player is started per idle event.
                if (!player.isPlaying()) {
                    player.prepareMediaPlayer();
                }
                return;
            }
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        if (JCVideoPlayer.suspendListScroll) {
            return;
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            JCVideoPlayer player = findPlayer(view.getChildAt(i));
            if (player != null && player.isPlaying() && !inBand(player)) {
                // releaseAllVideos stops every player, not just this one, and the scan ends there.
                JCVideoPlayer.releaseAllVideos();
                return;
            }
        }
    }

    private JCVideoPlayer findPlayer(View child) {
        if (child == null) {
            return null;
        }
        // Rows without that id, or where it names another view type, give null and are skipped.
        View v = child.findViewById(playerId);
        if (v instanceof JCVideoPlayer) {
            return (JCVideoPlayer) v;
        }
        return null;
    }

    private boolean inBand(View player) {
        int[] location = new int[2];
        // Screen coordinates, matching startY and endY.
        player.getLocationOnScreen(location);
        // With startY 400 and endY 1200, a player at top 300 with height 400 has center 500 and is
        // in the band.
        int center = location[1] + player.getHeight() / 2;
        return center >= startY && center <= endY;
    }
}
