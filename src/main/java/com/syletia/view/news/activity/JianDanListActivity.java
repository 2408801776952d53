/*
 * Loads vote articles page by page from the Jiandan newslist endpoint, appends them to the
 * inherited dataList and shows them through a NewsAdapter made on the first non-empty response.
 * Page 0 replaces the list. Later pages send the id of the last loaded item so the server
 * continues from there. Tapping an item opens its detail through JumpHelper.
 */
package com.syletia.view.news.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.adapter.NewsAdapter;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.NewsListEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.NewsParser;
import com.syletia.utils.JumpHelper;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单投票列表（发现页 is_jiandan）：按页请求 Jiandan/newslist（返回格式同新闻列表），
 * 点击一条打开投票文章
 */
public class JianDanListActivity extends BaseListActivity<NewsEntity> {

    private NewsAdapter adapter;

    @Override
    protected void initPageName() {
        mPageName = "简单投票";
    }

    @Override
    protected void onLoadPage(final int page) {
        // dataList may still be unset on the first load.
        if (dataList == null) {
            dataList = new ArrayList<NewsEntity>();
        }
        showState(2, null);
        ApiParams params = new ApiParams();
        params.addBodyParameter("controller", "Jiandan");
        params.addBodyParameter("action", "newslist");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("page", page + "");
        // With 20 items loaded, a later page sends the id of the 20th item as last_aid; page 0
        // never sends it.
        if (page > 0 && dataList.size() > 0) {
            params.addBodyParameter("last_aid", dataList.get(dataList.size() - 1).getId() + "");
        }
        new HttpManager().postByVolley(this, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Ignores a response that arrives after the activity started finishing.
                if (isFinishing()) {
                    return;
                }
                NewsListEntity entity = NewsParser.parserNewsList(result);
                // A non-zero error code or missing data shows state 0 with the server message,
                // when there is one.
                if (entity == null || entity.error != 0 || entity.getData() == null) {
                    showState(0, entity == null ? null : entity.msg);
                    return;
                }
                List<NewsEntity> items = entity.getData().getNewsLists();
                if (page == 0) {
                    // The old items are cleared only after a valid response, so a failed refresh
                    // keeps showing them.
                    dataList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (items == null || items.size() == 0) {
                    // An empty first page shows state 1 with no text, while an empty later page
                    // reports that there is nothing more.
                    showState(1, page == 0 ? null : "没有更多了");
                    return;
                }
                dataList.addAll(items);
                if (adapter == null) {
                    // Made on the first non-empty page and bound to dataList itself, so later
                    // pages only need notifyDataSetChanged.
                    adapter = new NewsAdapter(dataList, JianDanListActivity.this, "jiandan");
                    refreshListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                showState(3, null);
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (!isFinishing()) {
                    showState(0, msg);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps for which itemAt gives null are ignored.
        NewsEntity item = itemAt(position);
        if (item == null) {
            return;
        }
        JumpHelper.jumpToNewsDetailActivity(this, item);
    }
}
