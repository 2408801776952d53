/*
 * Shows a paged list of the signed-in user's forum posts on top of BaseListActivity. onLoadPage
 * formats the URL from the user id and page number, fetches it, parses the reply with
 * ForumEntityFather.parseList and hands the result to showPage. showPage merges that page into the
 * inherited dataList, creates or refreshes the adapter and picks the state for showState.
 * onItemClick opens CircleDetailActivity with the tapped post.
 */
package com.syletia.view.user.article;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.ForumEntityFather;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.view.circle.activity.CircleDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章：当前用户在圈子里发表的帖子（社区接口 mythread_json，按页），点击打开帖子详情。
 * 返回 {"error":0,"data":[帖子...]}，帖子字段同 ForumEntityFather。
 */
public class MyNewArcriesActivity extends BaseListActivity<ForumEntityFather> {

    private ArticleAdapter adapter;

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.user_article_title);
    }

    @Override
    protected void onLoadPage(final int page) {
        // Only page 0 shows state 2, so a load-more request keeps the current rows on screen.
        if (page == 0) {
            showState(2, null);
        }
        // The format takes the user id first and the page number second; page 0 is the first page.
        String url = String.format(ApiUrls.myThreadPagedJsonUrl, AppApplication.getApp().getUserId_2(), page);
        netUtils.send_get(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                List<ForumEntityFather> list = ForumEntityFather.parseList(result);
                showPage(page, list);
            }

            @Override
            public void onError(HttpException error, String msg) {
                showState(0, null);
            }
        });
    }

    /**
     * Page 0 replaces the list and later pages append to it; a null page adds nothing.
     */
    private void showPage(int page, List<ForumEntityFather> list) {
        if (dataList == null) {
            dataList = new ArrayList<ForumEntityFather>();
        } else if (page == 0) {
            dataList.clear();
        }
        if (list != null) {
            dataList.addAll(list);
        }
        // The adapter wraps dataList itself, so it is created once and only notified after that.
        if (adapter == null) {
            adapter = new ArticleAdapter();
            refreshListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // When the whole list is empty the empty text is shown. When an empty or null page follows
        // earlier data, pageIndex steps back to page minus one, floored at 0. For example, an
        // empty page 3 leaves pageIndex at 2, so the next load asks for page 3 again. The no-more
        // text appears only when page is above 0.
        if (dataList.isEmpty()) {
            showState(1, getString(R.string.user_article_empty));
        } else if (list == null || list.isEmpty()) {
            // 没有更多
            pageIndex = Math.max(0, page - 1);
            showState(3, page > 0 ? getString(R.string.user_no_more) : null);
        } else {
            showState(3, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item means the position has no row, and the tap is ignored.
        ForumEntityFather item = itemAt(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, CircleDetailActivity.class);
        // The whole post object goes under the key "news" for the detail screen.
        intent.putExtra("news", item);
        startActivity(intent);
    }

    private class ArticleAdapter extends BaseListAdapter<ForumEntityFather> {
        ArticleAdapter() {
            super(MyNewArcriesActivity.this, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a new view is inflated only when no recycled one is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);
            }
            ForumEntityFather item = dataList.get(position);
            ((TextView) convertView.findViewById(R.id.user_item_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.user_item_desc)).setText(
                    getString(R.string.user_article_desc, item.getViews(), item.getReplies()));
            return convertView;
        }
    }
}
