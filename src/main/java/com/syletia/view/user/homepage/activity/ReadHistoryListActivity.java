/*
 * Lists the local reading history, newest first, from the app database. onLoadPage queries
 * userDao().getReadList() on an io thread and delivers the rows on the main thread to showHistory,
 * which replaces dataList. Each row stores a news item as JSON, which newsOf parses both to draw
 * the row and to reopen the article on a tap. setLongClickDelete enables long-press delete in the
 * base class, and onDeleteRow removes the chosen row from the database by its id.
 */
package com.syletia.view.user.homepage.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.NewsEntity;
import com.syletia.room.AppDatabase;
import com.syletia.room.bean.ReadHistory;
import com.syletia.utils.JsonHelper;
import com.syletia.utils.JumpHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 浏览历史：新闻列表点开过的文章（本地库 read_history，每行是新闻的 JSON），新的在前。
 * 点击再次打开，长按删除这一条。
 */
public class ReadHistoryListActivity extends BaseListActivity<ReadHistory> {

    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // dataList is created before super.onCreate so it already exists during the base setup;
        // showHistory also clears it without a null check.
        dataList = new ArrayList<ReadHistory>();
        super.onCreate(savedInstanceState);
        setLongClickDelete(R.string.user_history_delete_tip, getString(R.string.user_history_empty));
    }

    @Override
    protected void onDeleteRow(ReadHistory history) {
        // Removes the database row matching this entry's id.
        AppDatabase.getInstance().getDB().userDao().delete(history.getId());
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.user_history_title);
    }

    @Override
    protected void onLoadPage(int pageIndex) {
        showState(2, null);
        // The query runs on the io scheduler and its result is observed on the main thread,
        // because showHistory updates views. Any error shows state 0.
        AppDatabase.getInstance().getDB().userDao().getReadList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReadHistory>>() {
                    @Override
                    public void accept(List<ReadHistory> list) {
                        showHistory(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showState(0, null);
                    }
                });
    }

    /**
     * Each load replaces the whole list, and a null result counts as empty.
     */
    private void showHistory(List<ReadHistory> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        if (adapter == null) {
            adapter = new HistoryAdapter();
            refreshListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (dataList.isEmpty()) {
            showState(1, getString(R.string.user_history_empty));
        } else {
            showState(3, null);
        }
    }

    /**
     * Returns null when the stored JSON cannot be parsed; the adapter then shows empty text for
     * that row.
     */
    private static NewsEntity newsOf(ReadHistory history) {
        try {
            return JsonHelper.getInstance().toObject(history.getHistory(), NewsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReadHistory history = itemAt(position);
        if (history != null) {
            JumpHelper.jumpToNewsDetailActivity(this, newsOf(history));
        }
    }

    private class HistoryAdapter extends BaseListAdapter<ReadHistory> {
        HistoryAdapter() {
            super(ReadHistoryListActivity.this, dataList);
        }

        @Override
        public long getItemId(int position) {
            return dataList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);
            }
            // The JSON is parsed again each time a row is bound.
            NewsEntity news = newsOf(dataList.get(position));
            ((TextView) convertView.findViewById(R.id.user_item_title)).setText(news == null ? "" : news.getTitle());
            ((TextView) convertView.findViewById(R.id.user_item_desc)).setText(news == null ? "" : news.getTimeAgo());
            return convertView;
        }
    }
}
