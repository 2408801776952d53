/*
 * A larger download button for a reward video ad's end frame. It shows a label, a state icon, a
 * pie-shaped progress indicator and a horizontal shadow progress bar on a colored card.
 * setDownloadMode binds a DownloadController: the view becomes its state listener, and clicks go
 * to the controller and then to the download listener. The stored controller also lets applyTheme
 * and resetColors ask for a state refresh. onStateChanged forwards each state to
 * stateChangeListener, then chooses text, icon and progress display from the state's ordinal
 * through updateProgressState and setIconState. As in the smaller button, a bar level of 100 is
 * drawn as empty.
 */
package com.baidu.searchbox.novel.ad.video.jv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.novel.ad.inner.widget.sub.PieProgressBar;
import com.baidu.searchbox.novel.common.ui.cardview.RelativeCardView;
import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

import novelsdk.core.base.ad.download.api.DownloadController;
import novelsdk.core.base.ad.download.api.state.DownloadState;
import novelsdk.core.base.ad.download.api.state.DownloadStateListener;
import novelsdk.core.base.ad.reward.video.jili.listener.DownloadBtnClickHandler;
import novelsdk.core.base.util.log.LogUtils;

public class NovelAdJiliVideoEndFrameDownloadBtnView extends BaseNovelCustomView implements DownloadStateListener {
    /**
     * Typed as the smaller button's DownloadListener but invoked as a DownloadBtnClickHandler on
     * click, so the listener set here must implement that type.
     */
    public NovelAdJiliVideoDownloadBtnView.DownloadListener listener;
    public RelativeCardView rootLayout;
    public TextView descView;
    public PieProgressBar pieProgressBar;
    /**
     * Null until setDownloadMode is given a controller; while it is null, applyTheme and
     * resetColors skip the state refresh.
     */
    public DownloadController downloadMode;
    public ImageView iconView;
    public ProgressBar progressBar;
    public NovelAdJiliVideoDownloadBtnView.StateChangeListener stateChangeListener;

    public NovelAdJiliVideoEndFrameDownloadBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static NovelAdJiliVideoDownloadBtnView.DownloadListener getListener(NovelAdJiliVideoEndFrameDownloadBtnView view) {
        return view.listener;
    }

    @Override
    public void initAttributes(AttributeSet attrs) {

    }

    @Override
    public boolean isThemeEnabled() {
        return true;
    }

    @Override
    public boolean isPressEffectEnabled() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupViews() {
        resetColors();
    }

    @Override
    public void findViews() {
        rootLayout = findViewById(R.id.download_btn_root_layout);
        pieProgressBar = findViewById(R.id.download_btn_progress_bar);
        iconView = findViewById(R.id.download_btn_icon);
        descView = findViewById(R.id.download_btn_desc);
        progressBar = findViewById(R.id.pb_progress_bar_day);
        // The shadow bar is made visible as soon as it is found, before any download state
        // arrives.
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_ad_jili_end_frame_download_btn;
    }

    @Override
    public void applyTheme() {
        // Re-applies the fixed card and text colors and asks the bound controller, if there is
        // one, to refresh its state.
        progressBar.setVisibility(VISIBLE);
        if (rootLayout != null) {
            rootLayout.setCardBackgroundColor(0xFFFF824A);
        }
        if (downloadMode != null) {
            downloadMode.refreshState();
        }
        if (descView != null) {
            descView.setTextColor(Color.WHITE);
        }
    }

    public void setListener(NovelAdJiliVideoDownloadBtnView.DownloadListener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
    }

    /**
     * Sets the same card and text colors as applyTheme and also recolors the shadow bar's
     * background layer; setupViews calls it.
     */
    public void resetColors() {
        if (rootLayout != null) {
            rootLayout.setCardBackgroundColor(0xFFFF824A);
        }
        if (descView != null) {
            descView.setTextColor(Color.WHITE);
        }
        if (downloadMode != null) {
            downloadMode.refreshState();
        }

        GradientDrawable mDrawable = getGradientDrawable();
        if (mDrawable != null) {
            mDrawable.setColor(0xFFFF824A);
        }
    }

