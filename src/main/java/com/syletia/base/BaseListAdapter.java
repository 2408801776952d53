/*
 * Holds a list and a LayoutInflater for a list adapter: getCount and getItem read the list
 * directly, and getItemId returns the position.
 */
package com.syletia.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据和LayoutInflater，子类只需实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of failing. A
        // non-null list is kept by reference, so later edits to it show after
        // notifyDataSetChanged.
        this.list = list == null ? new ArrayList<T>() : list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }
}
