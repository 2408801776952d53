/*
 * List view that can end a fling early, smooth-scroll all the way to the top, notify a listener
 * when scrolling stops at the last item, and block touch handling on demand. After each draw it
 * records whether the list is at its top, and only in that state lets the parent intercept
 * touches. The fling stop reaches AbsListView's private fling runnable through reflection resolved
 * once per class load.
 */
package com.syletia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 正文，评论列表
 */
public class NewsCommentListView extends ListView {
    /**
     * Resolved in the static block. endFlingMethod stays null if either lookup fails, which makes
     * stop do nothing.
     */
    private static Field flingRunnableField;
    private static Method endFlingMethod;
    /**
     * True from startScrollToTop until a scroll callback shows position 0 first.
     */
    private boolean scrollingToTop;

    private boolean firstViewTop = false;

    static {
        try {
            flingRunnableField = AbsListView.class
                    .getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);
            endFlingMethod = flingRunnableField.getType().getDeclaredMethod(
                    "endFling");
            endFlingMethod.setAccessible(true);
        } catch (Exception e) {
            endFlingMethod = null;
        }
    }

    public NewsCommentListView(Context context) {
        super(context);
        init();
    }

    public NewsCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * When false, this list consumes every touch itself, without scrolling or passing events on to
     * its children.
     */
    private boolean scrollEnabled = true;

    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener;

    public PullToRefreshBase.OnLastItemVisibleListener getOnLastItemVisibleListener() {
        return lastItemVisibleListener;
    }

    public void setOnLastItemVisibleListener(
            PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener) {
        this.lastItemVisibleListener = onLastItemVisibleListener;
    }

    public void init() {
        // Installs this view's only scroll listener. An outside setOnScrollListener call replaces
        // it and stops both the last-item notice and the scroll-to-top loop.
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    int end = getLastVisiblePosition();
                    // Fires only when scrolling comes to rest with the final adapter position on
                    // screen.
                    if (end == getAdapter().getCount() - 1 && null != lastItemVisibleListener) {
                        lastItemVisibleListener.onLastItemVisible();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Reissues the smooth scroll on each scroll callback until item 0 is the first
                // visible position, then clears the flag.
                if (scrollingToTop && firstVisibleItem != 0) {
                    smoothScrollToPosition(0);
                } else if (scrollingToTop && firstVisibleItem == 0) {
                    scrollingToTop = false;
                }
            }

        });
    }

    public void stop() {
        if (endFlingMethod != null) {
            try {
                Object t = flingRunnableField.get(this);
                endFlingMethod.invoke(t);
            } catch (Exception e) {
            }
        }
    }
    public void startScrollToTop(){
        scrollingToTop = true;
        smoothScrollToPosition(0);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	try {
    		super.dispatchDraw(canvas);
    		
    		int s = getFirstVisiblePosition();
    		
    		if (s == 0) {
    			View view = getChildAt(0);
    			if (view != null) {
    				// The list counts as at the top when the first child's top is within 5 px, so
    				// -3 gives true and -12 false. With no child it is true only for a non-null
    				// empty adapter, and past position 0 only for an empty adapter.
    				firstViewTop = Math.abs(view.getTop()) <= 5 ? true : false;	
    			} else {
    				ListAdapter adapter = getAdapter();
    				boolean empty = adapter == null ? false : adapter.getCount()<= 0 ? true : false;
    				firstViewTop = empty;
    			}
    				
    		} else {
    			firstViewTop = getAdapter().getCount() <= 0 ? true : false;
    		}

			// The parent may intercept touches only while the list is at its top; otherwise this
			// list keeps the gesture. Exceptions, such as from a null parent or adapter, are
			// printed.
			getParent().requestDisallowInterceptTouchEvent(firstViewTop ? false : true);

        } catch (Exception e) {
        	e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		if(!scrollEnabled)return true;
		
		return super.onInterceptTouchEvent(ev);
	}
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if(!scrollEnabled)return true;
        return super.onTouchEvent(ev);
    }
    public void setIsScroll(boolean isScroll){
    	scrollEnabled = isScroll;
    }
    public boolean isFirstViewTop(){
    	return firstViewTop;
    }

}
