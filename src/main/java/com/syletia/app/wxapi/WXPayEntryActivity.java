/*
 * Receives WeChat payment results and passes them to AccountSdk's pay listener, then finishes. The
 * IWXAPI is created in onCreate and reused by onNewIntent, which also replaces the stored intent,
 * so a result sent to a running instance is still handled. Only a response of type 5 with errCode
 * 0 counts as success.
 */
package com.syletia.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velbenix.account.AccountSdk;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        // Success passes the response converted to a Bundle. Any other type or error code calls
        // onFail, and every call is skipped when no listener is set.
        if (resp.getType() == 5) {
            if (resp.errCode != 0) {
                if (AccountSdk.getInstance(this).getVelbenixPayListener() != null) {
                    AccountSdk.getInstance(this).getVelbenixPayListener().onFail();
                }
            } else {
                if (AccountSdk.getInstance(this).getVelbenixPayListener() != null) {
                    AccountSdk.getInstance(this).getVelbenixPayListener().onSuccess(b);
                }
            }
        } else {
            if (AccountSdk.getInstance(this).getVelbenixPayListener() != null) {
                AccountSdk.getInstance(this).getVelbenixPayListener().onFail();
            }
        }
        finish();
    }
}
