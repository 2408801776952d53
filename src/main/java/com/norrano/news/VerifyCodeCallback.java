/*
 * Requests the invite code for InviteActivity. The progress bar shows at start and hides on every
 * outcome. A successful envelope puts data on verifyCodeButton, and an error envelope toasts its
 * msg.
 */
package com.norrano.news;

import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.base.ApiResponse;
import com.norrano.news.utils.ToastUtils;

/**
 * 邀请码: 请求时显示进度, 取到后显示在按钮上
 */
class VerifyCodeCallback extends RequestCallBack<String> {

    private final InviteActivity activity;

    VerifyCodeCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.progressBar.setVisibility(View.GONE);
        ApiResponse response = ApiResponse.parseJsonObject(responseInfo.result);
        if (response.noError()) {
            activity.verifyCodeButton.setText(response.getData());
        } else {
            // Unparsable text also lands here, because parseJsonObject then reports error -1. An
            // empty or null msg falls back to the network hint.
            ToastUtils.makeText(TextUtils.isEmpty(response.msg) ? activity.getString(R.string.net_warmTip) : response.msg);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.progressBar.setVisibility(View.GONE);
        ToastUtils.makeText(activity.getString(R.string.net_warmTip));
    }
}
