/*
 * Base for the pages of StickHeaderViewPager: it carries a title for the pager adapter and finds
 * the view whose scroll position the pager checks before expanding its header. getScrollableView
 * walks the fragment's view tree on every call, so it reflects the current views.
 */
package com.app.utils.stickheaderview.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * StickHeaderViewPager 的一页. 页面标题显示在标签栏上; 可滚动视图用来判断列表是否到顶,
 * 到顶后继续下拉由 StickHeaderViewPager 展开头部.
 */
public abstract class ScrollFragment extends Fragment {

    private CharSequence title;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * 顶部留出 headerHeight 像素空白的列表, 空白处是 StickHeaderViewPager 的头部
     */
    protected ListView newListView(int headerHeight) {
        ListView listView = new ListView(getActivity());
        View header = new View(getActivity());
        header.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        // Added as a non-selectable header with no data, so the blank space takes headerHeight at
        // the top of the list and does not respond as an item.
        listView.addHeaderView(header, null, false);
        return listView;
    }

    /**
     * 页面中竖直滚动的视图. 默认取视图树中第一个列表或滚动视图 (AbsListView, ScrollView,
     * RecyclerView, NestedScrollView); 没有时返回根视图.
     */
    public View getScrollableView() {
        View root = getView();
        if (root == null) {
            // Null before the fragment has a view; StickHeaderViewPager then treats the page as at
            // its top.
            return null;
        }
        View found = findScrollable(root);
        return found != null ? found : root;
    }

    private static View findScrollable(View view) {
        // Depth-first, parent before children, first match wins: a ScrollView holding a ListView
        // returns the ScrollView.
        if (view instanceof AbsListView || view instanceof ScrollView
                || view instanceof android.support.v7.widget.RecyclerView
                || view instanceof android.support.v4.widget.NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
