/*
 * Builds, in code, one row made of the current rank name, a horizontal progress bar and the next
 * rank name.
 */
package com.syletia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 军衔进度：当前军衔、到下一军衔的进度条和下一军衔
 */
public class RankLevelView extends LinearLayout {

    private final TextView rankView;
    private final ProgressBar progressBar;
    private final TextView nextRankView;

    public RankLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        rankView = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        nextRankView = new TextView(context);
        addView(rankView);
        // Zero width with weight 1 lets the bar take all the space left after the two text views.
        addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(nextRankView);
    }

    /**
     * @param persent 0 到 1
     */
    public void setPersent(float persent) {
        // Scales the 0–1 fraction onto the bar's 0–100 range and truncates, so 0.456 shows 45. The
        // fraction is not clamped here.
        progressBar.setProgress((int) (persent * 100));
    }

    public void setRankName(String rankName, String nextRankName) {
        rankView.setText(rankName);
        nextRankView.setText(nextRankName);
    }
}
