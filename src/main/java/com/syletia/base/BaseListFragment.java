/*
 * Drives a pull-to-refresh list page. onCreateView inflates the layout once and wires the list's
 * refresh, click, scroll and last-item callbacks to this fragment, and onActivityCreated starts
 * the first load. Pull-down and a tap on the error page reset both page counters and reload page
 * one. Pull-up and reaching the last item advance both counters and load the next page, and
 * loadingMore keeps that from overlapping. Subclasses report each result through showState, which
 * switches the LoadView, ends the refresh animation and clears loadingMore.
 */
package com.syletia.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syletia.app.R;
import com.syletia.customview.LoadView;
import com.syletia.utils.http.HttpManager;

import java.util.List;

/**
 * 下拉刷新列表页面的Fragment基类。
 * The view is built once and kept; the first load starts in onActivityCreated. Subclasses load
 * in loadData(isRefresh) or requestData(isRefresh), which loadData calls by default; page and
 * currentPage both start at 1 and count up on load-more.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Set in onAttach. showState reads string resources through it, so showState needs the
     * fragment to be attached.
     */
    protected Activity hostActivity;
    protected List<T> dataList;
    protected BaseAdapter adapter;
    protected PullToRefreshListView refreshListView;
    /** The same view as refreshListView. */
    protected PullToRefreshListView listView;
    protected LoadView loadView;
    /** The same view as loadView. */
    protected LoadView stateView;
    protected ViewGroup contentLayout;
    protected View tipLayout;
    protected TextView tipText;
    /** The same views as tipLayout and tipText. */
    protected View messageLayout;
    protected TextView messageText;
    protected View topMsgView;
    protected HttpManager httpUtils;
    protected HttpManager httpClient;
    /**
     * Both counters are 1-based and always move together: flushData resets them and
     * onPullUpToRefresh increments them.
     */
    protected int page = 1;
    protected int currentPage = 1;
    protected int lastVisiblePosition;

    /**
     * Cached so later onCreateView calls return the same view and keep the list state.
     */
    private View rootView;
    /**
     * Makes the first load run once per fragment instance, even when onActivityCreated runs again
     * after the view is recreated.
     */
    private boolean dataRequested;
    /**
     * Set by onPullUpToRefresh and cleared by showState for every state except 2. While it is
     * true, further pull-ups and last-item events are ignored.
     */
    protected boolean loadingMore;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpUtils = netUtils;
        httpClient = netUtils;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for the new one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.base_list_fragment, container, false);
        contentLayout = (ViewGroup) rootView.findViewById(R.id.base_list_content);
        topMsgView = rootView.findViewById(R.id.base_list_top_msg);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.base_list_listview);
        listView = refreshListView;
        loadView = (LoadView) rootView.findViewById(R.id.base_list_load_view);
        stateView = loadView;
        tipLayout = rootView.findViewById(R.id.base_list_tip);
        tipText = (TextView) rootView.findViewById(R.id.base_list_tip_text);
        messageLayout = tipLayout;
        messageText = tipText;
        // BOTH enables both gestures: pulling down calls onPullDownToRefresh and pulling up calls
        // onPullUpToRefresh.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnScrollListener(this);
        // Tapping the error page reloads from page one.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flushData();
            }
        });
        // Reaching the last row takes the same next-page path as a pull-up.
        setListViewOnLastItemVisibleListener();
        // Runs after every base view has been found, so subclasses can use those views. It runs
        // only when the view is first built, not when the cached view is reused.
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!dataRequested) {
            dataRequested = true;
            loadData(true);
        }
    }

    /**
     * 子类在此补充控件
     */
    public void initView() {
    }

    /**
     * 加载数据
     *
     * @param isRefresh true为刷新第一页，false为加载下一页
     */
    protected void loadData(boolean isRefresh) {
        // Default path. A subclass can override either this method or requestData.
        requestData(isRefresh);
    }

    protected void requestData(boolean isRefresh) {
    }

    /**
     * 刷新：回到第一页重新加载
     */
    public void flushData() {
        // Both counters go back to 1 before the request, so the load asks for the first page.
        page = 1;
        currentPage = 1;
        loadData(true);
    }

    /**
     * 换一批：回到列表顶部并刷新
     */
    public void exchangeData() {
        if (refreshListView != null) {
            // Scrolls the inner ListView to its first row before reloading.
            refreshListView.getRefreshableView().setSelection(0);
        }
        flushData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        flushData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: if the last row becomes visible twice before the first response arrives, page
        // goes from 1 to 2 only once, not to 3.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        page++;
        currentPage++;
        loadData(false);
    }

    /**
     * 滑到最后一条时加载下一页
     */
    public void setListViewOnLastItemVisibleListener() {
        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Passes refreshListView as the refresh view, just as the pull-up gesture would.
                onPullUpToRefresh(refreshListView);
            }
        });
    }

    /**
     * 不再在最后一条时自动加载
     */
    protected void setLastItemGone() {
        // With the listener removed, reaching the end no longer loads more; pull-up still does.
        refreshListView.setOnLastItemVisibleListener(null);
    }

    /**
     * 显示列表上方的消息栏
     */
    protected void setTopMsgViewVisible() {
        topMsgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 使用默认提示文字的状态控制
     */
    protected void showStateDefault(int state) {
        showState(state, null);
    }

    /**
     * 状态控制。The state page changes only while the list is empty; with items present a
     * non-empty message shows in the tip bar for a second.
     *
     * @param state   0 错误  1 空  2 加载 3 成功 4 无网络
     * @param message 提示信息
     */
    protected void showState(int state, String message) {
        // A null list counts as empty, so the state pages show before any data has been set.
        boolean empty = dataList == null || dataList.size() == 0;
        // Any result other than "loading" ends a load-more, which lets the next pull-up go
        // through.
        if (state != 2) {
            loadingMore = false;
        }
        switch (state) {
            case 0:
                if (empty) {
                    // Falls back to the default error text when message is empty. The message is
                    // then cleared so the tip bar does not show the same text again.
                    loadView.showErrorPage(TextUtils.isEmpty(message) ? hostActivity.getString(R.string.base_list_error) : message);
                    message = null;
                }
                // Hides the pull header or footer, whichever is showing.
                refreshListView.onRefreshComplete();
                break;
            case 1:
                if (empty) {
                    loadView.showErrorPage(TextUtils.isEmpty(message) ? hostActivity.getString(R.string.base_list_empty) : message);
                    message = null;
                }
                refreshListView.onRefreshComplete();
                break;
            case 2:
                if (empty) {
                    loadView.showLoadPage();
                }
                // The loading state never shows the tip bar.
                message = null;
                break;
            case 3:
                // Shows the content even when the list is empty.
                loadView.showSuccess();
                refreshListView.onRefreshComplete();
                break;
            case 4:
                // No-network leaves the page as it is and always shows a tip, falling back to the
                // error text.
                if (TextUtils.isEmpty(message)) {
                    message = hostActivity.getString(R.string.base_list_error);
                }
                refreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
        // Example: state 0 with items present and message "timeout" leaves the list visible, and
        // the tip bar shows "timeout" for 1000 ms.
        if (!TextUtils.isEmpty(message)) {
            tipText.setText(message);
            tipLayout.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's Looper. Since showState also touches
            // views, it must be called on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipLayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }
}
