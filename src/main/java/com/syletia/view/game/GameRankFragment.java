/*
 * Shows a ranked game list from the server's Game/rankingList action, one page at a time, filtered
 * by a type number. BaseListFragment calls requestData, and the callback passes the reply to
 * handleResponse, which parses it with fastjson, clears the adapter on page 1, copies download
 * state onto the games and appends them. The adapter is registered with GameDialogManager when
 * created and removed in onDestroy, and tapping a row opens that game's detail screen.
 */
package com.syletia.view.game;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.base.BaseListFragment;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;
import com.syletia.bean.GameListBase;
import com.syletia.bean.GameListBean;
import com.syletia.callback.HttpCallback;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.util.List;

public class GameRankFragment extends BaseListFragment<GameList> {

    private GameRankAdapter adapter;
    private ApiParams requestParams;
    private HttpManager httpHelper;
    private GameListBean rankData;
    private GameList selectedGame;

    /**
     * Sent as the type field, default 1; it is read at each request, so set it before the request
     * that should use it.
     */
    private int dataType = 1;

    private final HttpCallback requestCallback = new HttpCallback() {

        @Override
        public void onError(HttpException error, String msg) {
            // 数据为空，展示无网络
            if (rankData == null) {
                // Nothing loaded: full no-network page; otherwise the list stays and only a toast
                // shows.
                loadView.showErrorPage(activity.getString(R.string.newsfragment_nonetwork));
            } else {
                showState(4, "");
            }
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(String response) {

            LogUtils.e("牛牛12354679",response);
            handleResponse(response);
        }
    };

    @Override
    protected void requestData(boolean isRefresh) {
        requestParams = new ApiParams();
        requestParams.addBodyParameter("controller", "Game");
        requestParams.addBodyParameter("action", "rankingList");
        requestParams.addBodyParameter("apiVersion", "v1");
        // Page and type are sent as strings.
        requestParams.addBodyParameter("page", "" + page);
        requestParams.addBodyParameter("type", "" + dataType);
        if (httpHelper == null) {
            httpHelper = new HttpManager();
        }
        // The loading page shows only while nothing has been loaded.
        if (rankData == null) {
            showState(2, "");
        }
        if (isRefresh) {
            httpHelper.postByVolley(activity, requestParams, requestCallback);
        } else {
            httpHelper.postByVolley(activity, requestParams, requestCallback);
        }
    }

    private void handleResponse(String response) {
        GameListBase rankEntity = null;
        try {
            // A parse failure is caught and leaves rankEntity null, which takes the error branch
            // below.
            rankEntity = JSONObject.parseObject(response, GameListBase.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With nothing loaded, an unreadable response or one without data gives the full error
        // page. Otherwise a toast keeps the current list.
        if (rankEntity == null || rankEntity.getData() == null) {
            if (rankData == null) {
                loadView.showErrorPage(activity.getString(R.string.newsfragment_nonetwork));
            } else {
                ToastUtils.makeText("服务器繁忙");
            }
            // Clears the inherited load-more flag so another page can be requested.
            loadingMore = false;
            listView.onRefreshComplete();
        } else {
            // error 1 with nothing loaded gives the bare error page, otherwise the server message
            // as a toast.
            if (1 == rankEntity.error) {
                if (rankData == null) {
                    loadView.showErrorPage();
                } else {
                    ToastUtils.makeText(rankEntity.msg);
                }
                loadingMore = false;
                listView.onRefreshComplete();
                return;
            }
            rankData = rankEntity.getData();
            if (rankData == null) {
                showState(1, "");
            } else {
                List<GameList> dataList = rankData.getItems();
                rankData.getPicList();
                // Page 1 replaces the rows; later pages append.
                if (adapter != null && page == 1) {
                    adapter.clearDatas();
                }
                showState(3, "");
                // Download state is copied before the rows reach the adapter.
                updateDownloadStates(dataList);
                if (dataList != null && dataList.size() > 0) {
                    if (adapter == null) {
                        adapter = new GameRankAdapter(activity, true);
                        adapter.setListView(listView);
                        adapter.addNewDatas(dataList);
                        listView.setAdapter(adapter);
                        GameDialogManager.getManager().addListener(adapter);
                    } else {
                        adapter.addNewDatas(dataList);
                        adapter.notifyDataSetChanged();
                    }
                }
                listView.onRefreshComplete();
            }
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GameDialogManager.getManager().removeListener(adapter);
    }

    /**
     * Looks up each game's tracked download by its download URL, copies that download's state and
     * progress onto the game and links the download info back to it; games without a tracked
     * download are unchanged.
     */
    private void updateDownloadStates(List<GameList> dataList) {
        if (dataList == null) {
            return;
        }
        for (GameList game : dataList) {
            AppDownloadInfo downloadInfo = GameDialogManager.getManager().getDownLoadInfo(game.getDownloadUrl());
            if (downloadInfo != null) {
                game.setState(downloadInfo.getState());
                game.setLoadProgress(downloadInfo.getLoadProgress());
                downloadInfo.setGameList(game);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One header row precedes the adapter rows, so position 1 opens item 0, and a tap on the
        // header clamps to item 0.
        int pos = position - 1;
        if (pos < 0) {
            pos = 0;
        }
        selectedGame = (GameList) adapter.getItem(pos);
        openGameDetail(selectedGame);
    }

    private void openGameDetail(GameList selectedGame) {
        Intent intent = new Intent(activity, GameDetailsActivity.class);
        intent.putExtra("game", selectedGame);
        // 602 is the request code the result comes back with.
        startActivityForResult(intent, 602);

    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

}
