package com.syletia.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syletia.app.R;
import com.syletia.customview.LoadView;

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
    protected int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        refreshListView = (PullToRefreshListView) findViewById(R.id.base_list_listview);
        listView = refreshListView;
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(this);
        loadView = (LoadView) findViewById(R.id.base_list_load_view);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                loadData();
            }
        });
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
            case 4:
                showTip(TextUtils.isEmpty(message) ? getString(R.string.base_list_error) : message);
                refreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    private void showTip(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
