/*
 * Sets a new login password for the account bound to the given phone, by posting to the reset_pwd
 * endpoint. When the request succeeds, the cached current account gets the new password too, and
 * the page closes.
 */
package com.velbenix.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbenix.account.AccountManager;
import com.velbenix.account.R;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过绑定的手机号重设登录密码，user/reset_pwd。Extra "mobileNumber": the bound phone.
 */
public class ResetPasswordActivity extends BaseActivity {

    private String mobileNumber;
    private EditText passwordEdit, passwordAgainEdit;

    @Override
    protected void initView(View topView) {
        setMiddleTitle("设置密码");
        setContentLayout(R.layout.activity_reset_password);
        // The phone comes only from the extra and is shown as read-only text; the user cannot
        // change it here.
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        ((TextView) findViewById(R.id.reset_phone)).setText(mobileNumber);
        passwordEdit = (EditText) findViewById(R.id.reset_password);
        passwordAgainEdit = (EditText) findViewById(R.id.reset_password_again);
        findViewById(R.id.reset_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void resetPassword() {
        final String password = passwordEdit.getText().toString();
        // Both entries must be at least 6 characters and match exactly; neither is trimmed.
        if (password.length() < 6) {
            ToastUtils.makeText(this, "密码至少6位");
            return;
        }
        if (!password.equals(passwordAgainEdit.getText().toString())) {
            ToastUtils.makeText(this, "两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("controller", "user");
        params.put("phone_number", mobileNumber);
        params.put("login_pwd", password);
        HttpClient.getInstance().request(this, "reset_pwd", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestSuccess(String code, String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply body is not read; only the cached current account is updated.
                        AccountInformation info = AccountManager.getInstance(ResetPasswordActivity.this)
                                .getCurrLoginedAccountInfo(ResetPasswordActivity.this);
                        // With nobody logged in, nothing local changes, but the success toast
                        // still shows.
                        if (info != null) {
                            info.login_pwd = password;
                            AccountManager.getInstance(ResetPasswordActivity.this).setCurrLoginedAccount(info);
                        }
                        ToastUtils.makeText(ResetPasswordActivity.this, "密码设置成功");
                        finish();
                    }
                });
            }
        });
    }
}
