/*
 * Pre-fills the current nickname. On save it validates the trimmed text as non-empty and at most
 * 16 characters, then sends user_id and nick_name to the account SDK's "update_nickname" action.
 * On success it writes the nickname into both the SDK's current account record and the app's
 * UserInfo, and saves the UserInfo with SharePrefUtils. It then finishes on the main thread with
 * RESULT_OK and the original intent. Failures go to the listener's default requestFailure.
 */
package com.syletia.view.user.info;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.UserInfo;
import com.syletia.utils.SharePrefUtils;
import com.norrano.news.utils.ToastUtils;
import com.velbenix.account.AccountManager;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称：提交到帐号接口（user/update_nickname），成功后改写帐号信息和当前用户，返回 RESULT_OK
 */
public class UpdateNickName extends BaseActivity implements View.OnClickListener {

    /**
     * Compared with String.length, which counts UTF-16 units: 16 Chinese characters pass, 17 fail,
     * and a character outside the BMP counts as 2.
     */
    private static final int MAX_LENGTH = 16;
    private EditText nicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        setTitleText(getString(R.string.user_nickname_title));
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        UserInfo user = AppApplication.getApp().getUserInfo();
        if (user != null) {
            nicknameEdit.setText(user.getNickname());
        }
        findViewById(R.id.nickname_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.nickname_save) {
            return;
        }
        // The trimmed value is both the one checked and the one sent.
        final String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.makeText(getString(R.string.user_nickname_empty));
            return;
        }
        if (nickname.length() > MAX_LENGTH) {
            // MAX_LENGTH is passed as the format argument of the message.
            ToastUtils.makeText(getString(R.string.user_nickname_long, MAX_LENGTH));
            return;
        }
        final UserInfo user = AppApplication.getApp().getUserInfo();
        // If the user logged out after the page opened, the page just closes without a request.
        if (user == null) {
            finish();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("controller", "user");
        params.put("user_id", user.getId());
        params.put("nick_name", nickname);
        HttpClient.getInstance().request(this, "update_nickname", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestSuccess(String code, String data) {
                // Both stores are updated right in requestSuccess, before the switch to the main
                // thread.
                AccountInformation account = AccountManager.getInstance(AppApplication.getApp()).getCurrLoginedAccountInfo(AppApplication.getApp());
                if (account != null) {
                    account.nick_name = nickname;
                    AccountManager.getInstance(AppApplication.getApp()).setCurrLoginedAccount(account);
                }
                user.setNickname(nickname);
                SharePrefUtils.saveUserInfo(user);
                // the answer comes on the request's thread; the toast and the page belong to the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(getString(R.string.user_nickname_done));
                        // Returns the same intent that started the page, extras included.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                });
            }

            @Override
            public void requestFailure(Context context, String error) {
                // Only delegates to the default failure handling.
                super.requestFailure(context, error);
            }
        });
    }
}
