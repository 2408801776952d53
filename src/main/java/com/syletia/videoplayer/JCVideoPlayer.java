/*
 * Embeds a system VideoView under a cover image, a centre play button and a corner full-screen
 * button, all built in code. A static current field holds the one player that owns playback.
 * prepareMediaPlayer and enterFullScreen release any other player before claiming it, and release
 * clears the field only if it still points at this player. Completion and errors both call
 * release, which stops playback, brings back the cover and play button, and leaves full screen.
 * Full screen only changes the requested orientation of the hosting Activity. The static backPress
 * and releaseAllVideos act on whichever player is current.
 */
package com.syletia.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 视频播放器：封面图上放一个播放按钮，点击或 prepareMediaPlayer 后用系统 VideoView 播放。
 * 同一时间只有一个播放器在播放（current），releaseAllVideos 停止它。点击全屏按钮时把 Activity
 * 切到横屏，backPress 退出横屏。
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener {

    /** 当前 Activity 是否为横屏（MainActivity 在配置变化时设置） */
    public static boolean isLandscape = false;
    /** 为 true 时列表滚动不处理视频（例如切换全屏时列表会收到滚动） */
    public static boolean suspendListScroll = false;

    /**
     * This is the single player allowed to play or be full screen, and it is null when there is
     * none. Every instance shares it, so a player taking over always releases the old one first.
     */
    private static JCVideoPlayer current;

    protected VideoView videoView;
    protected ImageView thumbImageView;
    protected TextView startButton;
    protected TextView fullscreenButton;
    protected String url;
    protected String title;
    protected boolean fullScreen;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is added after the VideoView, so it lies on top and hides the video surface
        // until prepareMediaPlayer sets it GONE.
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startButton = new TextView(context);
        startButton.setText("播放");
        startButton.setTextColor(0xFFFFFFFF);
        startButton.setBackgroundColor(0x99000000);
        startButton.setPadding(30, 15, 30, 15);
        // Both buttons use this view as their click listener, and onClick tells them apart by
        // identity.
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("全屏");
        fullscreenButton.setTextColor(0xFFFFFFFF);
        fullscreenButton.setPadding(20, 10, 20, 10);
        fullscreenButton.setOnClickListener(this);
        addView(fullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the player goes back to its cover state and gives up current, so
                // the next play goes through setVideoURI again.
                release();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                // Returning true marks the error as handled. VideoView then shows no error dialog
                // of its own and does not also call the completion listener.
                return true;
            }
        });
    }

    /**
     * @param url    视频地址
     * @param screen 0 为普通（列表或详情页内）
     * @param objects 第一个为标题
     */
    public void setUp(String url, int screen, Object... objects) {
        // The screen argument is not used here. Only a non-null first extra replaces the title.
        // With no extras the old title stays: setUp(url, 0) after setUp(url, 0, "A") still leaves
        // "A".
        this.url = url;
        if (objects != null && objects.length > 0 && objects[0] != null) {
            this.title = objects[0].toString();
        }
        // This shows the cover and play button again, but it does not stop a playing video or
        // change current.
        thumbImageView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * 停止别的播放器，开始播放本播放器的视频
     */
    public void prepareMediaPlayer() {
        // Without a URL nothing happens, so a player that was never set up cannot take over
        // current.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Releasing the previous player also takes it out of full screen, which puts the Activity
        // back in portrait.
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        thumbImageView.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        // Calling start right after setVideoURI is allowed, because VideoView begins playing once
        // the media is prepared.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public boolean isPlaying() {
        // Both checks are needed: only the current player counts, and only while its VideoView is
        // actually playing.
        return current == this && videoView.isPlaying();
    }

    public void release() {
        videoView.stopPlayback();
        thumbImageView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        // Leaving full screen here stops the Activity from staying in landscape after playback
        // ends or another player takes over.
        if (fullScreen) {
            exitFullScreen();
        }
        // This is cleared only when this player is the current one, so releasing a stale player
        // never drops the one that is really playing.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            prepareMediaPlayer();
        } else if (v == fullscreenButton) {
            if (fullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        }
    }

    private void enterFullScreen() {
        // Without an Activity context the button does nothing: the orientation does not change and
        // current is not claimed.
        if (getContext() instanceof Activity) {
            if (current != null && current != this) {
                current.release();
            }
            current = this;
            // The player becomes current without starting playback, and backPress later finds it
            // through current.
            fullScreen = true;
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void exitFullScreen() {
        // The flag is cleared even when the context is not an Activity.
        fullScreen = false;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    static JCVideoPlayer getCurrent() {
        return current;
    }

    public static void releaseAllVideos() {
        // With no current player there is nothing to stop.
        if (current != null) {
            current.release();
        }
    }

    /**
     * 全屏播放时返回键先退出全屏
     *
     * @return true 表示返回键已处理
     */
    public static boolean backPress() {
        // Only a full-screen current player consumes back. It returns to portrait but keeps
        // playing.
        if (current != null && current.fullScreen) {
            current.exitFullScreen();
            return true;
        }
        return false;
    }
}
