package com.syletia.view.user.homepage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.NewsEntity;
import com.syletia.room.AppDatabase;
import com.syletia.room.bean.ReadHistory;
import com.syletia.utils.JsonHelper;
import com.syletia.utils.JumpHelper;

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
        super.onCreate(savedInstanceState);
        ((ListView) refreshListView.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ReadHistory history = itemAt(position);
                if (history == null) {
                    return false;
                }
                new AlertDialog.Builder(ReadHistoryListActivity.this)
                        .setMessage(R.string.user_history_delete_tip)
                        .setPositiveButton(R.string.user_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppDatabase.getInstance().getDB().userDao().delete(history.getId());
                                dataList.remove(history);
                                adapter.notifyDataSetChanged();
                                if (dataList.isEmpty()) {
                                    showState(1, getString(R.string.user_history_empty));
                                }
                            }
                        })
                        .setNegativeButton(R.string.user_cancel, null)
                        .show();
                return true;
            }
        });
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.user_history_title);
    }

    @Override
    protected void onLoadPage(int pageIndex) {
        showState(2, null);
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

    private void showHistory(List<ReadHistory> list) {
        dataList = list;
        if (adapter == null) {
            adapter = new HistoryAdapter();
            refreshListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (dataList == null || dataList.isEmpty()) {
            showState(1, getString(R.string.user_history_empty));
        } else {
            showState(3, null);
        }
    }

    private ReadHistory itemAt(int position) {
        int index = position - ((ListView) refreshListView.getRefreshableView()).getHeaderViewsCount();
        if (dataList == null || index < 0 || index >= dataList.size()) {
            return null;
        }
        return dataList.get(index);
    }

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

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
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
            NewsEntity news = newsOf(dataList.get(position));
            ((TextView) convertView.findViewById(R.id.user_item_title)).setText(news == null ? "" : news.getTitle());
            ((TextView) convertView.findViewById(R.id.user_item_desc)).setText(news == null ? "" : news.getTimeAgo());
            return convertView;
        }
    }
}
