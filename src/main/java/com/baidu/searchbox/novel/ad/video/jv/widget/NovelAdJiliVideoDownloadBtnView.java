/*
 * A download button for a reward video ad that mirrors a download's progress as a horizontal
 * progress bar behind a text label. bindAd or applyDisplayState ties the view to a
 * DownloadController: the view registers itself as the controller's state listener and forwards
 * its own clicks to the controller. Each state the controller reports reaches onStateChanged. That
 * method first passes the state on to stateChangeListener, then picks the label and bar level from
 * the state's ordinal. A bar level of 100 is always drawn as 0, so finished states leave the bar
 * empty.
 */
package com.baidu.searchbox.novel.ad.video.jv.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

import novelsdk.core.base.ad.download.api.DownloadController;
import novelsdk.core.base.ad.download.api.state.DownloadState;
import novelsdk.core.base.ad.download.api.state.DownloadStateListener;
import novelsdk.core.base.ad.reward.video.jili.listener.DownloadBtnClickHandler;
import novelsdk.core.base.download.DownloadModeFactory;
import novelsdk.core.base.util.log.LogUtils;

public class NovelAdJiliVideoDownloadBtnView extends BaseNovelCustomView implements DownloadStateListener {
    public ProgressBar progressBar;
    public TextView descView;
    public ImageView iconView;
    /**
     * Set through setListener; on an action-button click it is invoked as a
     * DownloadBtnClickHandler, so any listener set here must implement that type or the click
     * throws ClassCastException.
     */
    public DownloadListener listener;
    public StateChangeListener stateChangeListener;

    public interface StateChangeListener {
    }

    public interface DownloadListener {
    }

    public NovelAdJiliVideoDownloadBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The anonymous click listener reads the field through this accessor at click time, so a
     * listener set after applyDisplayState still receives clicks.
     */
    public static DownloadListener getListener(NovelAdJiliVideoDownloadBtnView view) {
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
    public void initData() {

    }

    @Override
    public void setupViews() {
        resetBackgroundColor();
    }

    @Override
    public void findViews() {
        progressBar = findViewById(R.id.pb_progress_bar_day);
        descView = findViewById(R.id.tv_desc);
        iconView = findViewById(R.id.iv_desc_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_jili_video_download_btn;
    }

    @Override
    public void applyTheme() {
        progressBar.setVisibility(VISIBLE);
    }

    public void setText(String text) {
        if (descView != null) {
            descView.setText(text);
        }
    }

    public void setStateChangeListener(StateChangeListener iStateChangeListener) {
        this.stateChangeListener = iStateChangeListener;
    }

    /**
     * Recolors the background layer of the progress bar's drawable with a fixed ARGB value; a null
     * result from getGradientDrawable leaves the background unchanged.
     */
    public void resetBackgroundColor() {
        GradientDrawable mDrawable = getGradientDrawable(false);
        if (mDrawable != null) {
            mDrawable.setColor(0xFFFF824A);
        }
    }

    /**
     * Expects the progress drawable to be a LayerDrawable whose android.R.id.background layer is a
     * GradientDrawable. A null progressBar, a different drawable type or a mismatched layer is
     * caught and logged, and the method returns null. isPressed does not affect the result.
     */
    public GradientDrawable getGradientDrawable(boolean isPressed) {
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
     * Example: 40 draws a 40% bar and 100 draws an empty bar; every other value is passed on
     * unchanged.
     */
    public void setDownloadProgress(int progress) {
        if (progress == 100) { //下载完成或安装都不显示进度条
            progress = 0;
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void bindAd(String source, String downloadUrl) {
        DownloadController downloadMode = DownloadModeFactory.create(downloadUrl, "", downloadUrl, "", source, "", "");
        // Shows the view as an action button without an icon, which registers this view as the
        // controller's listener before the refresh below, so any state reported then can update
        // the label.
        applyDisplayState(true, false, downloadMode);
        downloadMode.refreshState();
    }

    /**
     * 设置UI的显示状态
     *
     * @param isActionButton
     * @param isShowIcon
     * @param downloadMode
     */
    public void applyDisplayState(final boolean isActionButton, final boolean isShowIcon, final DownloadController downloadMode) {
        // An icon image is only chosen when the icon will be shown: the start icon for an action
        // button, the link icon otherwise.
        if (isShowIcon) {
            if (isActionButton) {
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.novel_ic_ad_jili_end_frame_download_btn_start);
                }
            } else {
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.novel_ic_ad_jili_end_frame_download_btn_link);
                }
            }
        }

        if (!isActionButton) { //非下载按钮展示查看详情
            setDesc("查看详情");
        }

        if (iconView != null) {
            iconView.setVisibility(isShowIcon ? VISIBLE : GONE);
        }

        // Without a controller, no click handler is attached, even for an action button.
        if (isActionButton && downloadMode != null) {
            downloadMode.setStateListener(this);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadMode.handleClick();
                    if (NovelAdJiliVideoDownloadBtnView.getListener(NovelAdJiliVideoDownloadBtnView.this) != null) {
                        ((DownloadBtnClickHandler) NovelAdJiliVideoDownloadBtnView.getListener(NovelAdJiliVideoDownloadBtnView.this))
                                .onDownloadClick();
                    }
                }
            });
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStateChanged(DownloadState state, int progress) {
        // A null state is treated as STATE_NONE so the ordinal switch below always has a value.
        if (state == null) {
            state = DownloadState.STATE_NONE;
        }
        // The observer sees every state, including ones the switch ignores, before the label
        // changes; it must be a NovelAdJiliVideoView.DownloadStateCallback because of the cast.
        if (stateChangeListener != null) {
            ((NovelAdJiliVideoView.DownloadStateCallback) stateChangeListener).onStateChanged(state, progress);
        }
        // 按状态序号更新按钮文案与进度
        switch (state.ordinal()) {
            case 0:
                descView.setText("立即下载");
                setDownloadProgress(0);
                break;
            case 1:
                descView.setText(progress + "%");
                setDownloadProgress(progress);
                break;
            case 2:
                descView.setText("继续下载");
                setDownloadProgress(progress);
                break;
            // Ordinals 0 and 7 both empty the bar; 7 only differs in its "download again" label.
            case 7:
                descView.setText("重新下载");
                setDownloadProgress(0);
                break;
            // Ordinal 10 is shown like ordinal 1: for progress 42 the label reads "42%" and the
            // bar is drawn at 42.
            case 10:
                descView.setText(progress + "%");
                setDownloadProgress(progress);
                break;
            // Ordinals 4, 8 and 9 pass 100, which setDownloadProgress turns into 0, so the install
            // and open labels sit over an empty bar.
            case 4:
                descView.setText("立即安装");
                setDownloadProgress(100);
                break;
            case 8:
                descView.setText("立即打开");
                setDownloadProgress(100);
                break;
            case 9:
                descView.setText("立即打开");
                setDownloadProgress(100);
                break;
            // Any other ordinal leaves the label and bar as they were.
            default:
                break;
        }
    }

    public void setDesc(String desc) {
        if (descView != null) {
            descView.setText(desc);
        }
    }
}
