/*
 * A GridView that shows full-row header views above the items of a list adapter. Each header is
 * put in a container that measures to the grid's own width. The adapter is replaced by a wrapper
 * that reserves one whole row of cells per header: the first cell holds the header, the rest are
 * invisible blanks, and adapter positions are shifted past all reserved cells. Adding a header
 * after an adapter is set rebuilds the wrapper, and setAdapter wraps only when headers exist.
 */
package com.syletia.customview.customgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加整行头部视图的 GridView. 每个头部独占一行: 头部之后用空白格补满该行.
 */
public class HeaderGridView extends GridView {

    /**
     * Header containers in display order; entry i fills row i of the grid.
     */
    private final List<View> headers = new ArrayList<>();
    /**
     * Unwrapped adapter from the last setAdapter call, kept so addHeaderView can wrap it again.
     */
    private ListAdapter originalAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        // The container lets the header span all columns instead of one cell; the header keeps its
        // own layout height, or WRAP_CONTENT without layout params, while its width becomes
        // MATCH_PARENT.
        FullWidthLayout container = new FullWidthLayout(getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        headers.add(container);
        // Headers added before any adapter take effect when setAdapter later wraps it.
        if (originalAdapter != null) {
            super.setAdapter(new HeaderAdapter(originalAdapter));
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        // With a null adapter or no headers the grid gets the adapter directly and no wrapper is
        // made.
        super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        int n = getNumColumns();
        // A non-positive column count is treated as 1, so the header arithmetic never divides by
        // zero.
        return n > 0 ? n : 1;
    }

    /**
     * 宽度取整个 GridView 的宽度, 而不是一个格子的宽度
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's measured width minus its horizontal padding, keeping the incoming mode; a
            // 1080 px grid with 24 px padding on each side gives 1032 px. Before the grid is
            // measured this is zero or less and the cell's spec is used unchanged.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Positions below headerCells() are header rows; any later position p maps to the wrapped
     * adapter's position p minus headerCells().
     */
    private class HeaderAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * One full row of cells per header: 2 headers in a 3-column grid give 6 cells, so adapter
         * item 0 sits at position 6.
         */
        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            // Header cells cannot be clicked or selected.
            if (position < cells) {
                return false;
            }
            return adapter.isEnabled(position - cells);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications refresh
            // the grid.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            // Header cells have no item: null here and id -1 below.
            return position < cells ? null : adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            return position < cells ? -1 : adapter.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position < cells) {
                // The first cell of a header row returns the header container itself; with 3
                // columns, position 3 gives header 1.
                if (position % columns() == 0) {
                    return headers.get(position / columns());
                }
                // Other cells of a header row get an invisible plain view, reusing convertView
                // unless it is a header container.
                View blank = convertView != null && !(convertView instanceof FullWidthLayout)
                        ? convertView : new View(parent.getContext());
                blank.setVisibility(View.INVISIBLE);
                // The blank copies the header's current height, which is 0 before the header has
                // been laid out.
                blank.setMinimumHeight(headers.get(position / columns()).getHeight());
                return blank;
            }
            return adapter.getView(position - cells, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            if (position < cells) {
                // Header containers use IGNORE_ITEM_VIEW_TYPE so they are not recycled into other
                // positions; blanks get the extra type numbered after the wrapped adapter's own
                // types.
                return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            // One extra view type for blank header cells.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public boolean isEmpty() {
            // Header cells count too, so a grid with headers is not reported empty when the
            // wrapped adapter has no items.
            return getCount() == 0;
        }
    }
}
