/*
 * First step of phone registration: the user enters a number and the server checks it before the
 * flow moves on. The watcher enables the next button once the trimmed number has at least 8
 * characters. Tapping it runs submitPhone, which posts the number with type 3. On a clean response
 * it starts PhoneResgiterCodeActivity for result with request code 1, passing the phone and an
 * action_type of register. When that screen returns RESULT_OK, onActivityResult sets the same
 * result and closes this screen, so success passes back to this activity's caller. isLoading and
 * the progress dialog follow the onStart, onSuccess and onError pattern used for sign-in.
 */
package com.syletia.app.view.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.config.Constants;
import com.syletia.utils.http.ApiParams;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.DialogHelper;
import com.syletia.app.view.user.userinfo.activity.WebActivity;
import com.syletia.config.ApiUrls;

public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneregister);
        mPageName=PhoneRegisterActivity.class.getSimpleName();
        // initPageViews must run first, since bindListeners dereferences the views it assigns.
        initPageViews();
        bindListeners();
    }

    // ui初始化
    private void initPageViews() {
        setTitleText("注册");
        phoneInput=(EditText)findViewById(R.id.et_phonenum);
        clearButton=(ImageView)findViewById(R.id.iv_input_cancel);
        nextButton=(TextView)findViewById(R.id.tv_next);
        agreementView=(TextView)findViewById(R.id.tv_agreement_desc);
        // Disabled until inputWatcher sees at least 8 trimmed characters.
        nextButton.setEnabled(false);
        // Agreement links default to an empty string, which makes their handlers do nothing.
        SharedPreferences configPrefences=AppApplication.getApp().getAppConfigFile();
        privacyUrl=configPrefences.getString(Constants.USER_AGREEMENT_URL, "");
        userProtocolUrl=configPrefences.getString(Constants.PRIVATE_AGREEMENT_URL, "");
    }

    // ui事件注册
    private void bindListeners() {
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        // Only the phone field is watched; no other input affects the next button.
        phoneInput.addTextChangedListener(inputWatcher);

        // Opens WebActivity with userProtocolUrl and encryption false only when a link is
        // configured.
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
        // Same pattern as above for privacyUrl.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_input_cancel:
                clearPhone();// 清空手机号码
                break;
            // Unlike the tvUserProtocol and tvPrivacyProtocol handlers, this one opens a fixed
            // address whatever the config holds, passes no encryption extra, and starts through
            // the inherited activity field.
            case R.id.tv_agreement_desc:
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://m.newsapp.example/app/task/agreement");
                activity.startActivity(intent);
                break;
            case R.id.tv_next:// 点击提交手机号
                submitPhone();
                break;
            default:
                break;
        }
    }

    // 提交手机号
    private void submitPhone() {
        if (phoneInput == null)
            ToastUtil.show("出现异常,请重新打开本页面");
        // Stored in a field rather than a local, so that onSuccess can still pass the number to
        // the next screen after the request completes.
        phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        // isLoading is set in onStart and cleared on every outcome, so a repeat tap during the
        // check is ignored.
        if (isLoading) {// 当前正在加载
            return;
        }
        // Only mobile carries user input; type 3 is sent together with an empty newMobile and an
        // empty uid.
        ApiParams params=new ApiParams();
        params.put("mobile",phoneNumber);
        params.put("type","3");
        params.put("newMobile","");
        params.put("uid","");
        ApiUrls.addPublicParams(params);
        // Parsed as a raw DataBean, because only the error status and message are used.
        sendRequest("https://api.newsapp.example/user/checkMobile",
                new TypeToken<DataBean>() {
                }.getType(),
                params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        DataBean dataBean = (DataBean) o;
                        if (!dataBean.noError()) {
                            DialogHelper.getInstance().dismissProgressDialog();
                            ToastUtil.show(dataBean.getMsg());
                            isLoading = false;
                            return;
                        }
                        // Request code 1 is the value onActivityResult matches on; the phone and
                        // the register action go to the code screen as extras.
                        Intent intent = new Intent(PhoneRegisterActivity.this,
                                PhoneResgiterCodeActivity.class);
                        intent.putExtra("phone", phoneNumber);
                        intent.putExtra("action_type", "register");
                        // The dialog is dismissed before the next screen starts, so it is not left
                        // over this screen when the user comes back.
                        DialogHelper.getInstance().dismissProgressDialog();
                        startActivityForResult(intent, 1);
                        isLoading = false;
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        isLoading = true;
                        DialogHelper.getInstance()
                                .showProgressDialog(PhoneRegisterActivity.this,"正在跳转");
                    }

                    @Override
                    public void onError(VolleyError error) {
                        isLoading = false;
                        DialogHelper.getInstance().dismissProgressDialog();
                        ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_OK is forwarded. This activity sets the same result and
        // closes, so its caller also sees success, while a cancel leaves the user here to edit the
        // number.
        if(1==requestCode&&RESULT_OK==resultCode){
            setResult(resultCode);
            onBackPressed();
        }
    }

    // 清空手机号码
    private void clearPhone() {
        // Setting empty text fires inputWatcher, which disables the next button.
        if (phoneInput != null)
            phoneInput.setText("");
    }

    private EditText phoneInput;// 手机号码输入框
    private ImageView clearButton;// 取消按钮
    private TextView nextButton,agreementView;// 下一页按钮
    /**
     * Holds the number sent in the last submitPhone call, for use in its async callback.
     */
    private String phoneNumber;
    private String userProtocolUrl,privacyUrl;

    // 手机号码输入监听
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Views are assigned in initPageViews before the watcher is attached, so this guard only
            // covers text changes that arrive earlier.
            if (phoneInput == null || nextButton == null)
                return;
            // Only length is checked, not the characters. For example, 7 trimmed characters keep
            // next disabled and the 8th enables it.
            if (phoneInput.getText().toString().trim().length() >= 8) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };
}
