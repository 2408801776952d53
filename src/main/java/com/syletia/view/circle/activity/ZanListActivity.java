/*
 * Lists the users who liked one thread, fetched page by page from the server. initPageName sets
 * the title and reads the thread id from the launch intent, leaving the screen when there is no
 * intent or the id is zero. loadData posts the thread id and current page, parses the reply with
 * fastjson, and either replaces or extends the shared dataList. The adapter is built on the first
 * non-empty page and bound to that same list. Tapping a row opens that user's home page.
 */
package com.syletia.view.circle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.AppApplication;
import com.syletia.adapter.LikeUserAdapter;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.UserBean;
import com.syletia.bean.ZanMeListBean;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看是谁赞过
 */
public class ZanListActivity extends BaseListActivity<UserBean> {
    /**
     * Thread id from the "tid" extra; zero means none was given, and the screen backs out instead
     * of loading.
     */
    private int threadId;
    private LikeUserAdapter zanAdapter;

    @Override
    protected void initPageName() {
        mPageName = "赞过的人";
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        if (intent == null) {
            // With no intent the screen is left at once; the return keeps threadId at 0.
            onBackPressed();
            return;
        }
        threadId = intent.getIntExtra("tid", 0);
        if (threadId == 0) {
            onBackPressed();
            return;
        }
    }

    @Override
    protected void loadData(final int what) {
        // A page index of 0 is treated as the first page, so the request always asks for page 1 or
        // later.
        if (pageIndex == 0) {
            pageIndex = 1;
        }
        ApiParams params = new ApiParams();
        params.addPublicParameter("Praise", "threadPraiseList");
        params.addBodyParameter("tid", threadId + "");
        params.addBodyParameter("page", pageIndex + "");
        netUtils.post(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ZanMeListBean entity = null;
                // A parse failure only prints the trace and leaves entity null, which the check
                // below turns into the same state as an error reply.
                try {
                    entity = JSONObject.parseObject(result, ZanMeListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing body, missing data or error flag 1 all end here: state 1 is shown,
                // rows already listed stay as they are, and the refresh spinner is stopped.
                if (entity == null || entity.getData() == null || entity.getError() == 1) {
                    showState(1, "");
                    listView.onRefreshComplete();
                    return;
                }
                ZanMeListBean.ZanListData zanListBean = entity.getData();
                // An empty page takes the same path, so loading past the last page leaves the
                // existing rows untouched.
                if (zanListBean.getList() == null || zanListBean.getList().size() == 0) {
                    showState(1, "");
                    listView.onRefreshComplete();
                    return;
                }
                List<UserBean> list = zanListBean.getList();
                if (dataList == null) {
                    dataList = new ArrayList<UserBean>();
                }
                if (zanAdapter == null) {
                    // The adapter wraps dataList itself, so the addAll and notifyDataSetChanged
                    // below are enough to refresh it.
                    zanAdapter = new LikeUserAdapter(activity, dataList);
                    listView.setAdapter(zanAdapter);
                }
                showState(3, "");
                // 下拉刷新或首次加载时清空旧数据
                if (what == 1 || what == 5) {
                    dataList.clear();
                }
                dataList.addAll(list);
                zanAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }

            @Override
            public void onStart() {
                showState(2, "");
            }

            @Override
            public void onError(HttpException e, String strMsg) {
                showState(0, "");
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position is shifted down by one and position 0 is clamped to the first user;
        // for example, position 3 opens dataList index 2.
        int indexOf = i - 1;
        if (indexOf < 0) {
            indexOf = 0;
        }
        UserBean user = dataList.get(indexOf);
        Intent intent = new Intent();
        intent.setClass(this,
                OtherHomePageActivity.class);
        intent.putExtra("intent_key_str_user_id", user.getUser_id());
        intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
        startActivity(intent);
    }
}
