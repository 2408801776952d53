/*
 * Edit-only comment screen: send() and cancel() set the activity result, then close() hides the
 * keyboard and finishes. Unsent text is kept in SharePrefUtils under DRAFT_PREFIX plus saveKey.
 * onCreate loads it, onPause writes it unless the text was sent or came from the drafts box, and
 * send() clears it. The sent flag connects send() to onPause, which runs while finishing.
 */
package com.syletia.view.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.SharePrefUtils;
import com.norrano.news.utils.ToastUtils;

/**
 * 写评论、回复的页面：只负责输入，发送由打开它的页面完成。
 * 发送时以结果码 1 带回 "commentMsg"；从草稿箱打开（fromDrafts）时以 RESULT_OK 带回，
 * "001" 为 true 表示立即发送，为 false 表示只更新草稿。
 * 没发送的文字按 "saveKey" 保存，下次打开同一篇文章或同一条评论时还在。
 * intent："saveKey"，"showMesg" 回复对象的名字，"drafts_commentMsg" 草稿内容，"com_obj" 评论的对象。
 */
public class SendCommentActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Numerically equal to RESULT_FIRST_USER. A normal opener must check this code, not RESULT_OK,
     * to receive "commentMsg".
     */
    public static final int RESULT_SEND = 1;
    private static final String DRAFT_PREFIX = "comment_draft_";

    private EditText editText;
    private TextView sendView;
    private String saveKey;
    private boolean fromDrafts;
    /**
     * Set only by send(). It stops onPause from writing the just-sent text back as a draft.
     */
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comment);
        editText = (EditText) findViewById(R.id.send_comment_edit);
        sendView = (TextView) findViewById(R.id.send_comment_send);
        findViewById(R.id.send_comment_cancel).setOnClickListener(this);
        findViewById(R.id.send_comment_outside).setOnClickListener(this);
        sendView.setOnClickListener(this);
        editText.addTextChangedListener(this);

        Intent intent = getIntent();
        saveKey = intent.getStringExtra("saveKey");
        fromDrafts = intent.getBooleanExtra("fromDrafts", false);
        String replyName = intent.getStringExtra("showMesg");
        if (!TextUtils.isEmpty(replyName)) {
            editText.setHint(getString(R.string.comments_reply_hint, replyName));
        }
        String text = intent.getStringExtra("drafts_commentMsg");
        // Text passed in the intent wins. The stored draft is used only when none is passed and
        // saveKey is non-empty.
        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(saveKey)) {
            text = SharePrefUtils.getSharePf(DRAFT_PREFIX + saveKey, "");
        }
        editText.setText(text);
        // Puts the cursor after the last character of the restored text.
        editText.setSelection(editText.getText().length());
        // Same rule as afterTextChanged: text made only of whitespace keeps Send disabled.
        sendView.setEnabled(editText.getText().toString().trim().length() > 0);
        KeyboardUtils.showSoftwareByView(editText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_comment_send) {
            send();
        } else if (id == R.id.send_comment_cancel || id == R.id.send_comment_outside) {
            cancel();
        }
    }

    private void send() {
        // Trimmed, so "  hi " is sent as "hi". Whitespace-only input shows a toast and the screen
        // stays open.
        String msg = editText.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showText(getString(R.string.comments_empty_input));
            return;
        }
        sent = true;
        // Clears the stored draft so the next open with the same key starts empty.
        if (!TextUtils.isEmpty(saveKey)) {
            SharePrefUtils.saveSharePf(DRAFT_PREFIX + saveKey, "");
        }
        Intent data = new Intent();
        data.putExtra("commentMsg", msg);
        if (fromDrafts) {
            data.putExtra("001", true);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_SEND, data);
        }
        close();
    }

    private void cancel() {
        // Not trimmed, so a drafts-box caller gets the text back exactly as typed.
        String msg = editText.getText().toString();
        if (fromDrafts) {
            Intent data = new Intent();
            data.putExtra("commentMsg", msg);
            data.putExtra("001", false);
            setResult(RESULT_OK, data);
        } else {
            // A normal cancel returns no data. The text survives through the draft write in
            // onPause.
            setResult(RESULT_CANCELED);
        }
        close();
    }

    private void close() {
        KeyboardUtils.closeInputSoft(this, editText);
        finish();
        // Called right after finish() so the slide-down animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like cancel, so a drafts-box caller still gets RESULT_OK with the updated
        // text.
        cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 没有发送的文字留作下次
        if (!sent && !fromDrafts && !TextUtils.isEmpty(saveKey)) {
            // For example, saveKey "123" stores under "comment_draft_123", the same key onCreate
            // reads and send() clears.
            SharePrefUtils.saveSharePf(DRAFT_PREFIX + saveKey, editText.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables Send only when the trimmed length is above zero.
        sendView.setEnabled(s.toString().trim().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
