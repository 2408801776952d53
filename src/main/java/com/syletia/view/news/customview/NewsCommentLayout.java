/*
 * Shows the paged comment list under an article. The constructor resolves the article, attaches
 * the adapter and a status footer, and loads page 1. Reaching the last item asks for the next
 * page, and switching between hot and latest restarts at page 1. A response is applied only if the
 * layout has not been released and the response belongs to the newest request. A failed later page
 * rolls the page number back so the same page is asked for again. Newly posted comments arrive as
 * messages on a main-looper handler and are inserted at the top.
 */
package com.syletia.view.news.customview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.adapter.NewsCommentAdapter;
import com.syletia.app.R;
import com.syletia.bean.Comment;
import com.syletia.bean.NewsCommentBase;
import com.syletia.bean.NewsCommentData;
import com.syletia.bean.NewsEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.customview.NewsCommentListView;
import com.syletia.listener.OnListOrderListener;
import com.syletia.utils.CommentSender;
import com.syletia.utils.CommentUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import groupviewrolling.ArticleDetailsViewGroup;

/**
 * 文章详情下一屏的评论列表（feedback/cms_list_new，最热或最新，每页往下加载）。
 * 文章取自所在页面 intent 的 "news"（NewsEntity），没有时取 "news_id" / "newsid" / "id"。
 * getMhandler 处理发表成功的消息（CommentSender.MSG_COMMENT_SUCCESS），把新评论放在最前面。
 */
public class NewsCommentLayout extends FrameLayout {

    protected final Activity activity;
    private final NewsCommentListView listView;
    private final TextView footText;
    private final NewsCommentAdapter adapter;
    private final NewsEntity newsEntity;
    private final CommentHandler handler;
    /**
     * Number of the page most recently requested. It is incremented before a next-page request and
     * decremented if that request fails.
     */
    private int page = 1;
    /**
     * Set when a request starts and cleared when the current request answers. It stops scrolling
     * from firing overlapping next-page requests.
     */
    private boolean loading;
    /**
     * Becomes true when a page comes back with no general comments, which stops further next-page
     * requests.
     */
    private boolean noMore;
    /**
     * Set by release. Once true, network callbacks and handler messages are ignored.
     */
    private boolean released;
    /**
     * Incremented for each request. A callback applies its result only if its captured value is
     * still the newest one.
     */
    private int requestSeq;

