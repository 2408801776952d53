/*
 * Serves as the login entry screen, offering WeChat or QQ login through the UMeng share SDK, plus
 * phone login, registration and two agreement pages. A third-party login runs as a chain. A click
 * shows a progress dialog and starts OAuth; platformAuthListener then asks for the profile, and
 * userInfoAuthListener maps it into quickLogin. quickLogin posts it to the server and, on success,
 * stores the user and finishes login. Each failure or cancel along the chain dismisses the dialog.
 * Phone login and registration are started for result code 1, and a RESULT_OK from either closes
 * this screen with the same result.
 */
package com.syletia.app.view.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.android.volley.VolleyError;
import com.app.utils.util.DeviceUtils;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.UserInfor;
import com.syletia.app.config.Constants;
import com.syletia.utils.http.ApiParams;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.AppManager;
import com.syletia.app.manager.UserManager;
import com.syletia.utils.DialogHelper;
import com.syletia.app.view.user.userinfo.activity.WebActivity;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import com.syletia.config.ApiUrls;

/**
 * 快速登录
 */
public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView wxLoginView, qqLoginView, phoneLoginView, registerView;
    private ImageView closeView;
    private UMShareAPI shareApi = null;
    /**
     * Set when a platform button is tapped; the profile callback reads it to choose the fromType
     * code and which profile keys to use.
     */
    private SHARE_MEDIA loginPlatform;
    /**
     * Read from the app config preferences; an empty value makes the matching link do nothing.
     */
    private String userProtocolUrl, privacyProtocolUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quicklogin);
        mPageName = "QuickLoginActivity";
        // The SDK's dialog switch is turned off while this screen exists and turned back on in
        // onDestroy.
        Config.dialogSwitch = false;
        shareApi = UMShareAPI.get(this);
        initPageViews();
        bindListeners();
    }

    private void initPageViews() {
        SharedPreferences prefs = AppApplication.getApp().getAppConfigFile();
        userProtocolUrl = prefs.getString(Constants.USER_AGREEMENT_URL, "");
        privacyProtocolUrl = prefs.getString(Constants.PRIVATE_AGREEMENT_URL, "");
        setTitleText("快捷登录");
        ((ImageView) findViewById(R.id.page_head_back)).setVisibility(View.GONE);
        wxLoginView = (TextView) findViewById(R.id.tv_wx_login);
        qqLoginView = (TextView) findViewById(R.id.tv_qq_login);
        phoneLoginView = (TextView) findViewById(R.id.tv_login_phone);
        registerView = (TextView) findViewById(R.id.tv_register);
        closeView = (ImageView) findViewById(R.id.iv_finish);
        // The view with id tvUserProtocol opens privacyProtocolUrl, and tvPrivacyProtocol below
        // opens userProtocolUrl.
        findViewById(R.id.tvUserProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NumberUtil.isEmpty(privacyProtocolUrl)) {
                    Intent intent = new Intent(getBaseContext(), WebActivity.class);
                    intent.putExtra("title", "隐私协议");
                    intent.putExtra("url", privacyProtocolUrl);
                    intent.putExtra("encryption", false);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.tvPrivacyProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NumberUtil.isEmpty(userProtocolUrl)) {
                    Intent intent = new Intent(getBaseContext(), WebActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", userProtocolUrl);
                    intent.putExtra("encryption", false);
                    startActivity(intent);
                }
            }
        });
    }

    private void bindListeners() {
        wxLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_wx_login:
                loginPlatform = SHARE_MEDIA.WEIXIN;
                // WeChat is checked for installation before OAuth starts; the QQ branch starts
                // OAuth without that check.
                if (shareApi.isInstall(this, loginPlatform)) {
                    DialogHelper.getInstance().showProgressDialog(this, "正在登录");
                    shareApi.doOauthVerify(this, loginPlatform, platformAuthListener);
                } else {
                    ToastUtil.show("请先安装微信客户端");
                }
                break;
            case R.id.tv_qq_login:
                loginPlatform = SHARE_MEDIA.QQ;
                DialogHelper.getInstance().showProgressDialog(this, "正在登录");
                shareApi.doOauthVerify(this, loginPlatform, platformAuthListener);
                break;
            case R.id.tv_login_phone:
                // Starts the screen only if AppManager does not already hold an instance, so no
                // duplicate stacks up; request code 1 is handled in onActivityResult.
                if (!AppManager.getAppManager().isHaveActivity(PhoneLoginActivity.class)) {
                    Intent intent = new Intent(QuickLoginActivity.this,
                            PhoneLoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_register:
                if (!AppManager.getAppManager().isHaveActivity(PhoneRegisterActivity.class)) {
                    Intent intent = new Intent(QuickLoginActivity.this,
                            PhoneRegisterActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.iv_finish:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the third-party identity with the device IMEI, the version code as a string, type "1"
     * and an empty thirdInfo, then adds the shared public parameters.
     */
    private void quickLogin(String openid, String nickname, String avatar,
                            String authtype) {
        ApiParams params = new ApiParams();
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("avatar", avatar);
        params.addBodyParameter("fromType", authtype);
        params.addBodyParameter("thirdInfo", "");
        params.addBodyParameter("imei", DeviceUtils.getImei());
        params.addBodyParameter("version", DeviceUtils.getVersionCode() + "");
        params.addBodyParameter("type", "1");
        ApiUrls.addPublicParams(params);

        postRequest("http://api.example/user/quickLogin", new TypeToken<DataBean<UserInfor>>() {
                }.getType(), params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleQuickLoginResult((DataBean) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        DialogHelper.getInstance().dismissProgressDialog();
                        ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                    }

                    // A success response with no user data counts as a failure. Otherwise the user
                    // is set in memory, persisted, and handed to finishLogin with this activity.
                    public void handleQuickLoginResult(DataBean<UserInfor> data) {
                        if (data.noError()) {
                            UserInfor userInfor = data.getData();
                            if (userInfor == null) {
                                DialogHelper.getInstance().dismissProgressDialog();
                                ToastUtil.show("登录失败");
                                return;
                            }
                            UserManager.getInstance().setUser(userInfor);
                            UserManager.getInstance().saveUser(userInfor);
                            UserManager.getInstance().finishLogin(
                                    QuickLoginActivity.this, true);
                        } else {
                            DialogHelper.getInstance().dismissProgressDialog();
                            ToastUtil.show("登录失败");
                        }
                    }
                });
    }

    /**
     * First stage of the chain: OAuth success immediately requests the user's profile from the
     * same platform.
     */
    private UMAuthListener platformAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int i,
                               Map<String, String> stringStringMap) {
            shareApi.getPlatformInfo(QuickLoginActivity.this, platform,
                    userInfoAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            DialogHelper.getInstance().dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            DialogHelper.getInstance().dismissProgressDialog();
        }
    };

    private UMAuthListener userInfoAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i,
                               Map<String, String> info) {
            // Any null profile map ends the attempt with a failure toast and closes the dialog.
            if (info == null) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastUtil.show("登录失败，请重新登录");
                return;
            }
            String openid = info.get("openid");
            String nickname = "";
            String avatar = "";
            String authType = "";
            // QQ maps to fromType "2" and WeChat to "1". Both read the same nickname and avatar
            // keys, and any other platform sends these fields as empty strings.
            if (null != loginPlatform && loginPlatform == SHARE_MEDIA.QQ) {
                nickname = info.get("screen_name");
                avatar = info.get("profile_image_url");
                authType = "2";
            } else if (null != loginPlatform && loginPlatform == SHARE_MEDIA.WEIXIN) {
                nickname = info.get("screen_name");
                avatar = info.get("profile_image_url");
                authType = "1";
            }
            quickLogin(openid, nickname, avatar, authType);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i,
                            Throwable throwable) {
            DialogHelper.getInstance().dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            DialogHelper.getInstance().dismissProgressDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so the SDK can finish its OAuth round trip and
        // invoke the listeners.
        shareApi.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both phone login and registration; RESULT_OK from either closes
        // this screen as well.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every exit, including the close icon, slides the screen out toward the bottom.
        overridePendingTransition(0, R.anim.translate_slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.dialogSwitch = true;
    }
}
