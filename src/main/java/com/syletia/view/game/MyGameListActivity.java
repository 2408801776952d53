/*
 * Lists the games the download manager knows about and lets each be resumed, installed or opened
 * through the manager's dialog. The list is rebuilt from the manager on every resume and every
 * pull to refresh, while the adapter, registered as a download listener for the activity's
 * lifetime, relabels visible rows as downloads progress.
 */
package com.syletia.view.game;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;
import com.syletia.utils.download.GameDialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的游戏：下载过的游戏和各自的下载状态，可继续下载、安装或打开；下拉刷新状态
 */
public class MyGameListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;
    private View emptyView;
    private GameRankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_game_list);
        setTitleText("我的游戏");
        listView = (PullToRefreshListView) findViewById(R.id.my_game_listview);
        emptyView = findViewById(R.id.my_game_empty);
        adapter = new GameRankAdapter(this, false);
        // The adapter needs the list to find rows by tag when download events arrive.
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header rows in the position, so they are
                // subtracted; the range check ignores taps on headers or footers.
                int pos = position - listView.getRefreshableView().getHeaderViewsCount();
                if (pos >= 0 && pos < adapter.getCount()) {
                    GameDialogManager.getManager().showDialog(MyGameListActivity.this, (GameList) adapter.getItem(pos));
                }
            }
        });
        GameDialogManager.getManager().addListener(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameDialogManager.getManager().addGoldForFixApp();
        showList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameDialogManager.getManager().removeListener(adapter);
    }

    private void showList() {
        List<GameList> games = new ArrayList<GameList>();
        for (AppDownloadInfo info : GameDialogManager.getManager().getDownloadList()) {
            // Download records without attached game data are skipped.
            if (info.getGameList() != null) {
                games.add(info.getGameList());
            }
        }
        // clearDatas already notifies, but addNewDatas does not, hence the second notify below.
        adapter.clearDatas();
        adapter.addNewDatas(games);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
        // Called on every rebuild; it ends the refreshing state when a pull started it.
        listView.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        showList();
    }
}
