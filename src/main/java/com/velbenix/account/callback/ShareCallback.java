package com.velbenix.account.callback;

/**
 * 分享结果回调。type: 0 微信会话, 1 微信朋友圈, 2 新浪微博, 3 QQ, 4 QQ空间
 */
public interface ShareCallback {

    void success(int type);

    void faild(int type, String message);
}
