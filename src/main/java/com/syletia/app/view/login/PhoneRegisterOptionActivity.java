/*
 * Final step of phone registration: the user sets a password and a nickname for the number passed
 * in the launch intent's phone extra. The watcher enables submit once the trimmed nickname has at
 * least 1 character and the trimmed password at least 6. register() checks again with stricter
 * rules, 6 to 20 characters and a nickname format, then posts mobile, password, name and device
 * fields. A clean response with a user payload goes to UserManager, which signs the new account
 * in. The inherited isLoading flag is set in onStart and cleared on each outcome, and it blocks
 * duplicate submissions.
 */
package com.syletia.app.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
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
import com.syletia.utils.http.ApiParams;
import com.syletia.callback.HttpCallback;
import com.syletia.app.manager.UserManager;
import com.syletia.utils.DialogHelper;
import com.syletia.config.ApiUrls;

public class PhoneRegisterOptionActivity extends BaseActivity implements View.OnClickListener{
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeroption);
        mPageName=PhoneRegisterOptionActivity.class.getSimpleName();
        // Kept so that register() can read the phone extra at submit time.
        launchIntent=getIntent();
        initPageViews();
        bindListeners();
    }

    private void initPageViews(){
        setTitleText("设置账号信息");
        passwordInput=(EditText)findViewById(R.id.et_password);
        nicknameInput=(EditText)findViewById(R.id.et_nickname);
        showPasswordRadio=(RadioButton)findViewById(R.id.rb_show_or_hide_pwd);
        clearButton=(ImageView)findViewById(R.id.iv_input_cancel);
        submitButton=(TextView)findViewById(R.id.tv_login);
    }

    private void bindListeners(){
        showPasswordRadio.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(inputWatcher);
        nicknameInput.addTextChangedListener(inputWatcher);
        // Starts disabled; only inputWatcher enables it.
        submitButton.setEnabled(false);
    }


    @Override
    public void onClick(View view) {
        if(view==null)
            return;
        int resId=view.getId();
        // No default branch, so ids other than the three registered ones are ignored.
        switch (resId){
            case R.id.rb_show_or_hide_pwd:
                togglePassword();
                break;
            // On this screen the cancel icon clears the password field.
            case R.id.iv_input_cancel:
                clearPassword();
                break;
            case R.id.tv_login:
                register();
                break;
        }
    }

    private void register() {
        // null when the activity was started without a phone extra, and registration then stops
        // with an error toast.
        String phone = launchIntent.getStringExtra("phone");
        if (passwordInput == null || nicknameInput == null||phone==null) {
            ToastUtil.showLong("程序异常,清重新注册");
            return;
        }
        // Trimmed before the check and the send, so surrounding spaces are dropped. Lengths 6 to
        // 20 inclusive pass, and for example 5 or 21 characters show the range toast.
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)||password.length()<6||password.length()>20) {
            ToastUtil.show("请输入6-20位的密码");
            return;
        }
        String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show(getResources().getString(R.string.user_nickname_noempty));
            return;
        }
        // The format rule lives in NumberUtil.isValidNickname; an empty nickname has already been
        // rejected above with its own message.
        if (!NumberUtil.isValidNickname(nickname)) {
            ToastUtil.show(getResources().getString(R.string.user_nickname_error));
            return;// 昵称字符格式校验
        }
        // Checked after validation, so invalid input still gets its toast, but no second request
        // starts while one is in flight.
        if (isLoading) {// 当前正在提交
            return;
        }

        // Sends the trimmed password and nickname together with the device imei, the version code
        // as a string and type 1; addPublicParams then adds the shared fields.
        ApiParams params=new ApiParams();
        params.put("mobile", phone);
        params.put("password", password);
        params.put("name", nickname);
        params.put("imei", DeviceUtils.getImei());
        params.put("version", "" + DeviceUtils.getVersionCode());
        params.put("type", "1");
        ApiUrls.addPublicParams(params);
        // The TypeToken makes sendRequest parse the body as DataBean<UserInfor>, which justifies
        // the cast in onSuccess.
        sendRequest("https://api.newsapp.example/user/register",new TypeToken<DataBean<UserInfor>>(){}.getType(),
                params,new HttpCallback(){
                    @Override
                    public void onSuccess(Object o) {
                        DataBean<UserInfor> dataBean = (DataBean<UserInfor>) o;
                        // On a server-side failure the server's message is shown and the flag is
                        // reset, so the form can be submitted again.
                        if (!dataBean.noError()) {
                            DialogHelper.getInstance().dismissProgressDialog();
                            ToastUtil.show(dataBean.getMsg());
                            isLoading = false;
                            return;
                        }
                        UserInfor user = dataBean.getData();
                        if(user==null){
                            DialogHelper.getInstance().dismissProgressDialog();
                            ToastUtil.show("注册失败,请稍后再试");
                            isLoading = false;
                            return;// 取出用户信息失败
                        }
                        // The same order as sign-in: update the cached user, save it as current,
                        // then call onLoginSuccess with this activity.
                        UserManager.getInstance().updateUserInfo(user);
                        UserManager.getInstance().saveCurrentUser(user);
                        UserManager.getInstance().onLoginSuccess(PhoneRegisterOptionActivity.this, true);
                        isLoading = false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        isLoading = false;
                        ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                        DialogHelper.getInstance().dismissProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        isLoading = true;
                        DialogHelper.getInstance().showProgressDialog(PhoneRegisterOptionActivity.this,
                                "正在提交");
                    }

                }
        );
    }

    /**
     * 密码可见
     */
    private void togglePassword() {
        if (showPasswordRadio == null || passwordInput == null)
            return;
        // passwordVisible holds the real state, and the radio is forced to match it, because a
        // RadioButton cannot uncheck itself on a tap.
        if (passwordVisible) {
            showPasswordRadio.setChecked(false);
            passwordVisible = false;
            passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            showPasswordRadio.setChecked(true);
            passwordVisible = true;
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
    }

    /**
     * For example, nickname "a" with password "123456" enables submit. register() can still reject
     * the input, such as a password over 20 characters or a nickname that fails the format check.
     */
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (nicknameInput == null || passwordInput == null || submitButton == null)
                return;
            if (nicknameInput.getText().toString().trim().length() >= 1
                    && passwordInput.getText().toString().trim().length() >= 6) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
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
     * 清空密码
     */
    private void clearPassword() {
        // Setting empty text fires inputWatcher, which disables submit again.
        if (passwordInput != null)
            passwordInput.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 with RESULT_OK, sets the same result on this activity and closes it,
        // so the caller sees success.
        if(1==requestCode&&RESULT_OK==resultCode){
            setResult(resultCode);
            onBackPressed();
        }
    }

    private boolean passwordVisible;//密码是否可见

    private EditText passwordInput,nicknameInput;
    private RadioButton showPasswordRadio;
    private ImageView clearButton;
    private TextView submitButton;

    /**
     * Assigned in onCreate from getIntent() and read only by register().
     */
    private Intent launchIntent;
}
