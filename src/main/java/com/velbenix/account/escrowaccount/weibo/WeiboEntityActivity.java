/*
 * Routes a Weibo request by the ExecActionTag extra. WB_LOGIN runs SDK authorization if the Weibo
 * app is installed, and WB_SHARE forwards the title, description and URL to SinaShareActivity.
 * Login results return through onActivityResult to authorizeCallback, which drives a
 * WeiboAuthListener. On success, the uid and User go to the listener stored in WeiboLoginManager.
 * The overridden finish always dismisses the shared progress dialog, so the dialog that
 * WeiboLoginManager.login shows closes however this screen ends.
 */
package com.velbenix.account.escrowaccount.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenix.account.utils.DialogUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.openapi.models.User;

public class WeiboEntityActivity extends Activity {

    private IWBAPI wbApi;
    private String execTag;
    public String title;
    public String shareDesc;
    public String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建微博 SDK 接口实例
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        wbApi = WBAPIFactory.createWBAPI(this);
        wbApi.registerApp(this, authInfo);

        // Missing extras or a missing tag throws here; a tag other than the two handled below
        // leaves the activity open with nothing done.
        execTag = getIntent().getExtras().getString("ExecActionTag");
        // login(true) means login only, so none of the share fields are read on this path.
        if (execTag.equals("WB_LOGIN")) {
            if (!wbApi.isWBAppInstalled()) {
                ToastUtils.showShort("请安装微博客户端");
                finish();
            } else
                login(true);

        } else {
            if (execTag.equals("WB_SHARE")) {
                title = getIntent().getExtras().getString("BUNDLE_TAG_TITLE");
                shareDesc = getIntent().getExtras().getString("BUNDLE_TAG_DESC");
                shareUrl = getIntent().getExtras().getString("BUNDLE_TAG_SHARE_URL");
                share(title, shareDesc, shareUrl);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        execTag.equals("WB_SHARE");

    }

    @Override
    public void finish() {
        // Dismissing here covers every exit, including the early finish when the Weibo app is not
        // installed.
        DialogUtils.getInstance().dismissProgressDialog();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wbApi != null) {
            // Forwards the result so the SDK can complete authorize and call the
            // WeiboAuthListener.
            wbApi.authorizeCallback(this, requestCode, resultCode, data);
        }

    }

    /**
     * When isLoginOnly is false, both success and failure continue to share with the title,
     * shareDesc and shareUrl fields, which stay null unless set beforehand. In this file login is
     * only called with true.
     */
    public void login(final boolean isLoginOnly) {
        WeiboAuthListener authListener = new WeiboAuthListener(WeiboEntityActivity.this, new WeiboAuthListener.AuthCallback() {
            @Override
            public void success(final String uid, final User user) {

                if (isLoginOnly) {
                    DialogUtils.getInstance().dismissProgressDialog();
                    WeiboLoginManager.WeiboLoginListener listener = WeiboLoginManager.getInstance(WeiboEntityActivity.this).getWeiBoLoginListener();
                    if (listener != null) {
                        // success can arrive on OkHttp's worker thread, as WeiboAuthListener
                        // notes, so this listener call and finish run on that thread.
                        listener.success(uid, user);
                    }
                    WeiboEntityActivity.this.finish();
                } else {
                    share(title, shareDesc, shareUrl);
                }
            }

            @Override
            public void faild() {
                if (isLoginOnly) {
                    DialogUtils.getInstance().dismissProgressDialog();
                    WeiboEntityActivity.this.finish();
                } else {
                    share(title, shareDesc, shareUrl);
                }
            }
        });

        wbApi.authorize(WeiboEntityActivity.this, authListener);
    }

    public void share(final String title, final String desc, String shareUrl) {
        // Tags the request SINA_SHARE, then finishes this activity; finish also dismisses the
        // progress dialog before the share screen shows its own.
        Intent intent = new Intent(WeiboEntityActivity.this, SinaShareActivity.class);

        intent.putExtra("ExecActionTag", "SINA_SHARE");
        intent.putExtra("BUNDLE_TAG_TITLE", title);
        intent.putExtra("BUNDLE_TAG_DESC", desc);
        intent.putExtra("BUNDLE_TAG_SHARE_URL", shareUrl);
        startActivity(intent);

        finish();
    }
}
