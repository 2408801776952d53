/*
 * Lists inbox messages of one type, chosen by the parameter1 extra, fetched page by page from the
 * informMsg endpoint; types 1, 2, 3 and 6 each have their own empty and no-more texts. Each
 * response is cleaned in two passes: first null rows and rows whose article type has no name are
 * dropped, then rows from blocked users. The remaining rows are appended to dataList, or replace
 * it on a refresh, behind a MsgCenterAdapter built once. The empty view's go button closes the
 * screen with RESULT_OK.
 */
package com.syletia.app.view.main.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.app.base.BaseListActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.message.MsgList;
import com.syletia.app.bean.message.UserMessage;
import com.syletia.app.common.AdLaunchHelper;
import com.syletia.app.helper.BlacklistManager;
import com.syletia.app.manager.UserManager;
import com.syletia.callback.HttpCallback;
import com.syletia.app.view.main.msgcenter.adapter.MsgCenterAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterListActivity extends BaseListActivity<MsgList> {

    private String msgType;
    private String titleName = "";
    public static final String EXTRA_TITLE_NAME = "title_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mPageName and the extras are set before super.onCreate, so they are already in place for
        // whatever the base onCreate does.
        mPageName = "MsgCenterListActivity";
        Intent intent = getIntent();
        if (intent != null) {
            // msgType is sent as the type parameter and selects the texts in updateEmptyView.
            msgType = intent.getStringExtra("parameter1");
            titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The go button on the empty view closes the screen and reports RESULT_OK to the caller.
        if (v.getId() == R.id.empty_text_go) {
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle(titleName);
        if (emptyView != null) {
            // Routes taps on the empty view's go button to onClick above.
            emptyView.setEmptyGoClickListener(this);
        }
    }

    /**
     * Edits the list in place and returns it; null becomes a new empty list. After each removal i
     * steps back so the element that shifted into slot i is checked too: for [A, null, B],
     * removing null at 1 moves B to 1, and i-- then i++ revisits 1.
     */
    private List<MsgList> filterValidMessages(List<MsgList> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (data.isEmpty()) {
            return data;
        }

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == null) {
                data.remove(i);
                i--;
                continue;
            }
            // Rows whose article type maps to no name through AdLaunchHelper are removed as well.
            if (TextUtils.isEmpty(AdLaunchHelper.getArticleTypeName(data.get(i).getArticleType()))) {
                data.remove(i);
                i--;
                continue;
            }
        }

        return data;
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        Map<String, String> params = new HashMap<String, String>();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }
        // page comes from the base class; msgType + "" turns a null type into the text null.
        params.put("page", page + "");
        params.put("type", msgType + "");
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
                // A failed request shows state 0 with the network error text and leaves dataList
                // untouched.
                showState(0,
                        AppApplication.getApp().getString(R.string.neterror));
            }

            public void handleResponse(DataBean<UserMessage> response) {
                if (!response.noError()) {
                    showState(1, getString(R.string.dataerror));
                    return;
                }
                UserMessage msg = response.getData();
                // A missing payload or an empty message list is not treated as an error;
                // updateEmptyView chooses between the empty and no-more texts.
                if (msg == null) {
                    updateEmptyView();
                    return;
                }
                List<MsgList> list = msg.getMsgList();
                if (list == null || list.size() <= 0) {
                    updateEmptyView();
                    return;
                }
                // Filtering can empty the list; the code still carries on and simply adds nothing.
                list = filterValidMessages(list);
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }

                // Drop messages from blocked users
                for (int i = 0; i < list.size(); i++) {
                    // remove(Object) drops the first element equal to the blocked row, and i--
                    // keeps the next row from being skipped.
                    if (BlacklistManager.getInstance().isBlocked(list.get(i).getUid())) {
                        list.remove(list.get(i));
                        i--;
                    }
                }

                // A refresh replaces the shown rows; later pages are appended.
                if (isRefresh) {
                    dataList.clear();
                }
                dataList.addAll(list);
                // The adapter is built once over dataList itself, so later pages need only
                // notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new MsgCenterAdapter(dataList, MsgCenterListActivity.this, msgType);
                    pullToRefresh.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                showState(3, null);
            }
        };

        Type type = new TypeToken<DataBean<UserMessage>>() {
        }.getType();
        requestListData("https://api.newsportal.example/my/informMsg", type, params, callback);
    }

    /**
     * Chooses by whether dataList is null, not whether it is empty. Null means no page has ever
     * loaded and shows state 4 with an icon, a message and the go button; an existing list, even
     * an empty one, gets the state 3 no-more text. Types other than 1, 2, 3 and 6 show nothing
     * here.
     */
    private void updateEmptyView() {
        if (dataList == null) {
            if (TextUtils.equals(msgType, "1")) {
                showState(4, R.drawable.empty_icon_comment, getString(R.string.msg_empty_comment), null, getString(R.string.msg_empty_go));
            } else if (TextUtils.equals(msgType, "2")) {
                showState(4, R.drawable.empty_icon_news, getString(R.string.msg_empty_at), null, getString(R.string.msg_empty_go));
            } else if (TextUtils.equals(msgType, "3")) {
                showState(4, R.drawable.empty_icon_comment, getString(R.string.msg_empty_notice), null, getString(R.string.msg_empty_go));
            } else if (TextUtils.equals(msgType, "6")) {
                showState(4, R.drawable.empty_icon_news, getString(R.string.msg_empty_zan), null, getString(R.string.msg_empty_go));
            }
        } else {
            if (TextUtils.equals(msgType, "1")) {
                showState(3, getString(R.string.msg_nomore_comment));
            } else if (TextUtils.equals(msgType, "2")) {
                showState(3, getString(R.string.msg_nomore_at));
            } else if (TextUtils.equals(msgType, "3")) {
                showState(3, getString(R.string.msg_nomore_notice));
            } else if (TextUtils.equals(msgType, "6")) {
                showState(3, getString(R.string.msg_nomore_zan));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
