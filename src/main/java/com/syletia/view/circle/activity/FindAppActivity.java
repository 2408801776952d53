package com.syletia.view.circle.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.adapter.FindListAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.FindListBean;
import com.syletia.bean.FindListData;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;

/**
 * 推荐应用：discover/recommendApp 给出 [{name,img,desc,url}]，点一项用浏览器打开它的下载地址
 */
public class FindAppActivity extends BaseListActivity<FindListData> {

    private FindListAdapter adapter;

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.find_app_title);
    }

    @Override
    protected void onLoadPage(int pageIndex) {
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        showState(2, null);
        ApiParams params = new ApiParams();
        params.addPublicParameter("discover", "recommendApp");
        params.addBodyParameter("apiVersion", "v1");
        new HttpManager().post(params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                FindListBean bean = null;
                try {
                    bean = JSONObject.parseObject(json, FindListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null || bean.getData() == null) {
                    showState(0, null);
                    return;
                }
                dataList = new ArrayList<FindListData>(bean.getData());
                adapter = new FindListAdapter(FindAppActivity.this, dataList);
                refreshListView.setAdapter(adapter);
                showState(dataList.size() == 0 ? 1 : 3, null);
            }

            @Override
            public void onError(HttpException error, String msg) {
                showState(0, null);
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - refreshListView.getRefreshableView().getHeaderViewsCount();
        if (dataList == null || index < 0 || index >= dataList.size()) {
            return;
        }
        String url = dataList.get(index).getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
