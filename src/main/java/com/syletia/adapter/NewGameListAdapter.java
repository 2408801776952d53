package com.syletia.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.download.AppDownloadListener;
import com.syletia.view.game.GameRankAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中心列表（Game/index）：每条资讯带一个游戏，行同游戏排行的行（不显示名次）；
 * 没有游戏的条目只显示标题和摘要
 */
public class NewGameListAdapter extends AppBaseAdapter<NewsEntity> implements AppDownloadListener {

    private PullToRefreshListView listView;

    public NewGameListAdapter(Activity activity) {
        super(activity);
        this.list = new ArrayList<NewsEntity>();
    }

    public void addNewDatas(List<NewsEntity> entities) {
        if (entities != null) {
            list.addAll(entities);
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_rank, parent, false);
        }
        NewsEntity entity = list.get(position);
        GameList game = entity.getGameList();
        View download = convertView.findViewById(R.id.game_item_download);
        if (game != null) {
            download.setVisibility(View.VISIBLE);
            GameRankAdapter.bindGame(convertView, game, null);
            if (TextUtils.isEmpty(game.getName()) && !TextUtils.isEmpty(entity.getTitle())) {
                ((TextView) convertView.findViewById(R.id.game_item_name)).setText(entity.getTitle());
            }
        } else {
            GameList plain = new GameList();
            plain.setName(entity.getTitle());
            plain.setMsg(entity.getNewsAbstract());
            if (entity.getPicList() != null && !entity.getPicList().isEmpty()) {
                plain.setIconUrl(entity.getPicList().get(0));
            }
            GameRankAdapter.bindGame(convertView, plain, null);
            convertView.setTag(null);
            download.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onStart(AppDownloadInfo info) {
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
