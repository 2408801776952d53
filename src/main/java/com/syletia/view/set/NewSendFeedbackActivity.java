/*
 * Sends user feedback. onClick checks the trimmed content, posts uid, content and contact with the
 * public parameters to the feedback URL without cache, and closes the screen on success. The send
 * button is disabled while a request runs and re-enabled on any reply, which blocks repeated
 * submissions.
 */
package com.syletia.view.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.norrano.news.utils.ToastUtils;

/**
 * 意见反馈：填写内容和联系方式，提交到反馈接口（ApiUrls.feedbackUrl），成功后关闭
 */
public class NewSendFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit, contactEdit;
    private View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleText(getString(R.string.user_feedback_title));
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contactEdit = (EditText) findViewById(R.id.feedback_contact);
        sendButton = findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores every view except the send button.
        if (v.getId() != R.id.feedback_send) {
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // Blank or whitespace-only content is rejected with a toast; contact may be empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.makeText(getString(R.string.user_feedback_empty));
            return;
        }
        RequestParams params = new RequestParams();
        ApiUrls.addPublicParams(params);
        params.addBodyParameter("uid", AppApplication.getApp().getUserId_2());
        params.addBodyParameter("content", content);
        params.addBodyParameter("contact", contactEdit.getText().toString().trim());
        // Disabled before sending so a second tap cannot post twice.
        sendButton.setEnabled(false);
        netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.feedbackUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Re-enabled first, so the button works again on every outcome, including a parse
                // failure.
                sendButton.setEnabled(true);
                JSONObject object = null;
                try {
                    object = JSON.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success means the error field reads as the string "0"; getString gives a numeric
                // 0 in the same form.
                if (object != null && "0".equals(object.getString("error"))) {
                    ToastUtils.makeText(getString(R.string.user_feedback_done));
                    finish();
                } else {
                    // Shows the server's msg when present, otherwise the generic load-failed text.
                    ToastUtils.makeText(object != null && !TextUtils.isEmpty(object.getString("msg")) ? object.getString("msg") : getString(R.string.user_load_failed));
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                sendButton.setEnabled(true);
                ToastUtils.makeText(getString(R.string.user_load_failed));
            }
        });
    }
}
