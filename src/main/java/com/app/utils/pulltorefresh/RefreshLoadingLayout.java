/*
 * Shows the hint text and spinner at one end of a pull-to-refresh list; the header flag picks
 * which end and which pull label is used. The package-private reset, pulled and refreshing calls
 * move it between idle, dragging and loading states. Each of them sets both the spinner visibility
 * and the label, so they can be called in any order.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syletia.app.R;

/**
 * 下拉刷新的头部/尾部加载布局: 提示文字随拉动状态变化, 刷新时显示进度圈.
 * 内容贴着列表一侧, 布局拉开时从列表边缘露出.
 */
public class RefreshLoadingLayout extends FrameLayout {

    private final boolean header;
    private final TextView labelView;
    private final ProgressBar progressBar;

    public RefreshLoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        // Inflated without attaching, so the layout parameters below, not those of the XML root,
        // decide size and gravity.
        View content = LayoutInflater.from(context).inflate(R.layout.refresh_loading_layout, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = header ? Gravity.BOTTOM : Gravity.TOP;
        addView(content, params);
        labelView = (TextView) content.findViewById(R.id.refresh_loading_text);
        progressBar = (ProgressBar) content.findViewById(R.id.refresh_loading_progress);
        // Starts in the idle state: spinner hidden, pull label shown.
        reset();
    }

    /** 恢复默认样式: 灰色提示文字, 无背景 */
    public void initStyle() {
        labelView.setTextColor(Color.GRAY);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** 设置加载布局的背景资源 */
    public void setLayoutBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** 未拉动时的提示 */
    void reset() {
        progressBar.setVisibility(View.GONE);
        labelView.setText(header ? R.string.widgets_pull_down_label : R.string.widgets_pull_up_label);
    }

    /** 拉动中: 是否已拉过刷新高度 */
    void pulled(boolean releaseToRefresh) {
        progressBar.setVisibility(View.GONE);
        if (releaseToRefresh) {
            labelView.setText(R.string.widgets_release_label);
        } else {
            labelView.setText(header ? R.string.widgets_pull_down_label : R.string.widgets_pull_up_label);
        }
    }

    /** 刷新中 */
    void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        labelView.setText(R.string.widgets_refreshing_label);
    }
}
