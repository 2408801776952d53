/*
 * Eagerly created singleton that holds the callback for the current Weibo share, so the share
 * activities can report a result to the caller that started the share.
 */
package com.velbenix.account;

import com.velbenix.account.callback.ShareCallback;

/**
 * 帐号库全局状态：保存新浪微博分享的结果回调，供SinaShareActivity回报
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    /**
     * Set by ShareManager.shareWeiBo before each Weibo share and kept until the next share
     * replaces it.
     */
    private ShareCallback weiboShareListener;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    public ShareCallback getWeiboShareListener() {
        return weiboShareListener;
    }

    public void setWeiboShareListener(ShareCallback weiboShareListener) {
        this.weiboShareListener = weiboShareListener;
    }
}
