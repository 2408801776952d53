/*
 * ListView whose rows, wrapped by MenuAdapter in SwipeMenuLayout, can be dragged left to reveal a
 * menu. onInterceptTouchEvent records the touched row. It either consumes a DOWN that only closes
 * another row's menu or, through checkSwipe, takes over a mostly horizontal drag. onTouchEvent
 * then moves the row and on release snaps it open or closed. openRow is the single open row; it is
 * cleared when that row closes, when the adapter rebinds it, or when a menu item is clicked.
 */
package com.app.utils.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 行可以左滑露出菜单的 ListView. 菜单由 SwipeMenuCreator 创建, 点击菜单项回调 OnMenuItemClickListener
 * 并收起菜单. 同一时间只展开一行.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Gesture state, reset on every DOWN: the row under the finger, the start point, the row's
     * offset at the start, and whether the gesture is a swipe or only closes a menu.
     */
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean swiping;
    private boolean closingMenu;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped so its rows become SwipeMenuLayout; null clears the list as
        // usual.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** 收起展开的菜单 */
    public void closeMenu() {
        if (openRow != null) {
            openRow.close();
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            closingMenu = false;
            touchedRow = rowAt(ev.getX(), ev.getY());
            // Taken at DOWN and refreshed when the swipe starts, so dragging an open row continues
            // from its current offset.
            startOffset = touchedRow == null ? 0 : touchedRow.getSwipeOffset();
            // Also true for a touch on blank space, where touchedRow is null.
            if (openRow != null && openRow != touchedRow) {
                // 点在其他行上: 只收起展开的菜单
                closeMenu();
                // Marks the rest of the gesture for onTouchEvent, which then swallows it, so the
                // touch neither clicks nor scrolls.
                closingMenu = true;
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipe(ev)) {
            // Once a swipe starts, the list takes the gesture from the row's children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swallows every event of a gesture that only closed a menu.
        if (closingMenu) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping || checkSwipe(ev)) {
                    // The offset grows as the finger moves left of the start point. Example: row
                    // open at 300 px, swipe started at x 500, finger at x 600 give 300 + 500 - 600
                    // = 200.
                    touchedRow.swipe(startOffset + downX - ev.getX());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps at the halfway point: with a 300 px menu, an offset of 160 opens the
                    // row, and 150 or less closes it.
                    if (touchedRow.getSwipeOffset() > touchedRow.getMenuWidth() / 2f) {
                        touchedRow.open();
                        // Any other open row was already closed when this swipe began, so at most
                        // one row stays open.
                        openRow = touchedRow;
                    } else {
                        touchedRow.close();
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
        }
        // Gestures that are not swipes keep normal list scrolling and item clicks.
        return super.onTouchEvent(ev);
    }

    /** 横向移动超过 touchSlop 且大于纵向移动时, 开始侧滑按下的行 */
    private boolean checkSwipe(MotionEvent ev) {
        // Rows with no menu (width 0) and touches outside any row never start a swipe. Once
        // swiping, the check is skipped and keeps returning true.
        if (!swiping && touchedRow != null && touchedRow.getMenuWidth() > 0) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                swiping = true;
                // Restarting from the point where the slop was crossed avoids a jump of the slop
                // distance on the first move.
                downX = ev.getX();
                startOffset = touchedRow.getSwipeOffset();
                if (openRow != null && openRow != touchedRow) {
                    closeMenu();
                }
                // 开始侧滑后列表不再响应点击和纵向滚动
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // Sent to ListView's own handler so it drops any pending press, long press or
                // scroll already under way.
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        return swiping;
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // gives the child index. Children that are not SwipeMenuLayout give null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /** 把原适配器的每一行包进 SwipeMenuLayout */
    private class MenuAdapter extends BaseAdapter implements SwipeMenuLayout.OnItemClickListener {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(android.database.DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View content;
            // A recycled row passes its own content view to the wrapped adapter as convertView, so
            // that adapter's recycling still works; ListView recycles by the delegated view type.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                content = adapter.getView(position, layout.getContentView(), layout);
            } else {
                // The menu is built once per new row view, and the creator is not told the
                // position, so recycled rows keep the menu they were created with.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu, this);
                content = adapter.getView(position, null, layout);
            }
            // setContentView below closes the row, so it must stop being the open row.
            if (layout == openRow) {
                openRow = null;
            }
            layout.setContentView(content);
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuLayout layout, int index) {
            // The position is read before closing, and the menu is closed before the listener
            // runs.
            int position = layout.getPosition();
            closeMenu();
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuItemClick(position, layout.getMenu(), index);
            }
        }
    }
}
