/*
 * Lets a logged-in user send an article link together with its page title for review. Every edit
 * of the link field runs checkLink. It either opens a dialog that clears a link lacking the
 * required host, or calls getTitle. getTitle fetches the page with Jsoup on a worker thread and
 * posts the text of the title element back through titleHandler. titleRequest numbers each fetch
 * so that only the newest one updates titleText. submit checks that both fields are filled and
 * that the user is logged in before postArticle sends them and resets the form on success.
 */
package com.syletia.view.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.velbenix.account.utils.DialogUtils;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.config.ApiUrls;
import com.syletia.bean.NewsEntity;
import com.syletia.callback.HttpCallback;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.utils.LoginManager;
import com.syletia.utils.KeyboardUtils;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SubmitPieceFragment extends Fragment {
    public static final String TAG = "SubmitPieceFragment";
    public EditText contentInput;
    HttpHandler<String> httpHandler;
    HttpUtils httpUtils = new HttpUtils();
    private TextView titleText, copyLinkView;
    private Button submitButton;
    /**
     * The only message code titleHandler acts on; any other code is ignored.
     */
    private final int messageWhat = 0x111;
    /**
     * Counts title fetches: each getTitle takes the next value, and titleHandler drops results
     * whose number no longer matches, so a slow earlier fetch cannot overwrite a newer title.
     */
    private int titleRequest;
    private Context context;

    public static SubmitPieceFragment newInstance() {
        return new SubmitPieceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, login and starting activities; submit casts it to Activity.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_piece, container, false);
        titleText = (TextView) view.findViewById(R.id.submitPieceTitle);
        copyLinkView = (TextView) view.findViewById(R.id.tellCopyAritice);
        contentInput = (EditText) view.findViewById(R.id.submitPieceContent);
        submitButton = (Button) view.findViewById(R.id.submitPiece);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is logged before validation, so it counts every tap,
                // including rejected ones.
                MobclickAgent.onEvent(context, "1154", "我要投稿页提交按钮");
                submit();
            }
        });
        copyLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转教程页面
                NewsEntity entity = new NewsEntity();
                // The help screen gets a NewsEntity carrying the tutorial URL in its other data
                // rather than a plain url extra.
                entity.setNewsAttribute("is_weixincopy");
                entity.getOtherData().setUrl(ApiUrls.copyTipUrl);
                Intent intent = new Intent(context, PayDetailsActivity.class);
                intent.putExtra("news", entity);
                context.startActivity(intent);
            }
        });
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so each change to a valid link starts a new title fetch and
                // each change to an invalid one reopens the dialog.
                checkLink(editable.toString());
            }
        });
        // 开始不让获取焦点
        contentInput.setFocusable(false);
        contentInput.setFocusableInTouchMode(true);
        return view;
    }

    /**
     * Created on the main thread with the fragment, so title results sent from the worker thread
     * are applied on the UI thread.
     */
    private final Handler titleHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case messageWhat:
                    // Only the latest fetch is shown: if fetches 1 and 2 both start and fetch 1
                    // finishes last, its arg1 of 1 no longer equals titleRequest 2 and it is
                    // dropped.
                    if (msg.arg1 == titleRequest)
                        titleText.setText(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }

    private void submit() {
        // Hides the keyboard first; this needs context to be an Activity.
        KeyboardUtils.closeInputSoft((Activity) context, contentInput);
        // Both fields are checked, so the link cannot be sent without some title text.
        if (TextUtils.isEmpty(titleText.getText().toString())
                || TextUtils.isEmpty(contentInput.getText().toString())) {
            ToastUtils.makeText("投稿链接不能为空！");
            return;
        }
        // When not logged in, this starts the login flow and drops this submit, so the user has to
        // tap again afterwards.
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(context);
            return;
        }
        postArticle();
    }

    private void postArticle() {
        // The dialog shown here is dismissed in both callbacks.
        DialogUtils.getInstance().showProgressDialog(getContext());
        ApiParams params = new ApiParams();
        params.addBodyParameter("controller", "Contribute");
        params.addBodyParameter("action", "postArticleInfo");
        params.addBodyParameter("article_title", titleText.getText().toString());
        params.addBodyParameter("article_url", contentInput.getText().toString());
        new HttpManager().post(params, "https://api.app.example/api/apps/index.php?", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Starts at "1", so an unparseable response toasts the still-empty str; a code
                // other than "0" or "1" shows nothing but still closes the dialog.
                String error = "1";
                String str = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    error = jsonObject.getString("error");
                    str = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (error.equals("0")) {
                    ToastUtils.makeText("提交成功，等待审核");
                    contentInput.setText("");
                    // Puts the title placeholder back after a successful submission.
                    titleText.setText("此处为自动读取复制后的链接标题");
                } else if (error.equals("1")) {
                    ToastUtils.makeText(str);
                }
                DialogUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
                DialogUtils.getInstance().dismissProgressDialog();
            }
        }, false, false);
    }


    /**
     * 检查链接：不是公众号链接时弹窗提示并清空输入，否则抓取文章标题
     *
     * @param url 输入的链接
     */
    private void checkLink(final String url) {
        // Empty text does nothing, so clearing the field from the dialog callback does not run the
        // check again.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A link without the required host substring opens a one-button dialog whose confirm
        // clears the field.
        if (!url.contains("mp.weixin.qq.com")) {
            DialogUtils.getInstance().showSimpleBtnDialog(context, getString(R.string.myarcriesactivity_ts), getString(R.string.monitor_link_come_error), getString(R.string.confrim), new DialogUtils.OnDialogSimpleBtnClick() {
                @Override
                public void onClick() {
                    contentInput.setText("");
                }
            });
        } else {
            getTitle(url);
            cancelRequest();
        }
    }

    private void cancelRequest() {
        if (httpHandler != null && !httpHandler.isCancelled()) {
            httpHandler.cancel();
        }
    }

    public void getTitle(final String url) {
        // Incremented on the calling thread; the captured value tags every result message from
        // this fetch.
        final int request = ++titleRequest;
        try {
            new Thread(new Runnable() {
                public void run() {
                    Document document = null;
                    String post_title = "";
                    try {
                        // Blocking fetch and parse with a 5000 ms timeout, which is why this runs
                        // off the main thread.
                        document = Jsoup.parse(new URL(url), 5000);
                    } catch (IOException e1) {
                        // On failure an error message is posted here; document stays null, so the
                        // code below posts the same error text again with the same number.
                        Message msg = titleHandler.obtainMessage(messageWhat, request, 0, AppApplication.getApp().getString(R.string.link_title_error));
                        msg.sendToTarget();
                        e1.printStackTrace();
                    }
                    Element head = null;
                    if (document != null) {
                        head = document.head();
                        if (head != null)
                            post_title = head.getElementsByTag("title").text();
                    }
                    // A missing head or an empty title falls back to the same error text, so
                    // titleText always receives something.
                    if (TextUtils.isEmpty(post_title))
                        post_title = AppApplication.getApp().getString(R.string.link_title_error);
                    Message msg = titleHandler.obtainMessage(messageWhat, request, 0, post_title);
                    msg.sendToTarget();
                }
            }).start();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
