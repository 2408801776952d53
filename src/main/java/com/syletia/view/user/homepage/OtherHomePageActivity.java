/*
 * Profile screen for one user, filled from the homepage/userinfo request. onCreate reads the
 * target and current user ids from the intent, decides isMine, wires the views and starts
 * loadHomePage. The callback parses the reply with fastjson and either shows an error text or
 * calls showHomePage to fill the header and the article list. The follow button opens
 * UserInfoActivity on one's own page, asks for login when signed out, or otherwise posts follow or
 * cancel_follow and flips followed only after the server answers error 0.
 */
package com.syletia.view.user.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.HttpBaseResponseData;
import com.syletia.bean.NewsEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.image.loader.ImageLoadHelper;
import com.syletia.utils.JumpHelper;
import com.syletia.utils.LoginManager;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.user.info.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页（自己的或别人的）：头像、昵称、等级、关注数和粉丝数，以及他发表的文章。
 * 看别人时可关注/取消关注（homepage/follow、homepage/cancel_follow），看自己时按钮打开账号资料。
 * extras：intent_key_str_user_id 要看的用户，intent_key_str_my_user_id 当前用户。
 */
public class OtherHomePageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The profile being shown; it is sent as uid and follow_id, and as an empty string when it is
     * null.
     */
    private String userId;
    /**
     * True only on one's own page, where the button edits the profile instead of following.
     */
    private boolean isMine;
    /**
     * Whether the current user follows this profile; it decides which request the next button
     * click sends.
     */
    private boolean followed;
    /**
     * Owned here and shared with ArticleAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private final List<NewsEntity> articles = new ArrayList<NewsEntity>();
    private ArticleAdapter adapter;
    private ImageView avatarView;
    private TextView nameView, levelView, countView, followButton, emptyView;

    /**
     * homepage/userinfo 的返回：{"error":0,"data":{...}}
     */
    public static class HomePageResult extends HttpBaseResponseData {
        /**
         * Profile payload; error and msg are inherited and checked before this field is used.
         */
        public HomePage data;
    }

    public static class HomePage {
        public String user_id;
        public String nickname;
        public String avatar;
        public String level;
        /** "1" 表示当前用户已关注他 */
        public String follow;
        /**
         * Shown as the following and fans counts in countView.
         */
        public int follow_num;
        public int fans_num;
        /**
         * Articles by this user; a null list is shown as no articles.
         */
        public List<NewsEntity> newsLists;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_homepage);
        userId = getIntent().getStringExtra("intent_key_str_user_id");
        String myUserId = getIntent().getStringExtra("intent_key_str_my_user_id");
        // isMine needs a non-empty target id equal to the current id and a logged-in app. Equal
        // ids while logged out still count as someone else's page.
        isMine = !TextUtils.isEmpty(userId) && userId.equals(myUserId) && AppApplication.getApp().isLogin();
        setTitleText(getString(isMine ? R.string.user_homepage_mine : R.string.user_homepage_title));
        avatarView = (ImageView) findViewById(R.id.homepage_avatar);
        nameView = (TextView) findViewById(R.id.homepage_name);
        levelView = (TextView) findViewById(R.id.homepage_level);
        countView = (TextView) findViewById(R.id.homepage_count);
        followButton = (TextView) findViewById(R.id.homepage_follow);
        emptyView = (TextView) findViewById(R.id.homepage_empty);
        followButton.setOnClickListener(this);
        // Starting label; for another user's page it is corrected once showHomePage knows the
        // follow state.
        followButton.setText(isMine ? R.string.user_homepage_edit : R.string.user_homepage_follow);
        ListView listView = (ListView) findViewById(R.id.homepage_list);
        // The adapter is attached before loading starts, so showHomePage can just notify it.
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadHomePage();
    }

    /**
     * 请求 uid 的主页（homepage/userinfo），返回交给 callback，按 HomePageResult 解析
     */
    public static void loadHomePage(String uid, HttpCallback callback) {
        ApiParams params = new ApiParams();
        params.addPublicParameter("homepage", "userinfo");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("uid", uid == null ? "" : uid);
        HttpManager.getInstance().postNoCache(params, callback);
    }

    private void loadHomePage() {
        loadHomePage(userId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                HomePageResult page = null;
                try {
                    // A malformed reply leaves page null and ends in the error text instead of
                    // throwing.
                    page = JSON.parseObject(result, HomePageResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (page == null || page.error != 0 || page.data == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    // The server's msg is preferred when it is not empty; otherwise the generic
                    // failure text is shown.
                    emptyView.setText(page != null && !TextUtils.isEmpty(page.msg) ? page.msg : getString(R.string.user_load_failed));
                    return;
                }
                showHomePage(page.data);
            }

            @Override
            public void onError(HttpException error, String msg) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.user_load_failed);
            }
        });
    }

    private void showHomePage(HomePage page) {
        ImageLoadHelper.loadImageView(this, page.avatar, avatarView, R.drawable.title_nologin_user, R.drawable.title_nologin_user);
        nameView.setText(page.nickname);
        // An empty level is shown as 1.
        levelView.setText(getString(R.string.user_homepage_level, TextUtils.isEmpty(page.level) ? "1" : page.level));
        countView.setText(getString(R.string.user_homepage_count, page.follow_num, page.fans_num));
        // Only the exact string "1" means followed; null or any other value counts as not
        // followed.
        followed = "1".equals(page.follow);
        if (!isMine) {
            followButton.setText(followed ? R.string.user_homepage_followed : R.string.user_homepage_follow);
        }
        articles.clear();
        if (page.newsLists != null) {
            articles.addAll(page.newsLists);
        }
        adapter.notifyDataSetChanged();
        // The no-article text is set on every load, replacing any earlier error message, and it is
        // visible only when articles is empty.
        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView.setText(R.string.user_homepage_no_article);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.homepage_follow) {
            return;
        }
        if (isMine) {
            startActivity(new Intent(this, UserInfoActivity.class));
            return;
        }
        // A signed-out user is sent to login and no request is made.
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(this);
            return;
        }
        // The request is chosen from the current state: not followed sends follow, followed sends
        // cancel_follow.
        final boolean follow = !followed;
        ApiParams params = new ApiParams();
        params.addPublicParameter("homepage", follow ? "follow" : "cancel_follow");
        params.addBodyParameter("follow_id", userId == null ? "" : userId);
        // Disabling the button until a callback arrives stops a second tap from sending the
        // opposite request before the first is answered; both callbacks enable it again.
        followButton.setEnabled(false);
        HttpManager.getInstance().postNoCache(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                followButton.setEnabled(true);
                HttpBaseResponseData data = null;
                try {
                    data = JSON.parseObject(result, HttpBaseResponseData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // State and label change only on error 0, so a rejected or unreadable reply keeps
                // the old state and shows a toast.
                if (data != null && data.error == 0) {
                    followed = follow;
                    followButton.setText(followed ? R.string.user_homepage_followed : R.string.user_homepage_follow);
                } else {
                    ToastUtils.makeText(data != null && !TextUtils.isEmpty(data.msg) ? data.msg : getString(R.string.user_load_failed));
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                followButton.setEnabled(true);
                ToastUtils.makeText(getString(R.string.user_load_failed));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside articles are ignored.
        if (position >= 0 && position < articles.size()) {
            JumpHelper.jumpToNewsDetailActivity(this, articles.get(position));
        }
    }

    private class ArticleAdapter extends BaseListAdapter<NewsEntity> {
        ArticleAdapter() {
            super(OtherHomePageActivity.this, articles);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);
            }
            // Each row shows the title and the relative time of one article.
            NewsEntity news = articles.get(position);
            ((TextView) convertView.findViewById(R.id.user_item_title)).setText(news.getTitle());
            ((TextView) convertView.findViewById(R.id.user_item_desc)).setText(news.getTimeAgo());
            return convertView;
        }
    }
}
