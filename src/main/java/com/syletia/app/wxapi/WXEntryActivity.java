/*
 * Activity that receives WeChat login and share results. onCreate passes itself and its intent to
 * WxAuthHelper.regResEvent. A successful login response whose state is "mier_user" exchanges its
 * code through WxAuthHelper and finishes in either token callback. Share responses report to
 * ShareManager's listener, using ShareManager.shareType to choose the type argument. Error codes
 * toast or notify and then finish, and finish dismisses the progress dialog each time.
 */
package com.syletia.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velbenix.account.ShareManager;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.escrowaccount.wx.WxAuthHelper;
import com.velbenix.account.utils.DialogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 该接口截获微信请求的resp，从而调起SDK的自定义登录相关的回调。
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread; what 1 toasts msg.obj.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(WXEntryActivity.this.getApplicationContext(),
                            String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxAuthHelper.getInstance(this).regResEvent(this, getIntent());
    }

    /**
     * Dismissing here covers every path that closes the activity, including the token callbacks.
     */
    @Override
    public void finish() {
        DialogUtils.getInstance().dismissProgressDialog();
        super.finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Bundle bundle = new Bundle();
        baseResp.toBundle(bundle);

        DialogUtils.getInstance().dismissProgressDialog();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    // An auth response with any other state does nothing here and the activity
                    // stays open.
                    if (resp.state.equals("mier_user")) {
                        String code = resp.code;
                        // A null or empty code skips the token request and just closes.
                        if (code != null && code.length() > 0) {
                            WxAuthHelper.getInstance(this).getWeChatTokenInfo(code, new WxAuthHelper.TokenListener() {
                                @Override
                                public void success(WXUserInfo WXUserInfo) {
                                    WXEntryActivity.this.finish();
                                }

                                @Override
                                public void faild(String message) {
                                    // The failure text goes through the handler as what 1, and the
                                    // toast uses the application context, so it can still show
                                    // after finish.
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = message;
                                    handler.sendMessage(msg);
                                    WXEntryActivity.this.finish();
                                }
                            });
                        } else {
                            finish();
                        }
                    }
                } else if (baseResp instanceof SendMessageToWX.Resp) {
                    // The listener gets success with 0 or 1 from shareType; without a listener the
                    // activity still finishes.
                    if (ShareManager.getInstance().getWxShareListener() != null) {
                        // 会话：0  朋友圈 ：1
                        if (ShareManager.shareType == 0) {
                            ShareManager.getInstance().getWxShareListener().success(0);
                        } else {
                            ShareManager.getInstance().getWxShareListener().success(1);
                        }

                    }
                    finish();
                }
                break;
            // Closes with no toast and no listener callback.
            case -2:
                DialogUtils.getInstance().dismissProgressDialog();
                finish();
                break;
            default:
                // A login failure only toasts; a share failure calls faild with the share type
                // before its toast; other response types just finish.
                if (baseResp instanceof SendAuth.Resp) {
                    Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                } else if (baseResp instanceof SendMessageToWX.Resp) {
                    if (ShareManager.getInstance().getWxShareListener() != null) {
                        // 会话：0  朋友圈 ：1
                        if (ShareManager.shareType == 0) {
                            ShareManager.getInstance().getWxShareListener().faild(0, "分享失败");
                        } else {
                            ShareManager.getInstance().getWxShareListener().faild(1, "分享失败");
                        }
                    }
                    Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
        }

    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }
}
