/*
 * A scroll container that tracks two pages when setScrollSecondView(true) is set: the top, and the
 * second child of its content. Each layout records that child's top in secondViewTop. Each scroll
 * compares the offset with it to update currentPage, then forwards the scroll to an optional
 * listener. scrollToFirstView and scrollToSecondView jump to either page and set currentPage
 * directly.
 */
package com.syletia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 详情页的滚动容器（正文网页和商品信息在里面一起滚动）。分两屏时（setScrollSecondView），
 * 第二屏是内容里的第二个子视图（如评论列表），可直接跳到第一、二屏
 */
public class DetailScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /** 第二屏的顶端位置 */
    public int secondViewTop;
    /** 当前在第几屏（0、1） */
    public int currentPage;
    private boolean scrollSecondView;
    private OnScrollListener onScrollListener;

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollSecondView(boolean scrollSecondView) {
        this.scrollSecondView = scrollSecondView;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void scrollToSecondView() {
        smoothScrollTo(0, secondViewTop);
        // currentPage is set at once while the smooth scroll is still running. If scrollSecondView
        // is on, the scroll callbacks recompute it as the offset moves.
        currentPage = 1;
    }

    public void scrollToFirstView() {
        smoothScrollTo(0, 0);
        currentPage = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a ViewGroup first child with at least two children gives a second page. Otherwise
        // secondViewTop keeps its previous value, which starts at 0.
        ViewGroup content = getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : null;
        if (scrollSecondView && content != null && content.getChildCount() > 1) {
            secondViewTop = content.getChildAt(1).getTop();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollSecondView) {
            // Example: with secondViewTop 1500, offset 1499 is page 0 and 1500 is page 1. When
            // scrollSecondView is off, only the two scrollTo methods change currentPage.
            currentPage = t >= secondViewTop ? 1 : 0;
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
