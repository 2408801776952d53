/*
 * Shows the list of boards, fetched from the server with a local database copy as fallback.
 * loadData posts to ApiUrls.boardCountUrl; a non-empty reply replaces the stored copy and fills
 * the list, while a network error or empty reply reads the stored copy through loadLocalData
 * instead. updateListView merges rows into dataList and publishes that list through the static
 * cachedList. Only pull-down refresh reloads, since pull-up and last-item loading do nothing.
 */
package com.syletia.view.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syletia.adapter.BoardListAdapter;
import com.syletia.app.R;
import com.syletia.config.ApiUrls;
import com.syletia.base.BaseListFragment;
import com.syletia.bean.BoardListBean;
import com.syletia.bean.CircleList;
import com.syletia.db.DataCallback;
import com.syletia.callback.HttpCallback;
import com.syletia.view.circle.activity.CircleActivity;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseListFragment<BoardListBean> {
    /**
     * Static, so it outlives this fragment; after each update it is the same list object as
     * dataList, so readers see later changes too.
     */
    public static List<BoardListBean> cachedList;
    /**
     * Created on first use by initDb and shared by the save and load paths.
     */
    private DataCallback<BoardListBean> dbManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void loadData(final boolean refresh) {
        showState(2, null);
        // The request carries no parameters.
        RequestParams param = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.boardCountUrl, param, new HttpCallback() {
            @Override
            public void onError(HttpException e, String s) {
                loadLocalData(refresh);
            }

            @Override
            public void onSuccess(String result) {
                CircleList entity = null;
                try {
                    entity = JSONObject.parseObject(result, CircleList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unparseable reply shows state 1 with a message and does not fall back to
                // local data; a parsed but empty reply does fall back.
                if (entity == null) {
                    showState(1, "服务器错误");
                } else {
                    if (entity.getData() != null && entity.getData().size() != 0) {
                        // Saved before display, so the stored copy always matches the last
                        // non-empty server reply.
                        saveCircleList(entity.getData());
                        updateListView(refresh, entity.getData());
                    } else {
                        loadLocalData(refresh);
                    }
                }
                listView.onRefreshComplete();
            }
        });
    }

    private void loadLocalData(final boolean refresh) {
        initDb();
        // The argument is page - 1, so after a pull-down sets page to 1 the database is asked for
        // index 0.
        dbManager.findData(page - 1, new DataCallback.FindCallback<BoardListBean>() {
            @Override
            public void onSuccess(List<BoardListBean> list) {
                if (list == null || list.size() == 0) {
                    // With nothing stored and nothing on screen, the state depends on refresh: a
                    // refresh shows state 0 and a first load shows state 3. Each case uses the
                    // same network message.
                    if (dataList == null || dataList.size() == 0) {
                        if (refresh) {
                            showState(0, activity.getResources().getString(R.string.advertorialdetailsactivity_network));
                        } else {
                            showState(3, activity.getResources().getString(R.string.advertorialdetailsactivity_network));
                        }
                    } else {
                        showState(3, activity.getResources().getString(R.string.advertorialdetailsactivity_network));
                    }
                } else {
                    showState(3, activity.getResources().getString(R.string.advertorialdetailsactivity_network));
                    updateListView(refresh, list);
                }
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * On refresh the old rows are cleared and then replaced; otherwise new rows are added after
     * them. The first call creates the adapter on dataList, and later calls only notify it.
     */
    private void updateListView(boolean refresh, List<BoardListBean> beanList) {
        if (dataList == null) {
            dataList = new ArrayList<BoardListBean>();
        }
        if (refresh) {
            dataList.clear();
        }
        dataList.addAll(beanList);
        cachedList = dataList;
        if (adapter == null) {
            adapter = new BoardListAdapter(dataList, activity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void saveCircleList(List<BoardListBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            // An empty list returns before deleting, so a stored copy is never wiped without a
            // replacement.
            return;
        } else {
            initDb();
            // Delete then save, so the table holds exactly the latest list rather than a merge.
            dbManager.deleteData();
            dbManager.saveData(dataList);
        }
    }

    private void initDb() {
        if (dbManager == null) {
            dbManager = new DataCallback<BoardListBean>(BoardListBean.class);
            // The ordering and the 2000-row limit are set only when the manager is first created.
            dbManager.setOrderByTime(true);
            dbManager.setOrderByDes(false);
            dbManager.setLimit(2000);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Stores the first visible row once scrolling stops, in the base class field
            // lastVisiblePosition.
            lastVisiblePosition = listView.getRefreshableView()
                    .getFirstVisiblePosition();
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page to 1 makes a database fallback read index 0.
        page = 1;
        loadData(true);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (dataList != null && dataList.size() != 0 && activity != null) {
            BoardListBean dataEntity = null;
            try {
                // The list positions are offset by one; an out-of-range index, e.g. position 0
                // giving -1, throws, is caught, and leads to the tip below.
                dataEntity = dataList.get(i - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dataEntity == null) {
                tipText.setText("数据异常,暂时无法打开");
                tipLayout.setVisibility(View.VISIBLE);
                // The error tip is hidden again 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipLayout.setVisibility(View.GONE);
                    }
                }, 2000);
                return;
            }
            Intent intent = new Intent(activity, CircleActivity.class);
            // The whole bean is passed to CircleActivity as the "dataEntity" extra.
            intent.putExtra("dataEntity", dataEntity);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void setListViewOnLastItemVisibleListener() {
        // Clearing the listener means reaching the last row starts no further load.
        listView.setOnLastItemVisibleListener(null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
