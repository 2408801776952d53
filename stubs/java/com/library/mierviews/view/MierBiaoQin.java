// Stand-in for the in-house mierviews MierBiaoQin: an emoji panel (pages of emoji grids with page dots) that inserts the tapped emoji's tag, drawn as its picture, into the edit text.
package com.library.mierviews.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Tags and drawables are kept as two parallel lists, and each addList or configView call rebuilds
 * the pager with pages of columns × 3 cells. For example, 7 columns and 10 emojis give 21 cells
 * per page and one page, and the dots row is filled only when there are two or more pages. A
 * tapped cell's index picks its tag, which replaces the edit text's current selection as a picture
 * 1.3 times the text size. showView and hideView swap the panel and the soft keyboard.
 */
public class MierBiaoQin extends LinearLayout {

    private static final int ROWS = 3;

    private final List<String> texts = new ArrayList<>();
    private final List<Integer> pics = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout dots;
    private EditText msgEditView;
    private View bottomView;
    private int columns = 7;
    private int dotRes;

    public MierBiaoQin(Context context) {
        this(context, null);
    }

    public MierBiaoQin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int dp = (int) getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 150 * dp));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, 20 * dp));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * @param editText   where tapped emojis go (until setMsgEditView names another)
     * @param bottomView the input bar above the panel
     * @param columns    emojis per row
     * @param dotRes     drawable of the page dots
     */
    public void configView(EditText editText, View bottomView, int columns, int dotRes) {
        this.msgEditView = editText;
        this.bottomView = bottomView;
        this.columns = Math.max(1, columns);
        this.dotRes = dotRes;
        buildPages();
    }

    /**
     * Adds a group of emojis (tags and drawables, pairwise) to the panel.
     */
    public void addList(List<String> texts, List<Integer> pics) {
        int n = Math.min(texts.size(), pics.size());
        this.texts.addAll(texts.subList(0, n));
        this.pics.addAll(pics.subList(0, n));
        BiaoQinTextView.addList(texts, pics);
        buildPages();
    }

    public void setMsgEditView(EditText editText) {
        this.msgEditView = editText;
    }

    public void showOrHideView() {
        if (getVisibility() == VISIBLE) {
            hideView();
        } else {
            showView();
        }
    }

    /**
     * Hides the soft keyboard and shows the panel in its place.
     */
    public void showView() {
        View tokenView = msgEditView != null ? msgEditView : bottomView;
        if (tokenView != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
            }
        }
        setVisibility(VISIBLE);
    }

    /**
     * Hides the panel and brings the soft keyboard back for the edit text.
     */
    public void hideView() {
        setVisibility(GONE);
        if (msgEditView != null) {
            msgEditView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(msgEditView, 0);
            }
        }
    }

    private void insert(int index) {
        if (msgEditView == null) {
            return;
        }
        String tag = texts.get(index);
        int size = (int) (msgEditView.getTextSize() * 1.3f);
        Editable editable = msgEditView.getEditableText();
        int start = Math.max(0, msgEditView.getSelectionStart());
        int end = Math.max(start, msgEditView.getSelectionEnd());
        editable.replace(start, end, BiaoQinTextView.toSpannable(getContext(), tag, size));
    }

    private void buildPages() {
        final int perPage = columns * ROWS;
        final int pageCount = (texts.size() + perPage - 1) / perPage;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView grid = createGrid(position * perPage, Math.min(texts.size(), (position + 1) * perPage));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dots.removeAllViews();
        int dp = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; pageCount > 1 && i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            if (dotRes != 0) {
                dot.setImageResource(dotRes);
            }
            LayoutParams lp = new LayoutParams(6 * dp, 6 * dp);
            lp.leftMargin = lp.rightMargin = 3 * dp;
            dots.addView(dot, lp);
        }
        selectDot(pager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }

    private GridView createGrid(final int from, final int to) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return to - from;
            }

            @Override
            public Object getItem(int position) {
                return texts.get(from + position);
            }

            @Override
            public long getItemId(int position) {
                return from + position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                int dp = (int) getResources().getDisplayMetrics().density;
                view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 40 * dp));
                view.setPadding(6 * dp, 6 * dp, 6 * dp, 6 * dp);
                view.setImageResource(pics.get(from + position));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insert(from + position);
            }
        });
        return grid;
    }
}
