/*
 * Lists recommended apps fetched through HttpManager and opens a tapped entry's URL with an
 * ACTION_VIEW intent. onLoadPage pairs an ApiParams request with a WholeListCallback. That
 * callback parses FindListBean and wraps its data in FindListAdapter. Item taps resolve their row
 * through itemAt.
 */
package com.syletia.view.circle.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syletia.adapter.FindListAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.FindListBean;
import com.syletia.bean.FindListData;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.util.List;

/**
 * 推荐应用：discover/recommendApp 给出 [{name,img,desc,url}]，点一项用浏览器打开它的下载地址
 */
public class FindAppActivity extends BaseListActivity<FindListData> {

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.find_app_title);
    }

    @Override
    protected void onLoadPage(int pageIndex) {
        // pageIndex is not used: each load replaces the list with the full response.
        WholeListCallback callback = new WholeListCallback() {
            @Override
            protected List<FindListData> parseList(String json) {
                FindListBean bean = null;
                try {
                    bean = JSONObject.parseObject(json, FindListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns null both when parsing throws and when the bean has no data list.
                return bean == null ? null : bean.getData();
            }

            @Override
            protected ListAdapter createAdapter(List<FindListData> list) {
                return new FindListAdapter(FindAppActivity.this, list);
            }
        };
        ApiParams params = new ApiParams();
        // "discover" goes in as a public parameter, while apiVersion "v1" travels as a body
        // parameter.
        params.addPublicParameter("discover", "recommendApp");
        params.addBodyParameter("apiVersion", "v1");
        new HttpManager().post(params, callback);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No further pages exist, so a pull-up just ends the refresh animation.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FindListData data = itemAt(position);
        String url = data == null ? null : data.getUrl();
        // Rows with no data or an empty url are ignored instead of launching a blank intent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // startActivity throws when no installed app can handle the URI. The exception is caught
        // and logged so the tap does not crash the screen.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
