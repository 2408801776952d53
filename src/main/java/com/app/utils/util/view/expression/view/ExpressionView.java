/*
 * Builds an emoji panel: a ViewPager of grid pages above a row of page dots. buildPages splits
 * expressionGroups into pages of columns*ROWS-1 items and never mixes two groups on one page. Each
 * page's grid adds a delete cell after its items. A tap either replaces the EditText selection
 * with text from BiaoQinTextView.toExpressionText or deletes backward one emoji name or one
 * character. Pages are built only in init, so expressionGroups must be filled before init runs.
 */
package com.app.utils.util.view.expression.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.utils.util.view.expression.bean.ExpressionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板: 各组表情依次分页排成表格, 每页最后一格是删除键, 下方圆点指示页码.
 * 点击表情把表情文字(画成图片)插入输入框的光标处. 子类在构造时填写 expressionGroups, 再由 init 建立页面.
 */
public class ExpressionView extends LinearLayout {

    /**
     * Rows per page. With the default 7 columns, a page holds 7*3-1 = 20 emoji plus the delete
     * cell.
     */
    private static final int ROWS = 3;

    /** 面板中的表情组, 按显示顺序 */
    protected List<ExpressionGroup> expressionGroups = new ArrayList<>();

    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * Target of inserts and deletes. While it is null, taps on the grid do nothing.
     */
    private EditText msgEditView;
    private Activity activity;
    /**
     * Default until init, which clamps it to at least 1. With 1 column, perPage is 1*3-1 = 2.
     */
    private int columns = 7;
    /**
     * When this is 0, the dots are created without an image.
     */
    private int indicatorRes;

    public ExpressionView(Context context) {
        this(context, null);
    }

