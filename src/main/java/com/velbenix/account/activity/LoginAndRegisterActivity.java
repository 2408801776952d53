/*
 * Phone and password login and registration on one screen, switched by tabs. submit checks the
 * input, posts to the login or register endpoint, and loginSuccess parses the reply into an
 * AccountInformation. That account is stored and made current, the SDK login listener is told, and
 * all account pages close. Leaving by the back arrow or the back key goes through cancel.
 */
package com.velbenix.account.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.R;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.ToastUtils;
import com.velbenix.account.utils.UserConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号 + 密码登录与注册。
 * Login goes to login/phone_login, register to login/register (both: mobile, password); on
 * success the account is cached and made current, the SDK login listener hears onLoginSuccess and
 * every open account page closes. Back reports onLoginCancel unless the history page is still
 * open beneath.
 */
public class LoginAndRegisterActivity extends BaseActivity {

    private TextView loginTab, registerTab, submitView;
    private EditText phoneEdit, passwordEdit, passwordAgainEdit;
    /**
     * Picks the endpoint, whether the confirm field shows, and whether the second password is
     * checked.
     */
    private boolean registerMode;

    @Override
    protected void initView(View topView) {
        setMiddleTitle("手机登录");
        setContentLayout(R.layout.activity_login_and_register);
        loginTab = (TextView) findViewById(R.id.login_tab_login);
        registerTab = (TextView) findViewById(R.id.login_tab_register);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        passwordAgainEdit = (EditText) findViewById(R.id.login_password_again);
        submitView = (TextView) findViewById(R.id.login_submit);

        // Replaces the base finish listener, so the back arrow also goes through cancel.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        loginTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRegisterMode(false);
            }
        });
        registerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRegisterMode(true);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The screen always opens in login mode.
        setRegisterMode(false);
    }

    private void setRegisterMode(boolean register) {
        registerMode = register;
        loginTab.setSelected(!register);
        registerTab.setSelected(register);
        // The confirm field is hidden in login mode and never read there.
        passwordAgainEdit.setVisibility(register ? View.VISIBLE : View.GONE);
        submitView.setText(register ? "注册并登录" : "登录");
        setMiddleTitle(register ? "手机注册" : "手机登录");
    }

    private void submit() {
        final String phone = phoneEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        // Needs exactly 11 digits starting with 1 after trimming: "13800000000" passes,
        // "23800000000" and "1380000000" fail.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.makeText(this, "请输入正确的手机号");
            return;
        }
        // The password is not trimmed, so spaces count toward the 6 characters.
        if (password.length() < 6) {
            ToastUtils.makeText(this, "密码至少6位");
            return;
        }
        if (registerMode && !password.equals(passwordAgainEdit.getText().toString())) {
            ToastUtils.makeText(this, "两次输入的密码不一致");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("controller", "login");
        params.put("mobile", phone);
        params.put("password", password);
        // Push client_id and push_tags are sent only when a client id has been set.
        if (!TextUtils.isEmpty(UserConfig.clientId)) {
            params.put("client_id", UserConfig.clientId);
            params.put("push_tags", UserConfig.pushTags);
        }

        HttpClient.getInstance().request(this, registerMode ? "register" : "phone_login", params, true,
                new HttpRequestStateListener(this) {
                    @Override
                    public void requestSuccess(String code, final String json) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Handled on the UI thread, since loginSuccess shows toasts and
                                // closes pages.
                                loginSuccess(json, password);
                            }
                        });
                    }
                });
    }

    private void loginSuccess(String json, String password) {
        AccountInformation accountInformation;
        try {
            accountInformation = new Gson().fromJson(json, AccountInformation.class);
        } catch (Exception e) {
            accountInformation = null;
        }
        // A body that fails to parse, or one without a user_id, is treated as a failed login and
        // nothing is saved.
        if (accountInformation == null || TextUtils.isEmpty(accountInformation.user_id)) {
            ToastUtils.makeText(this, "登录失败");
            return;
        }
        // The typed password and the current time are put into the account before it is cached.
        accountInformation.login_pwd = password;
        accountInformation.last_login_time = System.currentTimeMillis();
        AccountManager.getInstance(this).cacheAccountInfo(accountInformation);
        // The account is cached before it is made current.
        AccountManager.getInstance(this).setCurrLoginedAccount(accountInformation);
        AccountSdk.getInstance(this).getVelbenixAccountLoginListener().onLoginSuccess(accountInformation);
        // Closes every open account page, this one included.
        finishAccountPages();
    }

    private void cancel() {
        // The cancel is reported only when no history page stays open beneath, which keeps the
        // flow alive.
        if (!isPageOpen(LoginHistoryActivity.class)) {
            AccountSdk.getInstance(this).getVelbenixAccountLoginListener().onLoginCancel();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; key repeats from holding back do not call cancel again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
