/*
 * Shows a paged list of either the users a target follows or the target's followers, chosen by a
 * boolean extra. onCreate reads the extras, and setupTitle turns the choice into the type code "1"
 * or "2". loadList sends that code with the viewer uid, the target uid and the current page, then
 * merges the reply into the shared dataList and adapter. An item click opens the chosen user's
 * homepage, and a result with request code 190 and RESULT_OK reloads the list from scratch.
 */
package com.syletia.app.view.user.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.manager.UserManager;
import com.syletia.AppApplication;
import com.syletia.app.base.BaseListActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.AttentionAndFansBean;
import com.syletia.app.bean.infor.AttentionStautsBean;
import com.syletia.utils.DialogHelper;
import com.syletia.callback.HttpCallback;
import com.syletia.app.view.user.userinfo.adapter.AttentionAndFansAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 关注、粉丝列表
 */
public class AttentionAndFansListActivity extends BaseListActivity<AttentionAndFansBean> {

    private boolean isAttentionList; // 是否显示关注列表，否则显示的是粉丝列表
    private String  listType;       // 关注和粉丝判断标志
    /**
     * Starts as an empty string but becomes null when the intent lacks parameter2, since
     * getStringExtra returns null for a missing key.
     */
    private String  targetUid = ""; // TA的uid

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPageName = "AttentionAndFansListActivity";

