/*
 * Shows a left or right shade image while the channel row has hidden items on that side. setParam
 * stores the content layout, the shades and a fallback screen width. After that, every scroll and
 * layout pass recomputes both shades from the current scroll offset. Until setParam runs, updates
 * do nothing because content is still null.
 */
package com.syletia.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 频道栏的横向滚动条: 左右还有未显示的频道时显示对应一侧的渐隐遮罩
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private View content;
    private ImageView leftShade;
    private ImageView rightShade;
    private int screenWidth;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param content     频道项所在的布局
     * @param leftShade   左侧遮罩
     * @param rightShade  右侧遮罩
     * @param moreColumns 右侧"更多频道"按钮布局
     * @param columnLayout 整个频道栏
     */
    public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView leftShade,
                         ImageView rightShade, LinearLayout moreColumns, RelativeLayout columnLayout) {
        this.screenWidth = screenWidth;
        this.content = content;
        this.leftShade = leftShade;
        this.rightShade = rightShade;
        // Shades are set at once so they are right before the first scroll, even though the view
        // may not be measured yet.
        updateShades(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout pass can change the content width without any scroll, so the shades are checked
        // again here.
        updateShades(getScrollX());
    }

    private void updateShades(int scrollX) {
        if (content == null) {
            return;
        }
        // Before the first layout getWidth() is 0, so the screenWidth given to setParam is used as
        // the visible width.
        int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
        boolean scrollable = content.getWidth() > visibleWidth;
        if (leftShade != null) {
            leftShade.setVisibility(scrollable && scrollX > 0 ? VISIBLE : GONE);
        }
        if (rightShade != null) {
            // Example: content 1000 wide, visible 360, scrollX 640. Since 640 + 360 is not less
            // than 1000, the right shade hides. At scrollX 0 only the right shade shows.
            rightShade.setVisibility(scrollable && scrollX + visibleWidth < content.getWidth() ? VISIBLE : GONE);
        }
    }
}
