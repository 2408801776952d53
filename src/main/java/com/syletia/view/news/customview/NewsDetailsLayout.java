/*
 * Shows the article body inside a scroll container: title, author, time, follow button and a web
 * view with the HTML content. The constructor wires the LoadView retry button to reload, then
 * starts loading at once. A successful response is parsed with Gson and shown, and every failure
 * shows the LoadView error page. onDestory sets destroyed before destroying the web view, so late
 * network callbacks do nothing. The loaded content is kept for the getter and for follow-state
 * updates.
 */
package com.syletia.view.news.customview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.bean.NewsContent;
import com.syletia.bean.NewsContentBase;
import com.syletia.bean.NewsEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.customview.LoadView;
import com.syletia.customview.MyWebView;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

/**
 * 文章详情的正文部分（评论在下一屏的 NewsCommentLayout）：标题、作者、时间和正文网页，
 * 放在一个可以滚动的容器里。文章取自所在页面 intent 的 "news"，正文由 Article/details 加载。
 */
public class NewsDetailsLayout extends ScrollView {

    private final Activity activity;
    private final LoadView loadView;
    private final NewsCommentLayout commentLayout;
    private final MyWebView mWebView;
    private final TextView titleView;
    private final TextView authorView;
    private final TextView timeView;
    private final TextView followView;
    private NewsContent newsContent;
    private boolean destroyed;

    public NewsDetailsLayout(Activity activity, LoadView loadView, NewsCommentLayout commentLayout) {
        super(activity);
        this.activity = activity;
        this.loadView = loadView;
        this.commentLayout = commentLayout;
        View content = LayoutInflater.from(activity).inflate(R.layout.news_details_layout, this, false);
        addView(content);
        titleView = (TextView) content.findViewById(R.id.news_details_title);
        authorView = (TextView) content.findViewById(R.id.news_details_author);
        timeView = (TextView) content.findViewById(R.id.news_details_time);
        followView = (TextView) content.findViewById(R.id.news_details_follow);
        mWebView = (MyWebView) content.findViewById(R.id.news_details_webview);
        // The retry button calls loadDetail again, which reads the article id from the intent
        // afresh.
        loadView.setErrorPageClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        NewsEntity news = (NewsEntity) activity.getIntent().getSerializableExtra("news");
        // A passed NewsEntity supplies the id even if that id is 0. Otherwise the "news_id",
        // "newsid" and "id" extras are tried in order. Only null moves on to the next extra, so an
        // empty string is sent as it is.
        String aid = news != null ? String.valueOf(news.getId()) : activity.getIntent().getStringExtra("news_id");
        if (aid == null) {
            aid = activity.getIntent().getStringExtra("newsid");
        }
        if (aid == null) {
            aid = activity.getIntent().getStringExtra("id");
        }
        ApiParams params = new ApiParams();
        params.addPublicParameter("Article", "details");
        params.addBodyParameter("apiVersion", "v1");
        // With no id found at all, an empty aid is sent.
        params.addBodyParameter("aid", aid == null ? "" : aid);
        loadView.showLoadPage();
        new HttpManager().postByVolley(activity, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (destroyed) {
                    return;
                }
                NewsContentBase base = null;
                try {
                    base = new Gson().fromJson(result, NewsContentBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (base == null || base.error != 0 || base.getData() == null) {
                    // When parsing succeeded, the server's message is passed to the error page.
                    // When parsing failed, null is passed.
                    loadView.showErrorPage(base == null ? null : base.msg);
                    return;
                }
                showContent(base.getData());
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (!destroyed) {
                    loadView.showErrorPage();
                }
            }
        });
    }

    private void showContent(NewsContent content) {
        // Stored first, because upAutherFollowView compares the uid with newsContent and would
        // return early while newsContent is still null.
        newsContent = content;
        titleView.setText(content.getTitle());
        authorView.setText(content.getAuthorNickName());
        timeView.setText(content.getPublishTime());
        // Passes the article's own author id, so the check inside succeeds whenever that id is
        // non-empty.
        upAutherFollowView(content.getFollow() == 1, content.getAuthorUserId());
        String html = content.getWebContent() == null ? "" : content.getWebContent();
        if (content.getImgs() != null) {
            // Image replacement runs only when the content lists images. Otherwise the HTML is
            // loaded unchanged.
            html = mWebView.replaceImg(content.getImgs(), html);
        }
        mWebView.loadDataWithBaseURL(html, "");
        // The success state is shown only after the header fields and the HTML have been handed to
        // their views.
        loadView.showSuccess();
    }

    public MyWebView getmWebView() {
        return mWebView;
    }

    public NewsContent getNewsContent() {
        return newsContent;
    }

    public int getLastScrollY() {
        return getScrollY();
    }

    /**
     * Vertical-only overload: x is always 0.
     */
    public void scrollTo(int y) {
        scrollTo(0, y);
    }

    public void scrollTop() {
        scrollTo(0, 0);
    }

    public void scrollBottom() {
        fullScroll(FOCUS_DOWN);
    }

    /**
     * 关注状态变化（从作者主页返回）时更新关注按钮，只处理本文作者
     */
    public void upAutherFollowView(boolean followed, String toUid) {
        // Does nothing before content has loaded, for an empty uid, or for a user other than this
        // article's author.
        if (newsContent == null || TextUtils.isEmpty(toUid) || !toUid.equals(newsContent.getAuthorUserId())) {
            return;
        }
        // Keeps the stored content's follow field in step with the button, so getNewsContent
        // reports the current state.
        newsContent.setFollow(followed ? 1 : 0);
        followView.setText(followed ? R.string.news_followed : R.string.news_follow);
    }

    public void onDestory() {
        // The flag is set before the web view is destroyed, so a callback arriving afterwards
        // returns without touching it.
        destroyed = true;
        mWebView.destroy();
    }
}