        // The extras are read before super.onCreate, so isAttentionList and targetUid already hold
        // their values when base-class setup runs.
        Intent it = getIntent();
        if (it != null) {
            isAttentionList = it.getBooleanExtra("parameter1", true);
            targetUid = it.getStringExtra("parameter2");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupTitle() {
        super.setupTitle();

        if (isAttentionList) {
            setTitleText(getResources().getString(R.string.homepage_attention));
            // listType stays null until this runs; loadList sends it as the type parameter, "1"
            // for the follow list and "2" for the fan list.
            listType = "1";
        }
        else {
            setTitleText(getResources().getString(R.string.homepage_fans));
            listType = "2";
        }
    }

    @Override
    protected void loadList(final boolean isRefresh) {
        Map<String, String> params = new HashMap<String, String>();
        // A logged-out viewer is sent as uid "0".
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        else {
            params.put("uid", "0");
        }

        params.put("toUid", targetUid);
        params.put("type", listType);
        params.put("page", "" + currentPage);

        String url = "http://api.example/my/myAttention";
        HttpCallback net = new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result arrives as a raw DataBean and is handed to the typed handler, relying
                // on the TypeToken passed to requestList for its contents.
                handleListResult((DataBean) result);
            }

            @Override
            public void onStart() {
                super.onStart();

                showState(2, null);
            }

            @Override
            public void onError(VolleyError error) {
                showState(0, AppApplication.getApp().getString(R.string.neterror_click));
            }

            public void handleListResult(DataBean<List<AttentionAndFansBean>> result) {
                // There are three outcomes: a non-empty page is appended, after clearing on
                // refresh; an empty page shows either the empty-list message or, when earlier
                // pages are still held, state 3 with a no-more-items message; a server error shows
                // state 1 with the server's message.
                if (result.noError() && result.getData() != null) {
                    List<AttentionAndFansBean> data = result.getData();
                    if (data.size() > 0) {
                        if (dataList == null) {
                            dataList = new ArrayList<AttentionAndFansBean>();
                        }

                        // Clearing only after a non-empty reply has arrived keeps the old rows in
                        // place until replacement data exists.
                        if (isRefresh) {
                            dataList.clear();
                        }

                        dataList.addAll(data);
                        // The adapter is built once, with the fixed "1" argument and whether the
                        // list belongs to someone else; later pages only notify it.
                        if (adapter == null) {
                            adapter = new AttentionAndFansAdapter(dataList, activity, "1", isOtherUserList());
                            refreshListView.setAdapter(adapter);
                        }
                        else {
                            adapter.notifyDataSetChanged();
                        }
                        showState(3, null);
                    }
                    else {
                        // For example, a refresh that returns no rows over 20 cached ones clears
                        // them and shows the empty message, while page 3 returning no rows with 40
                        // cached shows the no-more message instead.
                        if (isRefresh) {
                            if (dataList != null) {
                                dataList.clear();
                            }
                        }
                        if (dataList == null || dataList.size() == 0) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            // The empty message depends on both the list type and whether the
                            // viewer is looking at someone else's list.
                            if ("1".equals(listType)) {
                                if (isOtherUserList()) {
                                    showStateWithIcon(4, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_other_noattention));
                                }
                                else {
                                    showStateWithIcon(4, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_noattention));
                                }
                            }
                            else if ("2".equals(listType)) {
                                if (isOtherUserList()) {
                                    showStateWithIcon(4, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_other_otnofans));
                                }
                                else {
                                    showStateWithIcon(4, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_nofans));
                                }
                            }
                        }
                        else {
                            showState(3, getString(R.string.homepage_msg_nomoremsg));
                        }
                    }
                }
                else {
                    showState(1, result.getNnderstoodMsg());
                }
            }
        };

        // The anonymous TypeToken subclass captures the full generic type, so Gson can build
        // DataBean<List<AttentionAndFansBean>>.
        requestList(url, new TypeToken<DataBean<List<AttentionAndFansBean>>>() {
        }.getType(), params, net);
    }

    /***
     * 是否为别人的列表
     */
    private boolean isOtherUserList() {
        // Any logged-out viewer counts as viewing another user's list; a logged-in viewer counts
        // as the owner only when the target uid equals their own uid.
        if(!UserManager.getInstance().isLogin() || !TextUtils.equals(targetUid, UserManager.getInstance().getUser().getUid())){
            return true;            
        }
        return false;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so those are subtracted: with one header, a tap
        // at position 1 maps to dataList index 0.
        if (refreshListView.getRefreshableView().getHeaderViewsCount() > 0) {
            position -= refreshListView.getRefreshableView().getHeaderViewsCount();
        }

        // The index is then clamped into the list's range, so a tap past the end opens the last
        // item.
        position = position >= dataList.size() ? dataList.size() - 1 : position;
        position = position < 0 ? 0 : position;

        AttentionAndFansBean bean = dataList.get(position);
        if (bean == null) {
            return;
        }

        final String uid = bean.getUid();
        Intent it = new Intent();
        // The chosen user's uid is passed as parameter1 to their homepage activity.
        it.putExtra("parameter1", uid);
        it.setClass(AttentionAndFansListActivity.this, MyHomepageDynamicActivity.class);
        startActivity(it);
    }

    /**
     * 
     * @param activity 页面堆栈
     * @param isAttentionList 是否显示关注列表，否则显示的是粉丝列表
     * @param targetUid TA的uid
     * @param requestCode 请求码
     */
    public static void start(Activity activity, boolean isAttentionList, String targetUid, int requestCode) {
        // Nothing starts from a missing or finishing activity; the caller's requestCode comes back
        // in its own onActivityResult.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent it = new Intent();
        it.setClass(activity, AttentionAndFansListActivity.class);
        it.putExtra("parameter1", isAttentionList);
        it.putExtra("parameter2", targetUid);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * 点击关注
     */
    private void toggleFollow(View view) {

        Object tagObj = view.getTag();
        if (tagObj instanceof AttentionAndFansBean) {
            final AttentionAndFansBean attention = (AttentionAndFansBean) tagObj;
            String url = "http://api.example/my/follow";
            Map<String, String> params = new HashMap<String, String>();
            if (UserManager.getInstance().isLogin()) {
                params.put("uid", UserManager.getInstance().getUser().getUid());
            }
            else {
                params.put("uid", "0");
            }

            params.put("toUid", attention.getUid());
            // Status "0" sends type "1"; any other status sends "2".
            params.put("type", TextUtils.equals(attention.getStatus(), "0") ? "1" : "2");
            HttpCallback net = new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleFollowResult((DataBean) result);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    DialogHelper.getInstance().showProgressDialog(AttentionAndFansListActivity.this, getResources().getString(R.string.homepage_attention_start));
                }

                @Override
                public void onError(VolleyError error) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    ToastUtil.show(getResources().getString(R.string.neterror));
                }

                public void handleFollowResult(DataBean<AttentionStautsBean> result) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    if (result.noError() && result.getData() != null) {
                        AttentionStautsBean bean = result.getData();
                        if (bean != null && adapter != null) {
                            // The toast reads the status before it is overwritten below, so it
                            // reflects the action just requested.
                            if (TextUtils.equals(attention.getStatus(), "0")) {
                                ToastUtil.show(getResources().getString(R.string.homepage_attentionsucc));

                            }
                            else {
                                ToastUtil.show(getResources().getString(R.string.homepage_attentioncanclesucc));
                            }
                            // The item takes the status returned by the server rather than a
                            // locally flipped value, and the adapter redraws from it.
                            attention.setStatus(bean.getStatus());
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            ToastUtil.show(getResources().getString(R.string.dataerror));
                        }
                    }
                    else {
                        ToastUtil.show(getResources().getString(R.string.dataerror));
                    }
                }

            };

            request(url, new TypeToken<DataBean<AttentionStautsBean>>() {
            }.getType(), params, net);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 190 together with RESULT_OK triggers a full reload as a refresh; other
        // results are ignored.
        if (requestCode == 190 && resultCode == Activity.RESULT_OK) {
            loadList(true);
        }
    }
}
