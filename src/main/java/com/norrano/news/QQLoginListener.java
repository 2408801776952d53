/*
 * Turns a QQ auth result into a LoginActivity call. Completion logs in with type "1" and the
 * response's openid. An error closes the dialog and shows a network toast, and cancel only closes
 * the dialog.
 */
package com.norrano.news;

import com.norrano.news.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 授权: 取到 openid 后登录, 失败或取消时关掉进度框
 */
class QQLoginListener implements IUiListener {

    private final LoginActivity activity;

    QQLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // A response that isn't a JSONObject gives a null id. A missing openid gives an empty
        // string from optString.
        String openId = response instanceof JSONObject ? ((JSONObject) response).optString("openid") : null;
        activity.onLoginSuccess("1", openId, "", "");
    }

    @Override
    public void onError(UiError error) {
        activity.hintDialog();
        ToastUtils.makeText(activity.getString(R.string.net_warmTip));
    }

    @Override
    public void onCancel() {
        activity.hintDialog();
    }
}
