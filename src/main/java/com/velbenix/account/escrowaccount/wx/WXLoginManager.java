/*
 * Starts WeChat authorization and stores the caller's listener, which WxAuthHelper reads later to
 * deliver the result. login uses the context set by the last getInstance call. When sendReq fails,
 * the progress dialog closes and faild is reported at once.
 */
package com.velbenix.account.escrowaccount.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.ToastUtils;

/**
 * 微信登录：拉起微信授权（state "mier_user"），WXEntryActivity收到code后由WxAuthHelper换取用户资料，
 * 结果回调WXLoginListener。Without the WeChat client it shows a toast and reports faild.
 */
public class WXLoginManager {

    private static final WXLoginManager instance = new WXLoginManager();
    /**
     * Replaced on each getInstance call; login uses it for the API, the toasts and the dialog.
     */
    private static Context context;

    /**
     * Overwritten by each login, so only the most recent caller hears the result; a null listener
     * is kept and skipped later.
     */
    private WXLoginListener loginListener;

    public interface WXLoginListener {
        void success(WXUserInfo data);

        void faild(String msg);
    }

    private WXLoginManager() {
    }

    public static WXLoginManager getInstance(Context ctx) {
        context = ctx;
        return instance;
    }

    /**
     * Package-private so only WxAuthHelper, in the same package, reads it when posting results.
     */
    WXLoginListener getLoginListener() {
        return loginListener;
    }

    public void login(WXLoginListener listener) {
        this.loginListener = listener;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WxAuthHelper.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.makeText(context, "请安装微信客户端");
            if (listener != null) {
                listener.faild("请安装微信客户端");
            }
            return;
        }
        api.registerApp(WxAuthHelper.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "mier_user";
        // The dialog opens before sendReq, and this method leaves it showing when the request is
        // sent.
        DialogUtils.getInstance().showProgressDialog(context);
        if (!api.sendReq(req)) {
            DialogUtils.getInstance().dismissProgressDialog();
            ToastUtils.makeText(context, "登录失败");
            if (listener != null) {
                listener.faild("登录失败");
            }
        }
    }
}
