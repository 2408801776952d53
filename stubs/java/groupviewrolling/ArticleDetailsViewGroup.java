// Stand-in for the in-house ArticleDetailsViewGroup: two full-size screens stacked vertically (0 = article, 1 = comments), switched with snapToScreen.
package groupviewrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ArticleDetailsViewGroup extends ViewGroup {

    private final Scroller scroller;
    private int mCurScreen;

    public ArticleDetailsViewGroup(Context context) {
        this(context, null);
    }

    public ArticleDetailsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * The article goes on screen 0.
     */
    public void addArticleView(View view) {
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The comments go on the screen after the article.
     */
    public void addCommentView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getmCurScreen() {
        return mCurScreen;
    }

    /**
     * Scrolls to the given screen (clamped to the screens there are).
     */
    public void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mCurScreen = whichScreen;
        int destY = whichScreen * getHeight();
        if (getScrollY() != destY) {
            scroller.startScroll(0, getScrollY(), 0, destY - getScrollY(), 300);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        if (scroller.isFinished()) {
            scrollTo(0, mCurScreen * height);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