    public NewsCommentLayout(Activity activity, ArticleDetailsViewGroup viewGroup) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.news_comment_layout, this, true);
        listView = (NewsCommentListView) findViewById(R.id.news_comment_list);
        View foot = LayoutInflater.from(activity).inflate(R.layout.news_comment_foot, listView, false);
        footText = (TextView) foot.findViewById(R.id.news_comment_foot_text);
        // The footer is added as non-selectable and serves only as a status line.
        listView.addFooterView(foot, null, false);
        newsEntity = readNews(activity);
        handler = new CommentHandler();

        List<Integer> keys = new ArrayList<>();
        keys.add(NewsCommentAdapter.HEADER_KEY);
        adapter = new NewsCommentAdapter(keys, activity, 0, handler, 0);
        adapter.setNewsEntity(newsEntity);
        adapter.setActivity(activity);
        adapter.setOnListOrderListener(new OnListOrderListener() {
            @Override
            public void onChange(boolean isHot) {
                // Changing the order restarts at page 1. This runs even while a request is in
                // flight, and the new sequence number makes that older response be ignored.
                page = 1;
                noMore = false;
                loadComments();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!loading && !noMore) {
                    // The page is advanced before the request. The failure branches decrement it
                    // again.
                    page++;
                    loadComments();
                }
            }
        });
        loadComments();
    }

    /**
     * Resolves the article in this order: a "news" NewsEntity extra, then a "news_id", "newsid" or
     * "id" string extra. The first non-empty id is converted with ParseUtils.toInt.
     */
    private static NewsEntity readNews(Activity activity) {
        Object news = activity.getIntent().getSerializableExtra("news");
        if (news instanceof NewsEntity) {
            return (NewsEntity) news;
        }
        NewsEntity entity = new NewsEntity();
        String id = activity.getIntent().getStringExtra("news_id");
        if (TextUtils.isEmpty(id)) {
            id = activity.getIntent().getStringExtra("newsid");
        }
        if (TextUtils.isEmpty(id)) {
            id = activity.getIntent().getStringExtra("id");
        }
        entity.setId(ParseUtils.toInt(id));
        return entity;
    }

    private void loadComments() {
        loading = true;
        footText.setText(R.string.comments_loading);
        // The page is captured so the callback knows which page it fetched, even if page has
        // changed since.
        final int requestPage = page;
        // Example: request 3 is pending and the user switches the order, starting request 4. When
        // response 3 arrives, seq 3 != requestSeq 4, so it is dropped.
        final int seq = ++requestSeq;
        ApiParams params = new ApiParams();
        params.addPublicParameter("feedback", "cms_list_new");
        params.addBodyParameter("aid", String.valueOf(newsEntity.getId()));
        params.addBodyParameter("order_type", adapter.getCurrentType());
        params.addBodyParameter("page", requestPage);
        HttpManager.getInstance().postByVolley(activity, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A dropped stale response leaves loading unchanged. The newer request clears it
                // when it answers.
                if (released || seq != requestSeq) {
                    return;
                }
                loading = false;
                NewsCommentBase base = null;
                try {
                    base = JSONObject.parseObject(result, NewsCommentBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure, a non-zero error code or missing data are all handled as
                // failures.
                if (base == null || base.error != 0 || base.getData() == null) {
                    footText.setText(R.string.comments_load_fail);
                    // Example: if page 3 fails, page goes back to 2, so the next last-item event
                    // asks for page 3 again. A failed page 1 keeps page at 1.
                    if (requestPage > 1) {
                        page--;
                    }
                    return;
                }
                showPage(base.getData(), requestPage == 1);
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (released || seq != requestSeq) {
                    return;
                }
                loading = false;
                footText.setText(R.string.comments_load_fail);
                if (requestPage > 1) {
                    page--;
                }
            }
        });
    }

    private void showPage(NewsCommentData data, boolean first) {
        List<Comment> comments = new ArrayList<>();
        // Only the first page carries the user's own comments. They are marked as the user's own,
        // counted on the adapter, and placed before the general comments.
        if (first && data.getMyCommentList() != null) {
            CommentUtils.selectComment(data.getMyCommentList());
            for (Comment comment : data.getMyCommentList()) {
                comment.setMyNewCom(true);
            }
            adapter.myCommentCount = data.getMyCommentList().size();
            comments.addAll(data.getMyCommentList());
        }
        if (data.getCommentList() != null) {
            CommentUtils.selectComment(data.getCommentList());
            // Repeated comments are removed only from later pages, since the first page has
            // nothing to overlap with.
            if (!first) {
                CommentUtils.deleteRepeatComment(adapter, data);
            }
            comments.addAll(data.getCommentList());
        }
        // Only the general list decides whether more pages exist. The user's own comments do not
        // count.
        noMore = data.getCommentList() == null || data.getCommentList().size() == 0;
        adapter.addCommentListAndNotify(comments, first);
        // When no more pages exist, the footer says there are no further comments if the adapter
        // holds more than one item. Otherwise it says there are no comments at all.
        footText.setText(noMore ? (adapter.getCount() > 1 ? R.string.comments_no_more : R.string.comments_none)
                : R.string.comments_loading);
    }

    public NewsCommentAdapter getNewNewsCommentAdapter() {
        return adapter;
    }

    public NewsCommentListView getListView() {
        return listView;
    }

    public Handler getMhandler() {
        return handler;
    }

    public void scrollToCommentTop() {
        listView.setSelection(0);
    }

    /**
     * Besides setting the flag, this removes any messages still queued on the handler.
     */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    private class CommentHandler extends Handler {

        CommentHandler() {
            // Bound to the main looper, so messages are handled on the UI thread whichever thread
            // sends them.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Only success messages that carry a Comment are handled. Anything else is ignored.
            if (released || msg.what != CommentSender.MSG_COMMENT_SUCCESS || !(msg.obj instanceof Comment)) {
                return;
            }
            Comment comment = (Comment) msg.obj;
            comment.setMyNewCom(true);
            // The new comment is counted as one of the user's own, and the list scrolls to the top
            // so it is visible.
            adapter.addComment(comment);
            adapter.myCommentCount += 1;
            adapter.notifyDataSetChanged();
            footText.setText(noMore ? R.string.comments_no_more : R.string.comments_loading);
            scrollToCommentTop();
        }
    }
}
