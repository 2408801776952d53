/*
 * Pages an article's comments into a list. A footer row reports empty, finished or failed loading
 * and can be made clickable. loadComments resets the state and fetches page 1. After that,
 * onScroll fetches the next page whenever the last row is visible and no request is in flight. A
 * generation counter, bumped on every reset, lets replies from an earlier article or reload be
 * dropped.
 */
package com.syletia.app.custom.view.listivew;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.comment.NewsComment;
import com.syletia.app.manager.UserManager;
import com.syletia.app.view.newsdetail.adapter.CommentAdapter;
import com.syletia.bean.Comment;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章的评论列表：一页页加载评论（滚到底时加载下一页），没有评论时底部一行可点（如去评论）
 */
public class CommentListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Backing list shared with the adapter; it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private final List<NewsComment> comments = new ArrayList<NewsComment>();
    private final CommentAdapter adapter;
    private final TextView footView;
    private String articleId;
    private String tag;
    /**
     * Next page to request; starts at 1 and advances only after a non-empty page.
     */
    private int page = 1;
    /**
     * True while a request is outstanding, so scrolling cannot start a second one.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty or flagged as an error; it stops scroll loads until the
     * next reset.
     */
    private boolean noMore;
    /**
     * Each request captures this value and ignores its reply if the value has changed since.
     */
    private int generation;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_comment_foot, this, false);
        // The footer is added before setAdapter, which older platform versions require for
        // footers.
        addFooterView(footView);
        adapter = new CommentAdapter(comments, context);
        setAdapter(adapter);
        setOnScrollListener(this);
    }

    public void setFootViewColor(int colorRes) {
        footView.setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * 没有评论时点底部一行的回调
     */
    public void setEmptyViewOnClickListener(View.OnClickListener listener) {
        footView.setOnClickListener(listener);
    }

    /**
     * 加载文章 articleId 的第一页评论
     */
    public void loadComments(Activity activity, String articleId, String tag) {
        this.articleId = articleId;
        this.tag = tag;
        page = 1;
        noMore = false;
        // Bumping the generation makes any reply still in flight for the previous load return
        // early. For example, a page 3 reply that arrives after switching articles is ignored.
        generation++;
        comments.clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    /** 同 loadComments */
    public void loadData(Activity activity, String articleId, String tag) {
        loadComments(activity, articleId, tag);
    }

    /**
     * 从登录页回来后重新加载（点赞状态随用户变化）
     */
    public void refreshAfterLogin(boolean fromShare) {
        if (articleId != null) {
            // Reloads from page 1 with the last article and tag; does nothing before the first
            // load.
            loadComments(null, articleId, tag);
        }
    }

    /** 同 refreshAfterLogin */
    public void updateLikeState(boolean fromShare) {
        refreshAfterLogin(fromShare);
    }

    /**
     * 刚发表的评论放在最前
     */
    public void addComment(Comment comment) {
        NewsComment item = new NewsComment();
        item.setUserName(comment.getUserName());
        item.setUserImg(comment.getUserImg());
        item.setPublishTime(comment.getPublishTime());
        item.setContent(comment.getContent());
        // Inserted at index 0 so it shows first. The footer switches to the end-of-list text
        // because the list is no longer empty.
        comments.add(0, item);
        footView.setText(R.string.comment_no_more);
        adapter.notifyDataSetChanged();
    }

    private void loadPage() {
        loading = true;
        final int gen = generation;
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("page", String.valueOf(page));
        if (UserManager.getInstance().isLogin()) {
            // The user's uid is sent only when someone is logged in.
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        HttpManager.getInstance().postForType("http://news.example/comment/commentList",
                new TypeToken<DataBean<List<NewsComment>>>() {
                }.getType(), tag, params, new HttpCallback<DataBean<List<NewsComment>>>() {
                    @Override
                    public void onSuccess(DataBean<List<NewsComment>> data) {
                        if (gen != generation) {
                            return;
                        }
                        loading = false;
                        // A reply flagged as an error is handled like an empty page.
                        List<NewsComment> list = data.noError() ? data.getData() : null;
                        if (list == null || list.isEmpty()) {
                            noMore = true;
                            // The footer shows the empty text only when nothing has been loaded at
                            // all; otherwise it shows the end-of-list text.
                            footView.setText(comments.isEmpty() ? R.string.comment_empty : R.string.comment_no_more);
                        } else {
                            comments.addAll(list);
                            // page advances only when rows arrived; after page 1 returns 20 rows,
                            // the next scroll asks for page 2.
                            page++;
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (gen != generation) {
                            return;
                        }
                        loading = false;
                        // loading clears but noMore stays false, so the next scroll to the bottom
                        // retries the same page.
                        footView.setText(R.string.neterror);
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so with no comments the footer alone counts as 1 and
        // its visibility triggers a load. Nothing loads until loadComments has set an article.
        if (articleId != null && !loading && !noMore && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage();
        }
    }
}
