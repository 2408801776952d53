/*
 * Base adapter for game lists that reuse the item_game_rank row: it owns the data list, inflates
 * or recycles rows and leaves filling them to bindRow. As a download listener it forwards each
 * event to GameRankAdapter.updateRow, which needs the list given through setListView.
 */
package com.syletia.view.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.utils.download.AppDownloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为 item_game_rank 的游戏列表（游戏排行、游戏中心）：分页追加数据，
 * 下载进度按行的 tag（下载地址）刷新到 listView 里对应的行，子类只需填行
 */
public abstract class GameRowAdapter<T> extends AppBaseAdapter<T> implements AppDownloadListener {

    private PullToRefreshListView listView;

    public GameRowAdapter(Context context) {
        super(context);
        // The inherited list is created here, so the data methods work before any data arrives.
        this.list = new ArrayList<T>();
    }

    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged afterwards; a null
     * page is ignored.
     */
    public void addNewDatas(List<T> datas) {
        if (datas != null) {
            list.addAll(datas);
        }
    }

    public void clearDatas() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come from the same layout, so only a null view needs inflating.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_rank, parent, false);
        }
        bindRow(convertView, position);
        return convertView;
    }

    /**
     * 把第 position 条数据填进行
     */
    protected abstract void bindRow(View row, int position);

    @Override
    public void onStart(AppDownloadInfo info) {
        // Until setListView is called the list is null and updateRow returns without doing
        // anything.
        GameRankAdapter.updateRow(listView, info);
    }

    @Override
    public void onLoading(double progress, AppDownloadInfo info) {
        GameRankAdapter.updateRow(listView, info);
    }

    @Override
    public void onSuccess(AppDownloadInfo info) {
        GameRankAdapter.updateRow(listView, info);
    }

    @Override
    public void onError(AppDownloadInfo info) {
        GameRankAdapter.updateRow(listView, info);
    }

    @Override
    public void onCancle(AppDownloadInfo info) {
        GameRankAdapter.updateRow(listView, info);
    }
}
