/*
 * Validates a new user name and a matching password locally, then posts them to the account SDK's
 * "set_account" action with controller "user". On success it parses the response into
 * AccountInformation and saves it through AccountSdk when it carries a user_id. It then refreshes
 * the app's user info via LoginManager and finishes with RESULT_OK, putting the name under
 * "login_name". Only requestSuccess is overridden, so failures fall to HttpRequestStateListener's
 * own handling.
 */
package com.syletia.view.user.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.syletia.app.R;
import com.syletia.utils.LoginManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.activity.BaseActivity;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客帐号设置用户名与密码（设置后可用用户名登录，用户名不能再改），帐号接口 user/set_account。
 * Extra "type": where it was opened from (LoginManager.isRefularArmy). On success the account and
 * the user info are refreshed and the result is RESULT_OK with the new "login_name".
 */
public class EditAccountPwdActivity extends BaseActivity {

    private EditText nameEdit, pwdEdit, pwdAgainEdit;

    @Override
    protected void initView(View topView) {
        setMiddleTitle("设置用户名");
        setContentLayout(R.layout.activity_edit_account_pwd);
        nameEdit = (EditText) findViewById(R.id.edit_account_name);
        pwdEdit = (EditText) findViewById(R.id.edit_account_pwd);
        pwdAgainEdit = (EditText) findViewById(R.id.edit_account_pwd_again);
        findViewById(R.id.edit_account_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The name is trimmed but the password is not, so spaces count toward the password's
        // length.
        final String name = nameEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString();
        // matches() tests the whole string: one letter, then 3 to 15 letters, digits or
        // underscores, for 4 to 16 in all. "ab_1" passes, but "1abc" and "abc" fail.
        if (!name.matches("[A-Za-z][A-Za-z0-9_]{3,15}")) {
            ToastUtils.makeText(this, "用户名为字母开头的4-16位字母、数字或下划线");
            return;
        }
        // Only a minimum length is checked here.
        if (pwd.length() < 6) {
            ToastUtils.makeText(this, "密码至少6位");
            return;
        }
        if (!pwd.equals(pwdAgainEdit.getText().toString())) {
            ToastUtils.makeText(this, "两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("controller", "user");
        params.put("login_name", name);
        params.put("login_pwd", pwd);
        HttpClient.getInstance().request(this, "set_account", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestSuccess(String code, final String json) {
                // The toast, setResult and finish are posted with runOnUiThread, so they run on
                // the main thread whatever thread delivers requestSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountInformation info = null;
                        // Malformed JSON leaves info null; the success path still goes on to
                        // refresh, toast and finish.
                        try {
                            info = new Gson().fromJson(json, AccountInformation.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (info != null && !TextUtils.isEmpty(info.user_id)) {
                            // The account is stamped with the current time before it is stored.
                            info.last_login_time = System.currentTimeMillis();
                            AccountSdk.getInstance(EditAccountPwdActivity.this)
                                    .updataAccountInfomation(EditAccountPwdActivity.this, info);
                        }
                        // Runs even when the response could not be parsed into an account.
                        LoginManager.getInstence().flushUserInfo(EditAccountPwdActivity.this, false, false, null);
                        ToastUtils.makeText(EditAccountPwdActivity.this, "设置成功");
                        Intent data = new Intent();
                        data.putExtra("login_name", name);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        });
    }
}
