/*
 * Checks that the old password is non-empty, that the new one has at least 6 characters, and that
 * it was typed the same twice. It then sends old_pwd and login_pwd to the account SDK's "edit_pwd"
 * action. On success it writes the new password into the locally stored current account through
 * AccountManager, shows a toast and finishes, setting no result.
 */
package com.syletia.view.user.info;

import android.view.View;
import android.widget.EditText;

import com.syletia.app.R;
import com.velbenix.account.AccountManager;
import com.velbenix.account.activity.BaseActivity;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码：原密码 + 新密码，经帐号接口 user/edit_pwd
 */
public class EditPwdActivity extends BaseActivity {

    private EditText oldPwdEdit, newPwdEdit, newPwdAgainEdit;

    @Override
    protected void initView(View topView) {
        setMiddleTitle("修改密码");
        setContentLayout(R.layout.activity_edit_pwd);
        oldPwdEdit = (EditText) findViewById(R.id.edit_pwd_old);
        newPwdEdit = (EditText) findViewById(R.id.edit_pwd_new);
        newPwdAgainEdit = (EditText) findViewById(R.id.edit_pwd_new_again);
        findViewById(R.id.edit_pwd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Neither password is trimmed.
        String oldPwd = oldPwdEdit.getText().toString();
        final String newPwd = newPwdEdit.getText().toString();
        // The old password is only checked for being non-empty; whether it is right is left to the
        // server's answer.
        if (oldPwd.length() == 0) {
            ToastUtils.makeText(this, "请输入原密码");
            return;
        }
        if (newPwd.length() < 6) {
            ToastUtils.makeText(this, "新密码至少6位");
            return;
        }
        if (!newPwd.equals(newPwdAgainEdit.getText().toString())) {
            ToastUtils.makeText(this, "两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("controller", "user");
        params.put("old_pwd", oldPwd);
        params.put("login_pwd", newPwd);
        HttpClient.getInstance().request(this, "edit_pwd", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestSuccess(String code, String json) {
                // The stored account update and finish run on the main thread through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountInformation info = AccountManager.getInstance(EditPwdActivity.this)
                                .getCurrLoginedAccountInfo(EditPwdActivity.this);
                        // With no stored current account, nothing is written locally, but the
                        // toast and finish still happen.
                        if (info != null) {
                            // Keeps the stored login_pwd equal to the password just sent to the
                            // server.
                            info.login_pwd = newPwd;
                            AccountManager.getInstance(EditPwdActivity.this).setCurrLoginedAccount(info);
                        }
                        ToastUtils.makeText(EditPwdActivity.this, "密码修改成功");
                        finish();
                    }
                });
            }
        });
    }
}
