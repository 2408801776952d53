/*
 * Shows editor-recommended items as a list that is always drawn from a local cache. loadData asks
 * the server for new recommendations and writes any it gets into the cache through CacheWarmer.
 * Then, whether the request worked, failed or returned nothing, it reads a page of four rows from
 * that cache. Pulling down from the top never sends a request: onRefresh reads the next cached
 * page and inserts it above what is already shown. The size of dataList serves as the read
 * position for the cache query, and lastBatch remembers the latest page so the scroll position can
 * be set after it is prepended.
 */
package com.syletia.app.view.main.msgcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.app.utils.pulltorefresh.PullToRefreshView;
import com.app.utils.pulltorefresh.PullToRefreshView.Mode;
import com.app.utils.util.ViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.base.BaseListActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.message.EditorRecommendBean;
import com.syletia.app.bean.message.NewEditorRmdBean;
import com.syletia.app.config.Constants;
import com.syletia.app.cache.CacheWarmer;
import com.syletia.app.manager.UserManager;
import com.syletia.callback.HttpCallback;
import com.syletia.app.view.main.msgcenter.adapter.EditorRecommendAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.syletia.AppApplication;

public class EditorRecommendActivity extends BaseListActivity<NewEditorRmdBean> {

    /**
     * Latest page read from the cache; its size decides where the list scrolls after a pull-down
     * prepends rows.
     */
    private List lastBatch;

    @Override
    protected void setupViews() {
        super.setupViews();
        Intent intent = getIntent();
        if (intent != null) {
            String titleName = intent.getStringExtra(MsgCenterListActivity.EXTRA_TITLE_NAME);
            // A missing or empty extra leaves whatever title the base class set.
            if (!TextUtils.isEmpty(titleName)) {
                setTitle(titleName);
            }
        }
        if (pullToRefresh != null) {
            // Only pull-from-top is enabled, matching loadFromCache, which inserts each new page
            // at the start of the list rather than appending it.
            pullToRefresh.setMode(Mode.PULL_FROM_START);
            pullToRefresh.getRefreshableView().setBackgroundResource(R.color.common_bg_color_4);
            pullToRefresh.setBackgroundResource(R.color.common_bg_color_4);
            pullToRefresh.getLoadingLayoutProxy().initStyle();
            pullToRefresh.getLoadingLayoutProxy().setLayoutBackground(R.color.common_bg_color_4);
        }
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // The one-time purge runs before anything from this request is written to the cache.
        clearOldCache();
        Map<String, String> params = new HashMap<>();
        // Anonymous users send an empty parameter map.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                showState(2, null);
            }

            @Override
            public void onSuccess(Object result) {
                handleResponse((DataBean) result);
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure still shows whatever is already cached, treated as a refresh.
                loadFromCache(true, 4);
            }

