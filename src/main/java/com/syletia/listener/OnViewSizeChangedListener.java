/*
 * Receives a view's new and old width and height after a size change.
 */
package com.syletia.listener;

/**
 * 控件尺寸变化回调(参数同 View.onSizeChanged)
 */
public interface OnViewSizeChangedListener {

    void onViewSizeChanged(int w, int h, int oldw, int oldh);
}
