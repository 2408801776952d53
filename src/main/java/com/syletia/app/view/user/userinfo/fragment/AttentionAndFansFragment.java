/*
 * Shows one page of targetUid's follow or follower list, fetched once when the view is created,
 * and opens a tapped user's homepage. The type string goes both to the adapter and to the request.
 * users is shared by the adapter, the network callback and the click handler, so list rows map
 * directly to list indexes.
 */
package com.syletia.app.view.user.userinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.AttentionAndFansBean;
import com.syletia.app.manager.UserManager;
import com.syletia.app.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.syletia.app.view.user.userinfo.adapter.AttentionAndFansAdapter;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注（type "1"）或粉丝（"2"）列表的一页，点一行打开那个人的主页
 */
public class AttentionAndFansFragment extends Fragment implements AdapterView.OnItemClickListener {

    private final List<AttentionAndFansBean> users = new ArrayList<AttentionAndFansBean>();
    private String type;
    private String targetUid;

    /**
     * The values are stored straight in fields and read later in onCreateView.
     */
    public static AttentionAndFansFragment newInstance(String type, String targetUid) {
        AttentionAndFansFragment fragment = new AttentionAndFansFragment();
        fragment.type = type;
        fragment.targetUid = targetUid;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // The status column is hidden unless a logged-in user is viewing their own list. A null
        // targetUid also counts as another user's list, because equals then returns false.
        boolean otherUser = !UserManager.getInstance().isLogin()
                || !UserManager.getInstance().getUser().getUid().equals(targetUid);
        final AttentionAndFansAdapter adapter = new AttentionAndFansAdapter(users, getActivity(), type, otherUser);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Map<String, String> params = new HashMap<String, String>();
        // A logged-out viewer is sent as uid "0".
        params.put("uid", UserManager.getInstance().isLogin() ? UserManager.getInstance().getUser().getUid() : "0");
        params.put("toUid", targetUid);
        params.put("type", type);
        // Only the first page is requested.
        params.put("page", "1");
        HttpManager.getInstance().postForType("http://api.example/my/myAttention",
                new TypeToken<DataBean<List<AttentionAndFansBean>>>() {
                }.getType(), getClass().getName(), params, new HttpCallback<DataBean<List<AttentionAndFansBean>>>() {
                    @Override
                    public void onSuccess(DataBean<List<AttentionAndFansBean>> data) {
                        // On an error or null data the current rows stay as they are; onError
                        // likewise changes nothing.
                        if (data.noError() && data.getData() != null) {
                            users.clear();
                            users.addAll(data.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MyHomepageDynamicActivity.class);
        // This ListView has no header views, so position indexes users directly.
        intent.putExtra("parameter1", users.get(position).getUid());
        startActivity(intent);
    }
}
