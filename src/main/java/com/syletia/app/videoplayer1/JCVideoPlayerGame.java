/*
 * Wraps the standard player so a video in a list or detail page reports its lifecycle to the host.
 * Starting playback fires the user-action callback and then the host's onPlayStart, and release
 * fires onPlayStop. Login changes reach the host while the view is attached. When the media is
 * prepared, the player and its MediaPlayer are recorded in the shared PlayerHolder, and detaching
 * clears that record if it still points here. A UI state saved through setUiWitStateAndScreen lets
 * restoreState resume playback and restoreScreen return to landscape, so the state must be set
 * before either is called.
 */
package com.syletia.app.videoplayer1;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.bean.news.ShareBean;
import com.syletia.app.helper.DialogManager;
import com.syletia.app.manager.UserManager;
import com.syletia.videoplayer.JCVideoPlayerStandard;

import java.util.Observable;
import java.util.Observer;

/**
 * 列表和详情页的视频播放器：程序的播放器加上所属文章、分享内容、事件回调，以及恢复上次的播放状态
 */
public class JCVideoPlayerGame extends JCVideoPlayerStandard implements Observer {

    /** 界面状态：播放中 */
    public static final int STATE_PLAYING = 1;
    /** 界面状态：全屏播放中 */
    public static final int STATE_FULLSCREEN = 2;

    /** 播放从详情页开始 */
    public static boolean fromDetail;

    private ShareBean shareBean;
    private VideoPlayerUserAction userAction;
    /**
     * Saved UI state; it is 0 by default, which makes restoreState and restoreScreen do nothing.
     */
    private int uiState;

    public JCVideoPlayerGame(Context context) {
        super(context);
        listenPrepared();
    }

    public JCVideoPlayerGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenPrepared();
    }

    private void listenPrepared() {
        // Each prepared MediaPlayer becomes the shared current one, paired with this view, so a
        // later resume can find what was last prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                PlayerHolder.getInstance().mediaPlayer = mp;
                PlayerHolder.getInstance().player = JCVideoPlayerGame.this;
            }
        });
    }

    /**
     * 标题栏是否显示
     */
    public void setShowTitle(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 视频所属的文章（id 与地址状态）
     */
    public void setNewsEntity(NewsEntity entity, String urlStatus) {
        setVideoData(entity.getArticleId(), urlStatus);
    }

    /** 同 setNewsEntity */
    public void bindNews(NewsEntity entity, String urlStatus) {
        setNewsEntity(entity, urlStatus);
    }

    /**
     * 全屏播放时分享的内容
     */
    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public void setJcUserAction(VideoPlayerUserAction userAction) {
        this.userAction = userAction;
    }

    @Override
    public void prepareMediaPlayer() {
        super.prepareMediaPlayer();
        if (userAction != null) {
            // Type 0 means playback start; the screen argument is passed as 0 and no extra objects
            // are sent.
            userAction.onEvent(0, url, 0);
        }
        if (getContext() instanceof DialogManager.PlayerListener) {
            ((DialogManager.PlayerListener) getContext()).onPlayStart();
        }
    }

    @Override
    public void release() {
        super.release();
        if (getContext() instanceof DialogManager.PlayerListener) {
            ((DialogManager.PlayerListener) getContext()).onPlayStop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The player is registered only while attached, so login changes stop reaching the host
        // once this player has left the window.
        UserManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        UserManager.getInstance().deleteObserver(this);
        // 离开窗口的播放器（和它的 MediaPlayer）不再留在 PlayerHolder 里，不留住关掉的页面
        if (PlayerHolder.getInstance().player == this) {
            PlayerHolder.getInstance().player = null;
            PlayerHolder.getInstance().mediaPlayer = new MediaPlayer();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable observable, Object user) {
        if (getContext() instanceof DialogManager.PlayerListener) {
            if (UserManager.getInstance().isLogin()) {
                ((DialogManager.PlayerListener) getContext()).onLoginSuccess();
            } else {
                ((DialogManager.PlayerListener) getContext()).onLogout();
            }
        }
    }

    /**
     * 上次的界面状态（STATE_PLAYING、STATE_FULLSCREEN），由 restoreState、restoreScreen 恢复
     */
    public void setUiWitStateAndScreen(int state) {
        uiState = state;
    }

    /**
     * 上次在播放时接着播放
     */
    public void restoreState() {
        // Both saved states resume: STATE_PLAYING (1) and STATE_FULLSCREEN (2) pass this check,
        // while 0 does not.
        if (uiState >= STATE_PLAYING) {
            prepareMediaPlayer();
        }
    }

    /**
     * 上次全屏时回到横屏
     */
    public void restoreScreen() {
        // This needs a saved fullscreen state and a host that is an Activity; otherwise the
        // orientation is left untouched.
        if (uiState == STATE_FULLSCREEN && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 恢复播放画面并接着播放
     */
    public void attachSurface() {
        restoreState();
    }
}
