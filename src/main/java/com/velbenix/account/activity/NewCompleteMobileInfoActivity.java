/*
 * Binds a phone number to the current account, or changes it, by posting to the bind_phone
 * endpoint. The extras decide the title and whether a new login password is also asked for. The
 * reply is parsed into an AccountInformation, saved through AccountSdk.updataAccountInfomation,
 * and the page ends with RESULT_OK.
 */
package com.velbenix.account.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.R;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定（或更换）手机号，user/bind_phone。
 * Extras: "isComp" true when completing an account that has no phone yet, false when changing
 * the bound phone; "isEscrowAccount" true for a third-party account, which also sets a login
 * password when it first binds a phone. On success the current account is updated and the
 * result is RESULT_OK.
 */
public class NewCompleteMobileInfoActivity extends BaseActivity {

    private EditText phoneEdit, passwordEdit;
    /**
     * True only when completing an account that has no phone and the account is third-party.
     */
    private boolean needPassword;

    @Override
    protected void initView(View topView) {
        boolean isComp = getIntent().getBooleanExtra("isComp", false);
        boolean isEscrowAccount = getIntent().getBooleanExtra("isEscrowAccount", false);
        // Changing the phone, or completing a normal account, never asks for a password.
        needPassword = isComp && isEscrowAccount;

        setMiddleTitle(isComp ? "绑定手机号" : "更换手机号");
        setContentLayout(R.layout.activity_new_complete_mobile_info);
        phoneEdit = (EditText) findViewById(R.id.bind_phone);
        passwordEdit = (EditText) findViewById(R.id.bind_password);
        passwordEdit.setVisibility(needPassword ? View.VISIBLE : View.GONE);
        TextView submit = (TextView) findViewById(R.id.bind_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
    }

    private void bindPhone() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The same 11-digit rule as login: a leading 1 and ten more digits.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.makeText(this, "请输入正确的手机号");
            return;
        }
        // Password length is checked only when the password field is shown.
        if (needPassword && password.length() < 6) {
            ToastUtils.makeText(this, "密码至少6位");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("controller", "user");
        params.put("phone_number", phone);
        if (needPassword) {
            // login_pwd is sent only together with a password binding, never when the phone is
            // just changed.
            params.put("login_pwd", password);
        }
        HttpClient.getInstance().request(this, "bind_phone", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestSuccess(String code, final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountInformation info = null;
                        try {
                            info = new Gson().fromJson(json, AccountInformation.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A body that fails to parse, or one without a user_id, shows "绑定失败" and
                        // leaves the page open with no result set.
                        if (info == null || TextUtils.isEmpty(info.user_id)) {
                            ToastUtils.makeText(NewCompleteMobileInfoActivity.this, "绑定失败");
                            return;
                        }
                        info.last_login_time = System.currentTimeMillis();
                        AccountSdk.getInstance(NewCompleteMobileInfoActivity.this)
                                .updataAccountInfomation(NewCompleteMobileInfoActivity.this, info);
                        ToastUtils.makeText(NewCompleteMobileInfoActivity.this, "绑定成功");
                        // RESULT_OK is set only after the account has been updated.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
