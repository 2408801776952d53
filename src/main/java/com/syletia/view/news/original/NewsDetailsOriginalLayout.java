/*
 * Shows the body of an original article: the title, an author line with follow status, and an HTML
 * body in a web view. The constructor reads the article from the launching intent, shows its title
 * at once and starts loadDetail. loadDetail posts Article/details with the article id and hands
 * the parsed NewsContent to showContent. The shared LoadView switches between loading, error and
 * success pages, and tapping its error page retries loadDetail. newsContent stays null until a
 * load succeeds, and getNewsContent and upAutherFollowView depend on it.
 */
package com.syletia.view.news.original;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.bean.NewsContent;
import com.syletia.bean.NewsContentBase;
import com.syletia.bean.NewsEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ExtraKeys;
import com.syletia.customview.LoadView;
import com.syletia.customview.MyWebView;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

/**
 * 原创文章正文：标题、作者（关注状态）和网页正文。文章取自所在页面的 "news"，
 * 正文由 Article/details（aid）给出；评论在同页的 NewsCommentOriginalLayout。
 */
public class NewsDetailsOriginalLayout extends FrameLayout {

    private final Activity activity;
    private final LoadView loadView;
    private final NewsCommentOriginalLayout commentLayout;
    private final MyWebView webView;
    private final TextView titleText;
    private final TextView authorText;
    private final TextView followText;
    /**
     * Null until the first successful detail load; each later success, such as the reload after
     * vipSuccess, replaces it.
     */
    private NewsContent newsContent;
    /**
     * String form of the article id. It is null when the intent carries no article, and then every
     * load goes straight to the error page.
     */
    private String newsId;

    public NewsDetailsOriginalLayout(Activity activity, LoadView loadView, NewsCommentOriginalLayout commentLayout) {
        super(activity);
        this.activity = activity;
        this.loadView = loadView;
        this.commentLayout = commentLayout;
        LayoutInflater.from(activity).inflate(R.layout.news_details_original_layout, this, true);
        webView = (MyWebView) findViewById(R.id.original_detail_web);
        titleText = (TextView) findViewById(R.id.original_detail_title);
        authorText = (TextView) findViewById(R.id.original_detail_author);
        followText = (TextView) findViewById(R.id.original_detail_follow);
        NewsEntity news = readNews(activity);
        // String.valueOf turns the id into the aid body parameter; for example, id 123 becomes
        // "123".
        newsId = news == null ? null : String.valueOf(news.getId());
        if (news != null) {
            // The intent title is shown before the network reply so the title is not blank
            // meanwhile; showContent replaces it only with a non-empty title.
            titleText.setText(news.getTitle());
        }
        // Tapping the error page repeats the same request.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        loadDetail();
    }

    private static NewsEntity readNews(Activity activity) {
        // Intents with this push action carry the article as a JSON string under newsKey; all
        // other intents carry a Serializable object under the same key.
        if ("android.intent.action.oppopush".equals(activity.getIntent().getAction())) {
            return GsonUtils.fromJson(activity.getIntent().getStringExtra(ExtraKeys.Keys.newsKey), NewsEntity.class);
        }
        Object news = activity.getIntent().getSerializableExtra(ExtraKeys.Keys.newsKey);
        // A missing extra or one of another type gives null instead of throwing a
        // ClassCastException.
        return news instanceof NewsEntity ? (NewsEntity) news : null;
    }

    private void loadDetail() {
        // Without an id no request is sent.
        if (TextUtils.isEmpty(newsId)) {
            loadView.showErrorPage();
            return;
        }
        loadView.showLoadPage();
        ApiParams params = new ApiParams();
        params.addPublicParameter("Article", "details");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("aid", newsId);
        // The reply is parsed with fastjson into NewsContentBase. Only error == 0 with non-null
        // data counts as success.
        new HttpManager().post(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                NewsContent content = null;
                try {
                    NewsContentBase base = JSONObject.parseObject(result, NewsContentBase.class);
                    if (base != null && base.error == 0) {
                        content = base.getData();
                    }
                } catch (Exception e) {
                    // A parse exception is swallowed, so content stays null and the error page is
                    // shown.
                    e.printStackTrace();
                }
                if (content == null) {
                    loadView.showErrorPage();
                    return;
                }
                showContent(content);
            }

            @Override
            public void onError(HttpException error, String msg) {
                loadView.showErrorPage();
            }
        });
    }

    private void showContent(NewsContent content) {
        newsContent = content;
        if (!TextUtils.isEmpty(content.getTitle())) {
            titleText.setText(content.getTitle());
        }
        // A null nickname becomes empty, and a publish time, if present, is added after two
        // spaces; for example, nickname N and time T give "N  T".
        String author = content.getAuthorNickName() == null ? "" : content.getAuthorNickName();
        authorText.setText(TextUtils.isEmpty(content.getPublishTime()) ? author : author + "  " + content.getPublishTime());
        // newsContent was just set to this content and the author's own id is passed, so the id
        // check inside passes unless that id is empty.
        upAutherFollowView(content.getFollow() == 1, content.getAuthorUserId());
        String html = content.getWebContent() == null ? "" : content.getWebContent();
        // With a null base URL the HTML loads as a data page; a null body becomes an empty page.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // The success page is shown only after the web view has its content.
        loadView.showSuccess();
    }

    public MyWebView getmWebView() {
        return webView;
    }

    public NewsContent getNewsContent() {
        return newsContent;
    }

    /**
     * 显示作者的关注状态
     */
    public void upAutherFollowView(boolean followed, String uid) {
        // The label is hidden only for an empty uid. Any non-empty uid shows it, whether or not it
        // matches the loaded author.
        if (newsContent == null || TextUtils.isEmpty(uid) || !uid.equals(newsContent.getAuthorUserId())) {
            followText.setVisibility(TextUtils.isEmpty(uid) ? View.GONE : View.VISIBLE);
        } else {
            followText.setVisibility(View.VISIBLE);
        }
        // The text switches between the followed and follow strings whatever the visibility.
        followText.setText(followed ? R.string.original_followed : R.string.original_follow);
    }

    /**
     * 开通 VIP 后重新加载正文
     */
    public void vipSuccess() {
        // This repeats the full load, so the loading page covers the current body until new
        // content arrives.
        loadDetail();
    }

    public int getLastScrollY() {
        // The scroll offset is the web view's own; scrollTo(int) restores it.
        return webView.getScrollY();
    }

    public void scrollTo(int y) {
        webView.scrollTo(0, y);
    }

    public void scrollTop() {
        webView.scrollTo(0, 0);
    }

    public void scrollBottom() {
        // The content height is scaled by the zoom factor and the view height is subtracted. For
        // example, content 2000 at scale 1.5 in a view 1000 high gives 2000. Shorter content gives
        // a negative value, which is clamped to 0.
        int bottom = (int) (webView.getContentHeight() * webView.getScale()) - webView.getHeight();
        webView.scrollTo(0, Math.max(bottom, 0));
    }

    public void onDestory() {
        // The web view is detached and destroyed, so the scroll and getter methods here should not
        // be used afterwards.
        removeView(webView);
        webView.destroy();
    }
}
