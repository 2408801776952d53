/*
 * Shows a user's comments in a header-padded list for the personal homepage tabs. The tab at index
 * 0 waits for the page to push its comments through setInitialData. Any other tab requests the
 * homepage data for uid in onCreate and feeds that response's comment list into the same method.
 * comments is the shared backing list, so data may arrive either before or after the view exists.
 */
package com.syletia.app.view.user.userinfo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.stickheaderview.fragment.ScrollFragment;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.comment.MyComment;
import com.syletia.app.bean.infor.UserHomePage;
import com.syletia.app.manager.UserManager;
import com.syletia.base.BaseListAdapter;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人主页的评论标签：每条评论的内容、时间和所评的文章，顶部留出头部的高度。
 * 第一个标签的评论由页面用 setInitialData 给出，其它标签自己取用户 uid 的评论（个人主页 my/personalHome 的 cmtList）
 */
public class CommentTabFragment extends ScrollFragment {

    /**
     * Refilled in place, never replaced, because it is handed to the adapter built in
     * onCreateView.
     */
    private final List<MyComment> comments = new ArrayList<MyComment>();
    private int index;
    private String uid;
    private int headerHeight;
    private BaseListAdapter<MyComment> adapter;

    public static CommentTabFragment newInstance(int index, String uid, int headerHeight) {
        CommentTabFragment fragment = new CommentTabFragment();
        fragment.index = index;
        fragment.uid = uid;
        fragment.headerHeight = headerHeight;
        return fragment;
    }

    public void setInitialData(List<MyComment> list) {
        comments.clear();
        // A null list just empties the tab.
        if (list != null) {
            comments.addAll(list);
        }
        // adapter is null until onCreateView runs. Data set earlier is still shown, because the
        // adapter is then built over the already filled list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 is the tab whose data the page supplies, so it makes no request.
        if (index == 0) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        boolean login = UserManager.getInstance().isLogin();
        // The viewer's uid is sent only when logged in; unlike the follow list, no placeholder is
        // sent otherwise.
        if (login) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        params.put("toUid", uid);
        // type is "1" when a logged-in viewer opens their own homepage, and "2" in every other
        // case.
        params.put("type", login && TextUtils.equals(uid, UserManager.getInstance().getUser().getUid()) ? "1" : "2");
        HttpManager.getInstance().postForType("http://api.homepage.example/my/personalHome", new TypeToken<DataBean<UserHomePage>>() {
        }.getType(), "", params, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                DataBean<UserHomePage> data = (DataBean<UserHomePage>) response;
                // Any failure leaves the current comments unchanged.
                if (data.noErrorData()) {
                    setInitialData(data.getData().getCmtList());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A title set earlier, for example by DynamicFragment.newInstance, is kept; only a missing
        // title falls back to the comment string.
        if (getTitle() == null) {
            setTitle(getString(R.string.comment));
        }
        ListView listView = newListView(headerHeight);
        adapter = new BaseListAdapter<MyComment>(getActivity(), comments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_my_comment, parent, false);
                }
                MyComment comment = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
                ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(comment.getPublishTime());
                ((TextView) convertView.findViewById(R.id.tv_comment_article)).setText(comment.getArticleTitle());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        return listView;
    }
}
