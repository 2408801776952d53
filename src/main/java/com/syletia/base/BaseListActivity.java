/*
 * Base for list screens with a title bar, a pull-to-refresh list that pages both ways, and a
 * LoadView for loading, error and empty pages. A subclass names the page in initPageName and
 * fetches a page in onLoadPage. Pulling down restarts at page 0, and pulling up moves pageIndex
 * forward first. showPageResponse merges a returned page, steps pageIndex back on failure or an
 * empty page, and picks the state. WholeListCallback instead serves lists loaded in a single
 * request.
 */
package com.syletia.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.callback.HttpCallback;
import com.syletia.customview.LoadView;
import com.syletia.view.shop.manager.ShopListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题栏和下拉刷新列表的Activity基类。
 * Loading goes loadData() -> loadData(what) -> loadPage(pageIndex) -> onLoadPage(pageIndex); a
 * subclass overrides the step it needs. what is BaseActivity's INIT/REFLUSH/ADD code.
 */
public abstract class BaseListActivity<T> extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    protected PullToRefreshListView refreshListView;
    /** The same view as refreshListView. */
    protected PullToRefreshListView listView;
    protected LoadView loadView;
    protected List<T> dataList;
    /**
     * Zero-based index of the page last asked for. Pull-up raises it before loading, and backPage
     * lowers it again when that page fails or comes back empty.
     */
    protected int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        refreshListView = (PullToRefreshListView) findViewById(R.id.base_list_listview);
        listView = refreshListView;
        // BOTH enables pull-down refresh and pull-up paging; WholeListCallback narrows this to
        // pull-down only.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(this);
        loadView = (LoadView) findViewById(R.id.base_list_load_view);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error page restarts at the first page.
                pageIndex = 0;
                loadData();
            }
        });
        // Must run before setTitleText so that mPageName is already set when it becomes the title.
        initPageName();
        setTitleText(mPageName);
        loadData();
    }

    /**
     * 设置页面名称mPageName，用作标题
     */
    protected void initPageName() {
    }

    protected void loadData() {
        loadData(INIT_NET_DATA);
    }

    protected void loadData(int what) {
        // The base version passes on only the current pageIndex; an override can branch on what.
        loadPage(pageIndex);
    }

    protected void loadPage(int pageIndex) {
        onLoadPage(pageIndex);
    }

    protected void onLoadPage(int pageIndex) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 0;
        loadData(REFLUSH_NET_DATA);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before loading so that loadPage asks for the next page; a failed or empty result
        // undoes this in backPage.
        pageIndex++;
        loadData(ADD_NET_DATA);
    }

    /**
     * 列表中按钮等控件的点击
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 状态控制
     *
     * @param state   0 错误  1 空  2 加载 3 成功 4 无网络
     * @param message 提示信息，为空时用默认文字
     */
    protected void showState(int state, String message) {
        // Whether the list is empty decides between a full-page error or empty view and a short
        // toast.
        boolean empty = dataList == null || dataList.size() == 0;
        switch (state) {
            case 0:
                if (empty) {
                    loadView.showErrorPage(TextUtils.isEmpty(message) ? getString(R.string.base_list_error) : message);
                } else {
                    showTip(message);
                }
                refreshListView.onRefreshComplete();
                break;
            case 1:
                if (empty) {
                    loadView.showErrorPage(TextUtils.isEmpty(message) ? getString(R.string.base_list_empty) : message);
                } else {
                    showTip(message);
                }
                refreshListView.onRefreshComplete();
                break;
            // The refresh animation keeps running while loading, and the loading page appears only
            // over an empty list.
            case 2:
                if (empty) {
                    loadView.showLoadPage();
                }
                break;
            case 3:
                loadView.showSuccess();
                showTip(message);
                refreshListView.onRefreshComplete();
                break;
            // A missing connection never replaces the list page; it only shows a toast.
            case 4:
                showTip(TextUtils.isEmpty(message) ? getString(R.string.base_list_error) : message);
                refreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 分页接口返回一页：出错时退回页码并显示错误；否则第一页先清空 list，加入这一页，调 onPageAdded 刷新列表，
     * 再显示空（emptyState、emptyMessage）、没有更多或成功。
     */
    protected <E> void showPageResponse(int pageIndex, ShopListResponse<E> response, List<E> list,
                                        int emptyState, String emptyMessage) {
        // On success, response.data must be non-null, because it is added to list directly.
        if (response == null || response.error != 0) {
            onPageFailed(pageIndex, response == null ? null : response.msg);
            return;
        }
        if (pageIndex == 0) {
            list.clear();
        }
        list.addAll(response.data);
        onPageAdded();
        // Emptiness is judged on dataList, not on list. For example, say pageIndex is 2 after a
        // pull-up, the page data is empty and dataList holds 40 rows. backPage lowers pageIndex to
        // 1, and the no-more toast shows.
        if (dataList.isEmpty()) {
            showState(emptyState, emptyMessage);
        } else if (response.data.isEmpty()) {
            backPage(pageIndex);
            showState(3, getString(R.string.shop_no_more));
        } else {
            showState(3, null);
        }
    }

    /**
     * showPageResponse 加入一页后调用，子类在这里刷新适配器
     */
    protected void onPageAdded() {
    }

    /**
     * 一页加载失败：退回页码并显示错误
     */
    protected void onPageFailed(int failedPage, String message) {
        backPage(failedPage);
        showState(0, message);
    }

    /**
     * 加载更多失败或没有更多时回到上一页
     */
    private void backPage(int failedPage) {
        // Steps back only if pageIndex still equals the failed page, so a pull-down that reset it
        // to 0 in the meantime is kept. Page 0 is never stepped back, so pageIndex stays at or
        // above 0. For example, a failure of page 3 with pageIndex 3 gives 2; with pageIndex 0 it
        // stays 0.
        if (failedPage > 0 && this.pageIndex == failedPage) {
            this.pageIndex--;
        }
    }

    /**
     * 一次给出全部数据、不分页的列表的请求回调。创建时（发请求前）让列表只能下拉刷新并显示加载中；
     * 收到结果后用 parseList 解析出的数据换掉 dataList，交给 createAdapter 的适配器显示；解析不出或请求失败时显示错误。
     */
    protected abstract class WholeListCallback extends HttpCallback {

        public WholeListCallback() {
            // Runs in the outer activity when the callback is created, so the callback must be
            // created after onCreate has set refreshListView. Pull-up paging is turned off because
            // there is only one page.
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            showState(2, null);
        }

        /**
         * 解析出全部数据，解析不了时为 null
         */
        protected abstract List<T> parseList(String result);

        protected abstract ListAdapter createAdapter(List<T> list);

        @Override
        public void onSuccess(String result) {
            List<T> list = parseList(result);
            if (list == null) {
                showState(0, null);
                return;
            }
            // A new list each time, so rows from an earlier result are dropped; the adapter is
            // rebuilt over it.
            dataList = new ArrayList<T>(list);
            refreshListView.setAdapter(createAdapter(dataList));
            showState(dataList.size() == 0 ? 1 : 3, null);
        }

        @Override
        public void onError(HttpException error, String msg) {
            showState(0, null);
        }
    }

    /**
     * 列表第 position 行（去掉表头）的数据，没有时为 null
     */
    protected T itemAt(int position) {
        // Positions include header rows. For example, with one header, position 1 gives index 0,
        // and position 0 gives -1, which returns null.
        int index = position - refreshListView.getRefreshableView().getHeaderViewsCount();
        if (dataList == null || index < 0 || index >= dataList.size()) {
            return null;
        }
        return dataList.get(index);
    }

    /**
     * 长按一行时确认删除（提示 tipRes）：确定后 onDeleteRow 删掉它的存储，再从列表去掉并刷新，删空时显示 emptyMessage
     */
    protected void setLongClickDelete(final int tipRes, final String emptyMessage) {
        refreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final T item = itemAt(position);
                // Returning false leaves a long press on a header row unhandled.
                if (item == null) {
                    return false;
                }
                new AlertDialog.Builder(BaseListActivity.this)
                        .setMessage(tipRes)
                        .setPositiveButton(R.string.user_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Storage is removed before the row. remove(item) drops the first
                                // element equal to item.
                                onDeleteRow(item);
                                dataList.remove(item);
                                notifyListAdapter();
                                if (dataList.isEmpty()) {
                                    showState(1, emptyMessage);
                                }
                            }
                        })
                        .setNegativeButton(R.string.user_cancel, null)
                        .show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * setLongClickDelete 确认后删掉这一条的存储
     */
    protected void onDeleteRow(T item) {
    }

    private void notifyListAdapter() {
        ListAdapter adapter = refreshListView.getRefreshableView().getAdapter();
        // A ListView with header or footer views wraps its adapter, so the inner adapter is
        // unwrapped before notifying. Adapters that are not a BaseAdapter are not notified.
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    private void showTip(String message) {
        // Null or empty messages show nothing, which lets callers pass null when they want no
        // toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