    public ExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Heights are given in dp and scaled by density; for example, 160 dp at density 2 gives a
        // 320 px pager.
        float density = getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * density)));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (24 * density)));
        // Keeps the selected dot in step when the user swipes between pages.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * @param editText     表情插入的输入框
     * @param bottomBar    面板上方的输入工具条
     * @param columns      每行表情数
     * @param indicatorRes 页码圆点图片 (选中状态为当前页)
     * @param activity     用于收起/弹出软键盘
     */
    public void init(EditText editText, View bottomBar, int columns, int indicatorRes, Activity activity) {
        this.msgEditView = editText;
        this.columns = Math.max(1, columns);
        this.indicatorRes = indicatorRes;
        this.activity = activity;
        // Pages come from whatever expressionGroups holds at this moment. Later changes to the
        // list don't show until init runs again.
        buildPages();
    }

    /** 改变表情插入的输入框 */
    public void setMsgEditView(EditText editText) {
        this.msgEditView = editText;
    }

    /** 显示面板(收起软键盘), 或隐藏面板(弹出软键盘) */
    public void toggle() {
        // The two branches swap panel and keyboard: hiding the panel refocuses the input and shows
        // the keyboard, and showing the panel first hides the keyboard.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (msgEditView != null) {
                msgEditView.requestFocus();
                inputMethodManager().showSoftInput(msgEditView, 0);
            }
        } else {
            // The window token comes from the activity's focused view when an activity is set,
            // otherwise from the input. If that view is null, the panel is shown without touching
            // the keyboard.
            View focus = activity != null ? activity.getCurrentFocus() : msgEditView;
            if (focus != null) {
                inputMethodManager().hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            setVisibility(VISIBLE);
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void buildPages() {
        final List<List<Item>> pages = new ArrayList<>();
        // One cell per page is kept for the delete key.
        int perPage = columns * ROWS - 1;
        // A new page starts at each group's first item and whenever the current page is full. For
        // example, a group of 25 with perPage 20 fills pages of 20 and 5, and the next group
        // begins on a fresh page.
        for (ExpressionGroup group : expressionGroups) {
            List<Item> page = null;
            for (int i = 0; i < group.size(); i++) {
                if (page == null || page.size() == perPage) {
                    page = new ArrayList<>();
                    pages.add(page);
                }
                page.add(new Item(group.getName(i), group.getImage(i)));
            }
        }
        // The adapter captures this pages list. Page views are created in instantiateItem and
        // removed in destroyItem, and the view itself is the key that isViewFromObject compares.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(pages.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Dots are added only when there are at least two pages. With zero or one page the row
        // stays empty, and selectIndicator then has nothing to mark.
        for (int i = 0; i < pages.size() && pages.size() > 1; i++) {
            ImageView dot = new ImageView(getContext());
            if (indicatorRes != 0) {
                dot.setImageResource(indicatorRes);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = (int) (4 * density);
            indicator.addView(dot, params);
        }
        selectIndicator(0);
    }

    /**
     * Only the dot at position is selected, so its drawable can show its selected state.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(i == position);
        }
    }

    /** 一页表情, 最后一格为删除键 */
    private View createPage(final List<Item> items) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        // A transparent selector removes the default highlight on tapped cells.
        grid.setSelector(android.R.color.transparent);
        // Each cell is 48 dp high, with a sixth of that as padding on every side; at density 2
        // that is a 96 px cell with 16 px padding.
        final int cellHeight = (int) (48 * getResources().getDisplayMetrics().density);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra position, index items.size(), is the delete cell.
                return items.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete cell has no item, so it returns null.
                return position < items.size() ? items.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled ImageViews are reused. Layout, padding and image are set every time
                // because a recycled view may have been the delete cell.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int padding = cellHeight / 6;
                view.setPadding(padding, padding, padding, padding);
                if (position < items.size()) {
                    view.setImageResource(items.get(position).image);
                } else {
                    view.setImageResource(android.R.drawable.ic_input_delete);
                }
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same split as the adapter: positions below items.size() are emoji, and
                // the last one is delete.
                if (position < items.size()) {
                    insertExpression(items.get(position).name);
                } else {
                    deleteBackward();
                }
            }
        });
        return grid;
    }

    private void insertExpression(String name) {
        if (msgEditView == null) {
            return;
        }
        Editable editable = msgEditView.getText();
        // getSelectionStart returns -1 when there is no cursor, and clamping to 0 then inserts at
        // the start. end is raised to at least start, so a reversed selection becomes a plain
        // insert at start.
        int start = Math.max(0, msgEditView.getSelectionStart());
        int end = Math.max(start, msgEditView.getSelectionEnd());
        // The name becomes expression text sized to the input's text size and replaces any
        // selected text.
        editable.replace(start, end, BiaoQinTextView.toExpressionText(getContext(), name, (int) msgEditView.getTextSize()));
    }

    /** 删除光标前的一个表情或一个字 */
    private void deleteBackward() {
        if (msgEditView == null) {
            return;
        }
        Editable editable = msgEditView.getText();
        int cursor = msgEditView.getSelectionStart();
        // A cursor at 0, or no cursor at all (-1), leaves nothing to delete.
        if (cursor <= 0) {
            return;
        }
        // A ']' just before the cursor may close an emoji name. The nearest '[' before it is
        // found, and the whole span is deleted in one step if findImage knows either "[abc]" or
        // "abc".
        if (editable.charAt(cursor - 1) == ']') {
            int open = editable.toString().lastIndexOf('[', cursor - 1);
            if (open >= 0 && (ExpressionGroup.findImage(editable.subSequence(open, cursor).toString()) != 0
                    || ExpressionGroup.findImage(editable.subSequence(open + 1, cursor - 1).toString()) != 0)) {
                editable.delete(open, cursor);
                return;
            }
        }
        // Otherwise a full key press, down then up, is sent so the EditText removes one character
        // as a hardware delete key would.
        msgEditView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        msgEditView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    private static class Item {
        final String name;
        final int image;

        Item(String name, int image) {
            this.name = name;
            this.image = image;
        }
    }
}
