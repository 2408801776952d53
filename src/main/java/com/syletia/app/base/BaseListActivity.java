/*
 * Paged list screen on a pull-to-refresh list. onCreate finds the views, calls setupViews, then
 * loads page 1. A pull-down refresh resets page to 1 and reloads, while reaching the last row
 * increments page and loads again unless a refresh is running. Subclasses report results through
 * showState, which switches the overlay between loading, empty and content and ends the pull
 * animation.
 */
package com.syletia.app.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.pulltorefresh.PullToRefreshView;
import com.app.utils.swipemenulistview.SwipeMenuListView;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.callback.HttpCallback;
import com.syletia.customview.LoadView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 分页列表页：下拉刷新第一页，上拉或看到最后一行时加载下一页（page 从 1 起）；
 * 子类在 setupViews 里补充视图，在 loadData 里请求并把结果加入 dataList、交给 adapter
 */
public abstract class BaseListActivity<T> extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnRefreshListener<ListView> {

    /**
     * Root pull-to-refresh list; after onCreate, refreshListView and listView point into it.
     */
    protected PullToRefreshListView pullToRefresh;
    /** 同 pullToRefresh */
    protected PullToRefreshListView refreshListView;
    /** pullToRefresh 里的列表，可侧滑出菜单 */
    protected SwipeMenuListView listView;
    /** 加载中、出错和空列表时盖在列表上 */
    protected LoadView emptyView;
    protected List<T> dataList;
    protected BaseAdapter adapter;
    /**
     * Page to request next; it is reset to 1 on a refresh or an error-page retry.
     */
    protected int page = 1;
    /** loadList 要请求的页（page） */
    protected int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list_b);
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.base_list_listview);
        refreshListView = pullToRefresh;
        // The layout's inner list has to be a SwipeMenuListView, or this cast fails.
        listView = (SwipeMenuListView) pullToRefresh.getRefreshableView();
        emptyView = (LoadView) findViewById(R.id.base_list_load_view);
        setupViews();
        // setupViews runs first so the listeners and title are in place before the first request.
        loadData(true);
    }

    /**
     * 视图和监听，最后调 setupTitle；子类覆盖时先调 super
     */
    protected void setupViews() {
        // BOTH enables pulling at either end of the list.
        pullToRefresh.setMode(PullToRefreshView.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(this);
        // Reaching the last row also loads the next page, so a page can be requested without a
        // pull.
        pullToRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        listView.setOnItemClickListener(this);
        emptyView.setErrorPageClickListener(this);
        setupTitle();
    }

    /**
     * 标题，子类覆盖时先调 super
     */
    protected void setupTitle() {
    }

    /**
     * 请求 page 页；isRefresh 为 true 时是第一页，结果替换 dataList。默认交给 loadList
     */
    protected void loadData(boolean isRefresh) {
        // currentPage is set here, so a subclass that reads it in loadList sees the page being
        // fetched.
        currentPage = page;
        loadList(isRefresh);
    }

    protected void loadList(boolean isRefresh) {
    }

    /** 同 requestData */
    protected void requestList(String url, Type type, Map<String, String> params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    protected void requestListData(String url, Type type, Map<String, String> params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    protected void loadMore() {
        // Skipped while the list is refreshing, so a last-row event cannot start a page load
        // during a refresh.
        if (!pullToRefresh.isRefreshing()) {
            page++;
            loadData(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshView<ListView> refreshView) {
        // Every refresh callback starts again from page 1.
        page = 1;
        loadData(true);
    }

    /**
     * 不再需要加载下一页时（如列表只从缓存下拉）去掉监听，子类覆盖时先调 super
     */
    public void releaseListener() {
        // Only the refresh listener is cleared; the last-item listener set in setupViews stays.
        pullToRefresh.setOnRefreshListener((PullToRefreshView.OnRefreshListener<ListView>) null);
    }

    @Override
    public void onClick(View v) {
        // 出错页点击重新加载第一页
        if (v.getId() == R.id.error_page && (dataList == null || dataList.isEmpty())) {
            // The retry works only while the list has no data; with rows shown, taps on the error
            // page do nothing.
            page = 1;
            loadData(true);
        }
    }

    /**
     * @param state   0 网络错误 1 数据错误 2 加载中 3 加载完成 4 空列表
     * @param message 空列表或出错时显示在页面上，列表有数据时以提示显示；为 null 时不提示
     */
    protected void showState(int state, String message) {
        showState(state, R.drawable.utilviews_load_error_icon, message);
    }

    protected void showState(int state, int icon, String message) {
        showState(state, icon, message, null, null);
    }

    /** 同 showState */
    protected void showStateWithIcon(int state, int icon, String message) {
        showState(state, icon, message);
    }

    /**
     * 空列表时页面另有一行 desc 和按钮 empty_text_go（文字 goText），点击交给 emptyView.setEmptyGoClickListener 设的监听
     */
    protected void showState(int state, int icon, String message, String desc, String goText) {
        // A null dataList counts as empty, so subclasses should fill dataList before reporting
        // state 3.
        boolean empty = dataList == null || dataList.isEmpty();
        // Loading (state 2) shows the overlay only over an empty list and leaves the pull
        // animation running.
        if (state == 2) {
            if (empty) {
                emptyView.showLoadPage();
            }
            return;
        }
        // Every other state ends the pull animation.
        pullToRefresh.onRefreshComplete();
        // Loaded with data hides the overlay. Any state with an empty list shows the empty page,
        // using a default text when message is empty, and returns without a toast. For example,
        // state 0 with rows still listed leaves the overlay alone and only shows the message as a
        // toast.
        if (state == 3 && !empty) {
            emptyView.showSuccess();
        } else if (empty) {
            emptyView.showEmptyPage(icon, TextUtils.isEmpty(message) ? getString(R.string.base_list_empty) : message, desc, goText);
            return;
        }
        // Reached only when the list has rows, so an error on a later page appears as a toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
