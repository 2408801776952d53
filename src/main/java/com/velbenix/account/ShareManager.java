/*
 * Starts shares to QQ, Qzone and Sina Weibo and reports results through a ShareCallback. QQ and
 * Qzone shares send plain text through an ACTION_SEND intent aimed at the QQ package, after a
 * Tencent SDK check that QQ is installed. Weibo shares store the callback in AppContext and the
 * bitmap in a static field of SinaShareActivity, then open WeiboEntityActivity with the text in
 * extras. The WeChat callback is only held here, for WXEntryActivity to read.
 */
package com.velbenix.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;
import com.velbenix.account.callback.ShareCallback;
import com.velbenix.account.escrowaccount.weibo.SinaShareActivity;
import com.velbenix.account.escrowaccount.weibo.WeiboEntityActivity;
import com.velbenix.account.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 分享管家：QQ、QQ空间、新浪微博。
 * Results come back through the ShareCallback given: type 2 Weibo, 3 QQ, 4 Qzone. WeChat shares
 * report to the WeChat listener through WXEntryActivity (shareType 0 session, 1 moments).
 */
public class ShareManager {

    /**
     * Used only to build the Tencent instance that checks whether QQ is installed.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Makes the send intent resolve only to the QQ app, never to the system chooser.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * 微信分享场景 会话：0 朋友圈 ：1
     */
    public static int shareType = 0;

    private static ShareManager instance;

    private ShareCallback wxShareListener;

    private ShareManager() {
    }

    /**
     * Lazily created on the first call.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public ShareCallback getWxShareListener() {
        return wxShareListener;
    }

    /**
     * 微信分享的结果（WXEntryActivity 收到的回应）交给 listener
     */
    public void setWxShareListener(ShareCallback listener) {
        wxShareListener = listener;
    }

    /**
     * 分享到QQ好友
     */
    public void shareQQ(Activity activity, String title, String url, String desc, String imgUrl, ShareCallback callback) {
        // Type 3 marks QQ results. The text is built from title, url and desc; imgUrl is not
        // passed on.
        shareToQQ(activity, 3, title, url, desc, callback);
    }

    /**
     * 分享到QQ空间
     */
    public void shareQQZone(Activity activity, String title, String url, String desc, ArrayList<String> imgUrls, ShareCallback callback) {
        // Type 4 marks Qzone results. This takes the same text path as QQ; the image list is not
        // passed on.
        shareToQQ(activity, 4, title, url, desc, callback);
    }

    /**
     * Without the QQ client the share fails at once. With it, the text and link go to QQ through
     * the system share sheet.
     */
    private void shareToQQ(Activity activity, int type, String title, String url, String desc, ShareCallback callback) {
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        // Without QQ the user sees a toast and the callback gets faild with the same text, and no
        // intent is sent.
        if (!tencent.isQQInstalled(activity)) {
            ToastUtils.makeText(activity, "请安装QQ客户端");
            if (callback != null) {
                callback.faild(type, "请安装QQ客户端");
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Uses desc, or title when desc is empty, followed by a space and the url; for example an
        // empty desc, title "Hi" and url "u" give "Hi u".
        intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(desc) ? title : desc) + " " + url);
        intent.setPackage(QQ_PACKAGE);
        try {
            activity.startActivity(intent);
            // success is reported as soon as QQ has been started, not when the user finishes
            // sending.
            if (callback != null) {
                callback.success(type);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.faild(type, "分享失败");
            }
        }
    }

    /**
     * 分享到新浪微博：经WeiboEntityActivity转到SinaShareActivity预览后发送
     */
    public void shareWeiBo(Activity activity, String title, String url, String desc, Bitmap bitmap, ShareCallback callback) {
        // The callback and bitmap go into shared static state before the activity starts, so the
        // Weibo activities can read them. A second share before the first ends replaces both.
        AppContext.getInstance().setWeiboShareListener(callback);
        SinaShareActivity.shareBitmap = bitmap;
        Intent intent = new Intent(activity, WeiboEntityActivity.class);
        intent.putExtra("ExecActionTag", "WB_SHARE");
        intent.putExtra("BUNDLE_TAG_TITLE", title);
        intent.putExtra("BUNDLE_TAG_DESC", desc);
        intent.putExtra("BUNDLE_TAG_SHARE_URL", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
