/*
 * One row of SwipeMenuListView. The constructor builds a right-aligned strip of ImageViews from
 * the SwipeMenu and sums their widths, and setContentView places the adapter's row view over that
 * strip. Opening and closing act only on the content view's translationX, so the swipe offset is
 * read back from that view rather than stored. SwipeMenuListView drives swipe, open and close.
 */
package com.app.utils.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * SwipeMenuListView 的一行: 菜单靠右铺在底下, 行内容盖在上面; 内容左移即露出菜单.
 */
class SwipeMenuLayout extends FrameLayout {

    interface OnItemClickListener {
        void onItemClick(SwipeMenuLayout layout, int index);
    }

    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private View contentView;
    private int position;
    /**
     * Sum of the item widths in px: the upper bound for the swipe offset, and 0 when the menu has
     * no items.
     */
    private int menuWidth;

    SwipeMenuLayout(Context context, SwipeMenu menu, final OnItemClickListener listener) {
        super(context);
        this.menu = menu;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView itemView = new ImageView(context);
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            itemView.setImageDrawable(item.getIcon());
            itemView.setBackground(item.getBackground());
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row and the item index; the row's adapter position is read later
                    // through getPosition.
                    listener.onItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        // Added before any content view, so the content drawn after it covers the menu.
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    SwipeMenu getMenu() {
        return menu;
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        // A recycled row usually gets back its own content view, which stays in place. Either way
        // the row is closed, so a reused row never shows a menu that was opened for another
        // position.
        if (contentView != view) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        close();
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    /** 内容跟随手指左移 offset(px, 向左为正), 不超过菜单宽度 */
    void swipe(float offset) {
        // Clamps to [0, menuWidth]: with a 300 px menu, 450 becomes 300 and -20 becomes 0.
        float x = Math.max(0, Math.min(offset, menuWidth));
        contentView.setTranslationX(-x);
        // The menu is hidden whenever the row is fully closed.
        menuView.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
    }

    float getSwipeOffset() {
        return contentView == null ? 0 : -contentView.getTranslationX();
    }

    int getMenuWidth() {
        return menuWidth;
    }

    boolean isOpen() {
        return getSwipeOffset() > 0;
    }

    void open() {
        swipe(menuWidth);
    }

    void close() {
        if (contentView != null) {
            swipe(0);
        }
    }
}