    /**
     * Example: 37 sets the bar to 37, while 100 sets it to 0.
     */
    public void setDownloadShadowProgress(int progress) {
        if (progress == 100) { //下载完成或安装都不显示进度条
            progress = 0;
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * A progress drawable that is not a LayerDrawable, a background layer that is not a
     * GradientDrawable, or a null progressBar is caught and logged; the method then returns null,
     * so resetColors skips the recolor.
     */
    public GradientDrawable getGradientDrawable() {
        GradientDrawable mDrawable = null;
        try {
            LayerDrawable mBgDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            mDrawable = (GradientDrawable) mBgDrawable.findDrawableByLayerId(android.R.id.background);
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }
        return mDrawable;
    }

    /**
     * The pie is drawn only while show is true, using the progress value and white. The shadow bar
     * takes the progress in both cases, so a hidden pie can still leave a level behind the label.
     */
    public void updateProgressState(boolean show, int progress) {
        if (pieProgressBar != null) {
            if (show) {
                pieProgressBar.updateProgress(progress, 0, Color.WHITE);
                pieProgressBar.setVisibility(VISIBLE);
            } else {
                pieProgressBar.setVisibility(GONE);
            }
        }
        setDownloadShadowProgress(progress);
    }

    /**
     * A res of 0 keeps the current image. When hiding, a nonzero res is still set, so the image is
     * ready when the icon is shown again.
     */
    public void setIconState(boolean show, final int res) {
        if (iconView != null) {
            if (show) {
                if (res != 0) {
                    iconView.setImageResource(res);
                }
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
                if (res != 0) {
                    iconView.setImageResource(res);
                }
            }
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onStateChanged(DownloadState state, int progress) {
        // Null becomes STATE_NONE so the switch always runs on a real state.
        if (state == null) {
            state = DownloadState.STATE_NONE;
        }
        // Whoever calls setStateChangeListener must pass a
        // NovelAdJiliVideoView.DownloadStateCallback, since the listener is cast to that type
        // here.
        if (stateChangeListener != null) {
            ((NovelAdJiliVideoView.DownloadStateCallback) stateChangeListener).onStateChanged(state, progress);
        }
        // 按状态序号更新按钮文案、进度与图标
        switch (state.ordinal()) {
            case 0:
                if (descView != null) {
                    descView.setText("立即下载");
                }
                updateProgressState(false, 0);
                setIconState(true, R.drawable.novel_ic_ad_jili_end_frame_download_btn_start);
                break;
            // Ordinals 1 and 10 share one branch: for progress 42 the label becomes "已下载42%", the
            // pie shows 42 and the icon is hidden.
            case 1:
            case 10:
                if (descView != null) {
                    descView.setText(String.format("已下载%d%%", progress));
                }
                updateProgressState(true, progress);
                setIconState(false, 0);
                break;
            // The "continue download" state hides the pie but keeps the progress in the shadow bar
            // and shows the pause icon.
            case 2:
                if (descView != null) {
                    descView.setText("继续下载");
                }
                updateProgressState(false, progress);
                setIconState(true, R.drawable.novel_ic_ad_jili_end_frame_download_btn_pause);
                break;
            // Shows the same display as ordinal 0 except for the "download again" label.
            case 7:
                if (descView != null) {
                    descView.setText("重新下载");
                }
                updateProgressState(false, 0);
                setIconState(true, R.drawable.novel_ic_ad_jili_end_frame_download_btn_start);
                break;
            // Progress 100 hides the pie and, through setDownloadShadowProgress, empties the
            // shadow bar; the finish icon marks the install step.
            case 4:
                if (descView != null) {
                    descView.setText("立即安装");
                }
                updateProgressState(false, 100);
                setIconState(true, R.drawable.novel_ic_ad_jili_end_frame_download_btn_finish);
                break;
            // Ordinals 8 and 9 give the same open label and icon.
            case 8:
                if (descView != null) {
                    descView.setText("立即打开");
                }
                updateProgressState(false, 100);
                setIconState(true, R.drawable.novel_ic_ad_jili_end_frame_download_btn_open);
                break;
            case 9:
                if (descView != null) {
                    descView.setText("立即打开");
                }
                updateProgressState(false, 100);
                setIconState(true, R.drawable.novel_ic_ad_jili_end_frame_download_btn_open);
                break;
            // Other ordinals leave the label, icon and progress unchanged.
            default:
                break;
        }
    }

    /**
     * A null controller is stored but registers no listener and attaches no click handler, so an
     * earlier click handler stays in place.
     */
    public void setDownloadMode(final DownloadController iDownloadMode) {
        this.downloadMode = iDownloadMode;
        if (iDownloadMode != null) {
            iDownloadMode.setStateListener(this);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    iDownloadMode.handleClick();
                    // The listener is read at click time, so it may be set before or after the
                    // controller.
                    if (NovelAdJiliVideoEndFrameDownloadBtnView.getListener(NovelAdJiliVideoEndFrameDownloadBtnView.this) != null) {
                        ((DownloadBtnClickHandler) NovelAdJiliVideoEndFrameDownloadBtnView.getListener(NovelAdJiliVideoEndFrameDownloadBtnView.this))
                                .onDownloadClick();
                    }
                }
            });
        }
    }

    public void setText(String text) {
        if (descView != null) {
            descView.setText(text);
        }
    }

    public interface Callback {
    }

    public void setStateChangeListener(NovelAdJiliVideoDownloadBtnView.StateChangeListener iStateChangeListener) {
        this.stateChangeListener = iStateChangeListener;
    }
}
