/*
 * Callback that receives the new vertical scroll offset after each scroll change.
 */
package com.app.utils.util.view.pulltozoom;

/**
 * 纵向滚动位置回调
 */
public interface ScrollListener {

    void onScroll(int scrollY);
}
