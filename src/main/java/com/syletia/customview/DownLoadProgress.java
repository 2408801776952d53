/*
 * A download button for a game item: a horizontal progress bar out of 100 with a centred text
 * label stacked over it. setData picks the state from the game's stored progress. The show methods
 * let download callbacks switch it to installed, failed, paused or a running percentage. Every
 * state goes through showText, which sets the label and the bar together.
 */
package com.syletia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;

/**
 * 游戏条目上的下载按钮：显示“下载”、下载进度、“继续”、“重试”或“安装”
 */
public class DownLoadProgress extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public DownLoadProgress(Context context) {
        this(context, null);
    }

    public DownLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style gives a determinate bar that setProgress fills; the default
        // ProgressBar style is a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF1E88E5);
        textView.setTextSize(12);
        // Added after the bar, so the text draws on top of it.
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showText("下载", 0);
    }

    /**
     * 按游戏当前的下载进度显示
     */
    public void setData(GameList gameList) {
        if (gameList == null) {
            showText("下载", 0);
            return;
        }
        double progress = gameList.getLoadProgress();
        // Progress of 100 or more counts as done. Progress of 0 or less, as in a game never
        // started, shows the plain download label.
        if (progress >= 100) {
            showText("安装", 100);
        } else if (progress > 0) {
            showProgressView(progress);
        } else {
            showText("下载", 0);
        }
    }

    public void showLoadSuccess(AppDownloadInfo info) {
        showText("安装", 100);
    }

    public void showLoadError(AppDownloadInfo info) {
        showText("重试", 0);
    }

    public void showLoadOnPause(AppDownloadInfo info) {
        // Paused keeps the bar at the saved progress, truncated, so 37.9 shows 37. Without info
        // the bar resets to 0.
        showText("继续", info == null ? 0 : (int) info.getLoadProgress());
    }

    public void showProgressView(double progress) {
        // Clamped to 0..100 and then truncated: 45.7 shows "45%", 120 shows "100%", and -3 shows
        // "0%".
        int value = (int) Math.max(0, Math.min(100, progress));
        showText(value + "%", value);
    }

    private void showText(String text, int progress) {
        textView.setText(text);
        progressBar.setProgress(progress);
    }
}
