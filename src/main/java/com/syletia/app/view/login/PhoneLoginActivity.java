/*
 * Runs the phone-and-password sign-in screen. onCreate inflates the layout, then initPageViews
 * looks up the widgets and reads two agreement links from the app config preferences, and
 * bindListeners wires the clicks and one shared TextWatcher. The watcher keeps the login button
 * disabled until the trimmed password has at least 6 characters and the trimmed phone at least 8.
 * Tapping login runs login(), which checks the fields, builds ApiParams with the public parameters
 * added, and posts them. The callback's onStart sets the inherited isLoading flag and shows a
 * progress dialog, and a valid response hands the returned user to UserManager.
 */
package com.syletia.app.view.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.syletia.config.ApiUrls;
import com.velbenix.account.activity.ResetPasswordActivity;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonelogin);
        mPageName=PhoneLoginActivity.class.getSimpleName();
        // initPageViews must run before bindListeners, because bindListeners dereferences the
        // views it assigns; in the reverse order the first setOnClickListener would throw a
        // NullPointerException.
        initPageViews();
        bindListeners();
    }

    // 初始化ui
    private void initPageViews() {
        setTitleText("登录");
        // Both agreement links come from the app-wide config preferences and default to an empty
        // string, which the click handlers check with NumberUtil.isEmpty before opening anything.
        SharedPreferences configPrefences=AppApplication.getApp().getAppConfigFile();
        privacyUrl=configPrefences.getString(Constants.USER_AGREEMENT_URL, "");
        userProtocolUrl=configPrefences.getString(Constants.PRIVATE_AGREEMENT_URL, "");

        phoneInput=(EditText)findViewById(R.id.et_phonenum);
        passwordInput=(EditText)findViewById(R.id.et_password);
        clearButton=(ImageView)findViewById(R.id.iv_input_cancel);
        showPasswordRadio=(RadioButton)findViewById(R.id.rb_show_or_hide_pwd);
        loginButton=(TextView)findViewById(R.id.tv_login);
        forgotPasswordView=(TextView)findViewById(R.id.tv_forgot_pwd);
        // Starts disabled; only inputWatcher turns it on, once both fields reach their minimum
        // lengths.
        loginButton.setEnabled(false);
    }

    // 为ui绑定监听器
    private void bindListeners() {
        clearButton.setOnClickListener(this);
        showPasswordRadio.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        // One watcher serves both fields, so an edit in either one re-evaluates the combined
        // length rule.
        phoneInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        // Opens WebActivity with userProtocolUrl and encryption false only when a link is
        // configured; otherwise the tap does nothing.
        findViewById(R.id.tvUserProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NumberUtil.isEmpty(userProtocolUrl)){
                    Intent intent=new Intent(getBaseContext(),
                            WebActivity.class);
                    intent.putExtra("title", "隐私协议");
                    intent.putExtra("url", userProtocolUrl);
                    intent.putExtra("encryption",false);
                    startActivity(intent);
                }
            }
        });
        // Same pattern as the handler above, using privacyUrl; an unconfigured link makes the tap
        // a no-op.
        findViewById(R.id.tvPrivacyProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NumberUtil.isEmpty(privacyUrl)){
                    Intent intent=new Intent(getBaseContext(),
                            WebActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", privacyUrl);
                    intent.putExtra("encryption",false);
                    startActivity(intent);
                }
            }
        });
    }

    // 按钮点击事件
    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four widgets registered with this listener in
        // bindListeners; the two agreement links use their own anonymous listeners.
        switch (v.getId()) {
            case R.id.iv_input_cancel:
                clearPhone();
                break;
            case R.id.rb_show_or_hide_pwd:
                togglePassword();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forgot_pwd:// 点击忘记密码
                // Skipped when ResetPasswordActivity is already in the activity stack, so repeated taps
                // do not stack a second copy.
                if (!AppManager.getAppManager().isHaveActivity(ResetPasswordActivity.class)) {
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Guards against a call before initPageViews has assigned the inputs.
        if (passwordInput == null || phoneInput == null) {
            ToastUtil.showLong("程序异常,请重新登录");
            return;
        }
        // Only emptiness is checked here, and the values are sent untrimmed; the trimmed length
        // rule in inputWatcher only controls whether the button is enabled.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入帐号");
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }

        // isLoading is set in onStart and cleared in every onSuccess and onError branch, so a
        // second tap while a request is in flight is dropped here.
        if (isLoading) {// 当前正在加载
            return;
        }
        // The form carries mobile, password, the device imei, the version code turned into a
        // string, and type 1; addPublicParams then adds the shared fields from ApiUrls.
        ApiParams params=new ApiParams();
        params.put("mobile", phone);
        params.put("password", password);
        params.put("imei", DeviceUtils.getImei());
        params.put("version", "" + DeviceUtils.getVersionCode());
        params.put("type", "1");
        ApiUrls.addPublicParams(params);

        // The TypeToken tells sendRequest to parse the body as DataBean<UserInfor>, which is why
        // onSuccess can cast its argument to that type.
        sendRequest("https://api.newsapp.example/user/login",
                new TypeToken<DataBean<UserInfor>>() {
                }.getType(),
                params,
                new HttpCallback(){
                    @Override
                    public void onSuccess(Object o) {
                        DataBean<UserInfor> dataBean=(DataBean<UserInfor>) o;
                        // On a server-side failure the server's message is shown and isLoading is
                        // reset, so the user can try again.
                        if(!dataBean.noError()){
                            DialogHelper.getInstance().dismissProgressDialog();
                            ToastUtil.show(dataBean.getMsg());
                            isLoading=false;
                            return;
                        }
                        UserInfor user=dataBean.getData();
                        // A success status without a user payload is treated as a failed login.
                        if(user==null){
                            DialogHelper.getInstance().dismissProgressDialog();
                            ToastUtil.show("登录失败,请稍后再试");
                            isLoading=false;
                            return;
                        }
                        // Hands the user to UserManager in this order: update the cached info,
                        // save it as the current user, then call onLoginSuccess with this
                        // activity.
                        UserManager.getInstance().updateUserInfo(user);
                        UserManager.getInstance().saveCurrentUser(user);
                        UserManager.getInstance().onLoginSuccess(PhoneLoginActivity.this, true);
                        isLoading=false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                        isLoading=false;
                        DialogHelper.getInstance().dismissProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs before the request goes out and sets the flag that the guard in
                        // login() checks.
                        isLoading=true;
                        DialogHelper.getInstance().showProgressDialog(PhoneLoginActivity.this,
                                "正在登录");
                    }

                }
        );
    }

    // 清空手机号
    private void clearPhone() {
        // Setting empty text fires inputWatcher, which disables the login button again.
        if (phoneInput != null)
            phoneInput.setText("");
    }

    // 密码是否可见
    private void togglePassword() {
        if (showPasswordRadio == null || passwordInput == null)
            return;
        // passwordVisible holds the real state, and the radio's checked state is forced to match
        // it, because a RadioButton cannot uncheck itself when tapped.
        if (passwordVisible) {
            showPasswordRadio.setChecked(false);
            passwordVisible = false;
            // PasswordTransformationMethod masks the characters, while
            // HideReturnsTransformationMethod in the other branch shows them as plain text.
            passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            showPasswordRadio.setChecked(true);
            passwordVisible = true;
            passwordInput
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        }
    }

    /**
     * Declared as a field initializer, but it reads the view fields only when it fires. For
     * example, a 7-character phone keeps login disabled even with a valid password, and typing the
     * 8th character enables it.
     */
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (phoneInput == null || passwordInput == null || loginButton == null)
                return;
            if (passwordInput.getText().toString().trim().length() >= 6
                    && phoneInput.getText().toString().trim().length() >= 8) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Whether the password is shown as plain text; starts false and is flipped only by
     * togglePassword.
     */
    private boolean passwordVisible;

    private EditText phoneInput, passwordInput;// 手机,密码
    private RadioButton showPasswordRadio;// 是否显示密码单选按钮
    private ImageView clearButton;// 取消按钮
    private TextView loginButton,forgotPasswordView;
    /**
     * Filled from config in initPageViews; empty when no link is configured.
     */
    private String userProtocolUrl,privacyUrl;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
