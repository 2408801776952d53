/*
 * Shows one forum thread. onCreate finishes at once unless the "news" extra is a thread. Otherwise
 * it shows what that object already holds, then posts its tid and fid to fetch the full thread. A
 * successful response replaces the thread and is shown again: header texts, the optional board
 * link, the body in a WebView, and one row per reply built through CommentAdapter. Failures show
 * the error page only while no body is on screen. Replying needs a login, and once the reply is
 * sent, replyHandler reloads the thread.
 */
package com.syletia.view.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syletia.AppApplication;
import com.syletia.adapter.CommentAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.BoardListBean;
import com.syletia.bean.ForumEntityFather;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.customview.LoadView;
import com.syletia.utils.CommentSender;
import com.syletia.utils.LoginManager;

/**
 * 帖子详情。"news" 带来的帖子至少有 tid；正文和回复从 viewthread_json（tid、fid）取，回复列在正文下面，
 * 帖内图片的 data-src 是上传时服务器给的文件名，显示时换成附件地址。
 * "isShowHeadCircle" 为 true 时顶部显示所在圈子，点开是该圈子的帖子列表。底部写回复，写好的回复由 CommentSender 发出。
 */
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener {

    private ForumEntityFather thread;
    private LoadView loadView;
    private TextView boardText;
    private TextView titleText;
    private TextView authorText;
    private TextView timeText;
    private WebView contentView;
    private LinearLayout replyList;
    private boolean showHeadCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        Object news = getIntent().getSerializableExtra("news");
        if (!(news instanceof ForumEntityFather)) {
            finish();
            return;
        }
        thread = (ForumEntityFather) news;
        showHeadCircle = getIntent().getBooleanExtra("isShowHeadCircle", false);
        setTitleText(getString(R.string.circle_detail_title));
        loadView = (LoadView) findViewById(R.id.circle_detail_load_view);
        boardText = (TextView) findViewById(R.id.circle_detail_board);
        titleText = (TextView) findViewById(R.id.circle_detail_subject);
        authorText = (TextView) findViewById(R.id.circle_detail_author);
        timeText = (TextView) findViewById(R.id.circle_detail_time);
        contentView = (WebView) findViewById(R.id.circle_detail_content);
        replyList = (LinearLayout) findViewById(R.id.circle_detail_replies);
        boardText.setOnClickListener(this);
        findViewById(R.id.circle_detail_reply).setOnClickListener(this);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadThread();
            }
        });
        // Showing first puts the passed-in data on screen at once, and loadThread then refreshes
        // it.
        showThread();
        loadThread();
    }

    private void loadThread() {
        // Without a tid there is nothing to request. Retrying from the error page lands here
        // again, so the error page stays.
        if (TextUtils.isEmpty(thread.getTid())) {
            loadView.showErrorPage(getString(R.string.circle_detail_missing));
            return;
        }
        // The loading page covers the screen only while no body is shown, so a reload after
        // replying keeps the current content visible.
        if (TextUtils.isEmpty(thread.getMessage())) {
            loadView.showLoadPage();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid", thread.getTid());
        params.addBodyParameter("fid", thread.getFid() == null ? "" : thread.getFid());
        netUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.viewThreadJsonUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ForumEntityFather detail = null;
                String msg = null;
                try {
                    JSONObject object = JSON.parseObject(result);
                    msg = object.getString("msg");
                    // Only error 0 together with a data object gives a thread. msg is kept from
                    // any parsed body for the error text, and a parse failure leaves both null.
                    if (object.getIntValue("error") == 0 && object.getJSONObject("data") != null) {
                        detail = object.getJSONObject("data").toJavaObject(ForumEntityFather.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (detail == null) {
                    // If a body is already on screen, a failed refresh is silent and the old
                    // content stays.
                    if (TextUtils.isEmpty(thread.getMessage())) {
                        loadView.showErrorPage(TextUtils.isEmpty(msg) ? getString(R.string.base_list_error) : msg);
                    }
                    return;
                }
                // The whole object is replaced, so the header, board name and fid come only from
                // the response from now on.
                thread = detail;
                showThread();
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (TextUtils.isEmpty(thread.getMessage())) {
                    loadView.showErrorPage(getString(R.string.base_list_error));
                }
            }
        });
    }

    private void showThread() {
        titleText.setText(thread.getTitle());
        authorText.setText(thread.getAuthor());
        timeText.setText(thread.getDateline());
        // The board link needs both the extra flag and a non-empty board name.
        if (showHeadCircle && !TextUtils.isEmpty(thread.getFname())) {
            boardText.setText(thread.getFname());
            boardText.setVisibility(View.VISIBLE);
        } else {
            boardText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(thread.getMessage())) {
            // The attachments URL is the base, so relative paths in the body resolve against it.
            // showSuccess runs only when there is a body, so a thread without one keeps the
            // loading or error page.
            contentView.loadDataWithBaseURL(ApiUrls.attachmentsUrl, toHtml(thread.getMessage()), "text/html", "utf-8", null);
            loadView.showSuccess();
        }
        // Replies go into a LinearLayout by asking the adapter for each row's view. removeAllViews
        // comes first so a reload does not double them.
        CommentAdapter replies = new CommentAdapter(thread.getReplyList(), this, null);
        replyList.removeAllViews();
        for (int i = 0; i < replies.getCount(); i++) {
            replyList.addView(replies.getView(i, null, replyList));
        }
    }

    /**
     * 把帖子正文里 src 为空、data-src 为文件名的图片换成附件地址，换行变成 <br>
     */
    static String toHtml(String message) {
        // Example: src="" data-src="a.jpg" becomes src="<attachments URL>a.jpg". Images whose src
        // is not empty are left unchanged.
        String html = message.replace("src=\"\" data-src=\"", "src=\"" + ApiUrls.attachmentsUrl);
        // Plain text such as "one\ntwo" becomes "one<br>two". A body that already contains <br or
        // <p keeps its newlines untouched.
        if (!html.contains("<br") && !html.contains("<p")) {
            html = html.replace("\n", "<br>");
        }
        // The viewport meta tag and the img rule scale the page and its images down to the screen
        // width.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>img{max-width:100%;height:auto;}</style></head><body>"
                + html + "</body></html>";
    }

    /**
     * The field is set while the activity is being built, so Handler() binds to the main looper.
     * Any message, whatever its content, reloads the thread.
     */
    private final Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadThread();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_detail_board:
                // The bean is built from the thread's fid and board name, which is what
                // CircleActivity reads from dataEntity.
                BoardListBean board = new BoardListBean();
                board.setFid(thread.getFid());
                board.setName(thread.getFname());
                Intent boardIntent = new Intent(this, CircleActivity.class);
                boardIntent.putExtra("dataEntity", board);
                startActivity(boardIntent);
                break;
            case R.id.circle_detail_reply:
                // When the user is not logged in, the login flow starts and the reply page is not
                // opened.
                if (!AppApplication.getApp().isLogin()) {
                    LoginManager.getInstence().login(this);
                    return;
                }
                Intent intent = new Intent(this, SendCommentActivity.class);
                // The save key is per thread: tid 123 gives thread_123.
                intent.putExtra("saveKey", "thread_" + thread.getTid());
                intent.putExtra("com_obj", thread);
                // Request code 1 is the code onActivityResult checks.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 写回复页带回 commentMsg，由这里发出；发送结果回到 replyHandler 后刷新帖子
        if (requestCode == 1 && data != null && !TextUtils.isEmpty(data.getStringExtra("commentMsg"))) {
            new CommentSender().sendFourmComment(this, null, thread, null, data.getStringExtra("commentMsg"), replyHandler);
        }
    }
}
