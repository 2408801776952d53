// Stand-in for Shanyan one-key login (OneKeyLoginManager): no carrier is reached, so every call answers its listener with failure code 1023.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public class OneKeyLoginManager {

    /** The failure code every call answers with (success would be 1022 for init and pre-fetch, 1000 for the login page). */
    private static final int CODE_FAILED = 1023;
    private static final String RESULT_FAILED = "{\"innerCode\":-1,\"innerDesc\":\"one-key login is not available\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.getInitStatus(CODE_FAILED, RESULT_FAILED);
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(CODE_FAILED, RESULT_FAILED);
        }
    }

    /**
     * The login page cannot open: only openListener hears about it (with a code other than 1000),
     * so loginListener is never called, as with the real SDK when the page fails to open.
     */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, RESULT_FAILED);
        }
    }

    /** No login page is ever shown, so there is nothing to close. */
    public void finishAuthActivity() {
    }
}
