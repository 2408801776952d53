/*
 * Searches news by keyword and lists each result's title with its relative time. search runs from
 * the button or the keyboard's search action. It saves the keyword to the app config, posts
 * News/search for page 0, and replaces results with the returned news list. onCreate puts the last
 * saved keyword back into the field. emptyView is also the status line: searching, failed, or no
 * results for the keyword. The inner adapter and the click handler share one results list, and
 * tapping a row opens the article.
 */
package com.syletia.view.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.NewsListEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.config.AppConfig2;
import com.syletia.utils.JumpHelper;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索新闻：按关键词搜索（News/search，返回同新闻列表），点击结果打开文章。上次搜索的词保存在配置中。
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText searchEdit;
    private TextView emptyView;
    /**
     * The one list the activity owns and hands to ResultAdapter. It is updated in place and
     * followed by notifyDataSetChanged.
     */
    private final List<NewsEntity> results = new ArrayList<NewsEntity>();
    private ResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        emptyView = (TextView) findViewById(R.id.search_empty);
        findViewById(R.id.search_btn).setOnClickListener(this);
        // Fills the field with the last keyword searched, or leaves it empty when none is saved.
        searchEdit.setText(AppApplication.getApp().getAppConfigFile().getString(AppConfig2.searchEditKey, ""));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        ListView listView = (ListView) findViewById(R.id.search_list);
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_btn) {
            search();
        }
    }

    private void search() {
        final String keyword = searchEdit.getText().toString().trim();
        // A blank keyword shows a hint and sends nothing, leaving the old results in place.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.makeText(getString(R.string.user_search_hint));
            return;
        }
        // Saved before the request, so the keyword is remembered even if the search fails.
        AppApplication.getApp().getAppConfigFile().edit().putString(AppConfig2.searchEditKey, keyword).apply();
        ApiParams params = new ApiParams();
        params.addPublicParameter("News", "search");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("keyword", keyword);
        // Only the first page is requested, sent as the string "0".
        params.addBodyParameter("page", "0");
        // The status line reads searching until a reply arrives.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(R.string.user_searching);
        HttpManager.getInstance().postNoCache(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                NewsListEntity entity = null;
                try {
                    entity = JSON.parseObject(result, NewsListEntity.class);
                } catch (Exception e) {
                    // A parse failure shows the failed text and keeps the previous results.
                    e.printStackTrace();
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.user_load_failed);
                    return;
                }
                // Old results are cleared even when the reply has no list, so an empty reply shows
                // no rows.
                results.clear();
                if (entity != null && entity.getData() != null && entity.getData().getNewsLists() != null) {
                    results.addAll(entity.getData().getNewsLists());
                }
                adapter.notifyDataSetChanged();
                // The no-results text is always set but is visible only when results is empty;
                // zero matches for a keyword shows that keyword in the message.
                emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                emptyView.setText(getString(R.string.user_search_none, keyword));
            }

            @Override
            public void onError(HttpException error, String msg) {
                // A network failure keeps the previous results listed and shows the failed text.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.user_load_failed);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside results are ignored.
        if (position >= 0 && position < results.size()) {
            JumpHelper.jumpToNewsDetailActivity(this, results.get(position));
        }
    }

    /**
     * Reads rows directly from the outer results list; a row layout is inflated only when there is
     * no view to reuse.
     */
    private class ResultAdapter extends BaseListAdapter<NewsEntity> {
        ResultAdapter() {
            super(SearchActivity.this, results);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);
            }
            // Title and time are set on every call so a recycled view always shows the current
            // item.
            NewsEntity news = results.get(position);
            ((TextView) convertView.findViewById(R.id.user_item_title)).setText(news.getTitle());
            ((TextView) convertView.findViewById(R.id.user_item_desc)).setText(news.getTimeAgo());
            return convertView;
        }
    }
}
