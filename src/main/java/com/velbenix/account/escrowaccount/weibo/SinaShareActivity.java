/*
 * Shows a preview of a Weibo post built from intent extras and the static shareBitmap, then posts
 * it through the Weibo SDK when the submit view is clicked. initViews registers the SDK, reads the
 * extras, shortens the description and rewrites desc into the text to send. The click shows a
 * progress dialog and calls shareMessage. The SDK result comes back through onActivityResult and
 * doResultIntent, which calls one of the three WbShareCallback methods; each dismisses the dialog
 * and finishes, and success and error also notify the app-wide share listener.
 */
package com.velbenix.account.escrowaccount.weibo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbenix.account.AppContext;
import com.velbenix.account.R;
import com.velbenix.account.activity.BaseActivity;
import com.velbenix.account.utils.DialogUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SinaShareActivity extends BaseActivity implements WbShareCallback {

    /**
     * Static, so it is shared by every instance and outlives the activity; both the preview and
     * the posted image read it, and nothing in this class assigns it.
     */
    public static Bitmap shareBitmap;
    public String title;
    public String desc;
    public String shareUrl;
    String execTag;

    private IWBAPI wbApi;

    @Override
    protected void initViews(View view) {

        setMiddleTitle("新浪微博分享");
        setContentLayout(R.layout.activity_share_sina_weibo);


        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        wbApi = WBAPIFactory.createWBAPI(this);
        wbApi.registerApp(this, authInfo);

        // getExtras() is used without a null check, so starting this activity with no extras
        // throws here; WeiboEntityActivity.share supplies all four keys.
        execTag = getIntent().getExtras().getString("ExecActionTag");
        title = getIntent().getExtras().getString("BUNDLE_TAG_TITLE");
        desc = getIntent().getExtras().getString("BUNDLE_TAG_DESC");
        shareUrl = getIntent().getExtras().getString("BUNDLE_TAG_SHARE_URL");

        // Shown text: shortened description, or the title when there is no description
        String content;
        // Example: a 60-character description is over 50, so its first 47 characters are kept; one
        // of exactly 50 characters is kept whole. With no description the title is used instead,
        // and it may also be null.
        if (desc != null && desc.length() > 50) {
            content = desc.substring(0, 47);
        } else {
            content = desc;
            if (content == null) {
                content = title;
            }
        }

        // desc now holds the text actually posted: content "abc" with url u becomes "abc...[头条观察]
        // u". The suffix is added even when content was not shortened, and a null content or url
        // appears as "null".
        desc = content + "...[头条观察]  " + shareUrl;

        ((TextView) findViewById(R.id.share_t_contant)).setText(content);

        ((ImageView) findViewById(R.id.share_t_img)).setImageBitmap(shareBitmap);

        findViewById(R.id.share_t_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when the click happens, so desc here is the rewritten text,
                // not the raw extra.
                shareToWeibo(title, desc, shareUrl);
            }
        });

    }

    /**
     * Decodes the file at the given path; returns null when the file is missing, otherwise
     * whatever decodeStream gives. Errors while closing the stream are ignored.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
            } finally {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void shareToWeibo(String title, String desc, String shareUrl) {
        // The dialog stays up until one of the three share callbacks dismisses it.
        DialogUtils.getInstance().showProgressDialog(SinaShareActivity.this);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        TextObject textObject = new TextObject();
        // The post text is the title, a newline, then the rewritten desc with its suffix and URL.
        textObject.text = title + "\n" + desc;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();

        imageObject.setImageData(shareBitmap);

        weiboMessage.imageObject = imageObject;

        // The share finishes asynchronously, and its result arrives through onActivityResult
        // below.
        wbApi.shareMessage(SinaShareActivity.this, weiboMessage, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wbApi != null) {
            // Passes the returned intent to the SDK, which then calls onComplete, onError or
            // onCancel on this activity.
            wbApi.doResultIntent(data, this);
        }
    }

    @Override
    public void onComplete() {
        DialogUtils.getInstance().dismissProgressDialog();
        if (AppContext.getInstance().getWeiboShareListener() != null) {
            // Passes 2 to the listener, the same value onError passes with its failure message.
            AppContext.getInstance().getWeiboShareListener().success(2);
        }
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        if (AppContext.getInstance().getWeiboShareListener() != null) {
            AppContext.getInstance().getWeiboShareListener().faild(2, "分享失败");
        }
        DialogUtils.getInstance().dismissProgressDialog();
        finish();

    }

    @Override
    public void onCancel() {
        // Cancelling only closes the screen; the app-wide share listener is not told.
        DialogUtils.getInstance().dismissProgressDialog();
        finish();
    }

}