            public void handleResponse(DataBean<List<NewEditorRmdBean>> response) {
                // Every branch ends in loadFromCache(true, 4); only a successful, non-empty
                // response adds rows to the cache first, so the screen shows cached data even when
                // the server errors or has nothing new.
                if (response.noError()) {
                    List<NewEditorRmdBean> list = response.getData();
                    if (list == null || list.isEmpty()) {
                        loadFromCache(true, 4);
                        return;
                    }
                    cacheNewEditorBeans(list);
                    loadFromCache(true, 4);
                } else {
                    loadFromCache(true, 4);
                }
            }
        };

        // The TypeToken carries the full generic type so the response arrives as a DataBean
        // holding a list of NewEditorRmdBean, which handleResponse casts to.
        Type type = new TypeToken<DataBean<List<NewEditorRmdBean>>>() {}.getType();
        requestData("https://api.newsportal.example/news/newEditorCmd", type, params, callback);
    }

    // Clears the old recommend table once
    private void clearOldCache() {
        // The flag lives in the config file, so the delete runs at most once for as long as that
        // flag stays saved, not once per screen.
        if (!AppApplication.getApp().getBooleanInConfigFile(Constants.KEY_EDITOR_RECOMMEND_CLEARED, false)) {
            CacheWarmer.getInstance().execSQL("delete from editor_recommend;");
            AppApplication.getApp().saveBooleanInConfigFile(Constants.KEY_EDITOR_RECOMMEND_CLEARED, true);
        }
    }

    private void cacheEditorBeans(List<EditorRecommendBean> list) {
        Gson gson = new Gson();
        for (int i = 0; i < list.size(); i++) {
            EditorRecommendBean bean = list.get(i);
            if (bean != null) {
                try {
                    if (!CacheWarmer.getInstance().saveRecommend(bean.getExactTime(), gson.toJson(bean), false)) {
                        CacheWarmer.getInstance().saveRecommend(bean.getExactTime(), gson.toJson(bean), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each non-null bean is stored as its Gson JSON under getExactTime(); when saveRecommend with
     * false returns false, the same record is saved again with true. Exceptions are printed per
     * item, so one bad bean does not stop the rest of the batch.
     */
    private void cacheNewEditorBeans(List<NewEditorRmdBean> list) {
        Gson gson = new Gson();
        for (int i = 0; i < list.size(); i++) {
            NewEditorRmdBean bean = list.get(i);
            if (bean != null) {
                try {
                    if (!CacheWarmer.getInstance().saveRecommend(bean.getExactTime(), gson.toJson(bean), false)) {
                        CacheWarmer.getInstance().saveRecommend(bean.getExactTime(), gson.toJson(bean), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes dataList.size() and pageSize to queryRecommends, so the read position moves forward
     * by the number of rows already shown: with 8 rows on screen and pageSize 4, the query gets 8
     * and 4.
     */
    private void loadFromCache(final boolean isRefresh, int pageSize) {
        if (dataList == null)
            dataList = new ArrayList<>();
        int pn = dataList.size();
        String str = CacheWarmer.getInstance().queryRecommends(pn, pageSize);
        // With no cached JSON left, an empty list gets the empty-recommend state with its icon,
        // and a non-empty one gets the no-more-recommend text.
        if (TextUtils.isEmpty(str)) {
            if (dataList.isEmpty()) {
                showState(4, R.drawable.empty_icon_news, getString(R.string.msg_empty_recommend));
            } else {
                showState(3, getString(R.string.msg_nomore_recommend));
            }
        } else {
            Gson gson = new Gson();
            try {
                List<NewEditorRmdBean> list = gson.fromJson(str, new TypeToken<List<NewEditorRmdBean>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    // Rows go in at index 0, above the current ones; a null or empty parse leaves
                    // dataList and lastBatch unchanged.
                    dataList.addAll(0, list);
                    lastBatch = list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dataList.isEmpty()) {
                showState(4, R.drawable.empty_icon_news, getString(R.string.msg_empty_recommend));
            } else {
                // The adapter update, refresh completion and scroll are posted to run 500 ms later
                // rather than immediately.
                pullToRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) {
                            adapter = new EditorRecommendAdapter(dataList, EditorRecommendActivity.this);
                            pullToRefresh.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        pullToRefresh.onRefreshComplete();
                        // A refresh scrolls to position dataList.size(), the end of the list, 50
                        // dp from the top; a pull-down targets lastBatch.size() + 1 instead, so
                        // after a batch of 4 is prepended the list lands at position 5, just past
                        // the inserted rows.
                        if (isRefresh) {
                            pullToRefresh.getRefreshableView().setSelectionFromTop(dataList.size(), ViewUtil.dp2px(activity, 50.0F));
                        } else {
                            pullToRefresh.getRefreshableView().setSelectionFromTop(lastBatch.size() + 1, ViewUtil.dp2px(activity, 50.0F));
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    public void releaseListener() {
        super.releaseListener();
        // Also detaches the last-item-visible listener on the pull view, after the base class has
        // released its own listeners.
        if (pullToRefresh != null) {
            pullToRefresh.setOnLastItemVisibleListener(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh(PullToRefreshView<ListView> refreshView) {
        // A pull-down only reads the next cached page with no request, and false selects the
        // keep-position scroll.
        loadFromCache(false, 4);
    }

}
