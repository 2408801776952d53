/*
 * Runs one screen that sends an SMS verification code and then submits that code with a new
 * password, for one of three actions ("resetpwd", "findpwd", "bindphone") taken from the launching
 * intent. onCreate finds the views and reads the phone and action, then restoreState decides
 * whether to request a fresh code or resume a countdown already running. The countdown state, its
 * Timer and task, and the last action and phone are static, so they outlive one instance and are
 * shared by every instance of this screen. A background TimerTask lowers the counter each second
 * and posts to a main-thread Handler that redraws the countdown label. submit validates input,
 * fills parameters for the chosen action and posts them, updating the stored user on success.
 */
package com.syletia.app.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.GetTaskBean;
import com.syletia.utils.http.ApiParams;
import com.syletia.callback.RequestCallback;
import com.syletia.app.manager.UserManager;
import com.syletia.utils.DialogHelper;

import java.util.Timer;
import java.util.TimerTask;
import com.syletia.config.ApiUrls;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * UI thread's looper and its messages are handled there. Each tick shows the remaining
     * seconds; once the counter reaches 0 or below, the label becomes clickable again for
     * resending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdownSeconds <= 0 && (countdownView != null)) {
                countdownView.setClickable(true);
                countdownView.setText("重新发送");
            } else {
                if (countdownView != null) {
                    countdownView.setText(countdownSeconds + "s");
                }
            }
        }
    };
    /**
     * Enables the confirm button only while the trimmed password has at least 6 characters and the
     * trimmed code at least 4. For example, password "12345" with code "8841" leaves it disabled.
     * The 20-character upper limit is checked only in submit.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The watcher is a field that exists before the views are bound, so it returns early
            // until all three views are set.
            if (passwordInput == null || codeInput == null || confirmButton == null) {
                return;
            }
            String pwd = passwordInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();
            if (pwd.length() >= 6 && code.length() >= 4) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private EditText codeInput;
    private TextView countdownView;
    private EditText passwordInput;
    private RadioButton showPwdToggle;
    private ImageView cancelIcon;
    private TextView confirmButton;
    private TextView promptView;
    private TextView phoneNumView;
    /**
     * 点击发送验证码 60秒后才可再次发送
     */
    private static int countdownSeconds;
    /**
     * One Timer is shared by every instance and created lazily. Each countdown schedules a fresh
     * task on it after cancelling the previous one.
     */
    private static Timer timer;
    private static TimerTask countdownTask;
    /**
     * Set once a send request starts. When the countdown has finished, restoreState uses it to
     * choose between sending again automatically and offering a manual resend.
     */
    private static boolean sendingCode;
    /**
     * password visible
     */
    private boolean passwordVisible;
    private String captcha;
    private String password;
    private static final String LOCAL_TYPE = "local_type";
    private Intent intent;
    /**
     * 手机号
     */
    private String phone;
    /**
     * Together with lastPhone, remembers the action and phone of the last code request. A new
     * instance opened with the same pair resumes the countdown instead of sending another code.
     */
    private static String lastActionType;
    private static String lastPhone;
    /**
     * Read from the "action_type" extra. It selects the title, the send-code parameters and,
     * through the same extra, the submit endpoint.
     */
    private String actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        mPageName = "ResetPwdActivity";
        // The intent must be stored before initPageViews, which reads the phone and action from
        // it. restoreState runs last because it needs those values and the bound views.
        intent = getIntent();
        initPageViews();
        bindListeners();
        restoreState();
    }

    private void initPageViews() {
        codeInput = findViewById(R.id.et_phonecode);
        countdownView = findViewById(R.id.tv_countdown);
        passwordInput = findViewById(R.id.et_password);
        showPwdToggle = findViewById(R.id.rb_show_or_hide_pwd);
        cancelIcon = findViewById(R.id.iv_input_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        promptView = findViewById(R.id.tv_prompt);
        phoneNumView = findViewById(R.id.tv_phonenum);

        // Stays disabled until the text watcher sees input of valid length.
        confirmButton.setEnabled(false);
        if (phoneNumView != null) {
            if (intent == null) {
                phoneNumView.setVisibility(View.INVISIBLE);
            } else {
                phoneNumView.setVisibility(View.VISIBLE);
                phone = intent.getStringExtra("phone");
                phoneNumView.setText(phone);
            }
        }
        // Seeding lastActionType on the first launch means only the phone comparison triggers the
        // first send. Trace: lastActionType and lastPhone are null and the action is "findpwd", so
        // lastActionType becomes "findpwd". restoreState then finds the actions equal, but a
        // non-null phone differs from lastPhone, so a code is sent.
        actionType = intent.getStringExtra("action_type");
        if (TextUtils.isEmpty(lastActionType)) {
            lastActionType = actionType;
        }
        // Any other action value leaves the title unchanged.
        if (TextUtils.equals(actionType, "resetpwd")) {
            setTitleText("重置密码");
        } else if (TextUtils.equals(actionType, "findpwd")) {
            setTitleText("找回密码");
        } else if (TextUtils.equals(actionType, "bindphone")) {
            setTitleText("绑定手机");
        }
    }

    private void bindListeners() {
        countdownView.setOnClickListener(this);
        // The resend label is not clickable until a countdown ends or a send fails.
        countdownView.setClickable(false);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        showPwdToggle.setOnClickListener(this);

        // Both inputs share one watcher, so editing either field re-evaluates the confirm button.
        codeInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
    }

    private void restoreState() {
        // Because && binds tighter than ||, a code is sent when a non-empty action differs from
        // the last one, or when the phone differs from the last one. In either case the new pair
        // is recorded.
        if (!TextUtils.isEmpty(actionType) && !TextUtils.equals(actionType, lastActionType)
                || !TextUtils.equals(phone, lastPhone)) {
            sendVerificationCode();
            lastActionType = actionType;
            lastPhone = phone;
        } else {
            // Same action and phone with seconds left means a countdown from an earlier instance
            // is still active, so it is resumed from the shared counter.
            if (countdownSeconds > 0) {
                countdownView.setText(countdownSeconds + "s");
                // The old task belongs to the previous instance and posts to that instance's
                // handler. Cancelling it keeps two tasks from each decrementing the shared counter
                // every second.
                if (countdownTask != null) {
                    countdownTask.cancel();
                }
                if (timer == null) {
                    timer = new Timer();
                }
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        countdownSeconds--;
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                        if (countdownSeconds <= 0) {
                            this.cancel();
                        }
                    }
                };
                // The first tick comes after one second and then one every second. Each tick
                // decrements the counter and the task cancels itself at 0.
                timer.schedule(countdownTask, 1000, 1000);
            } else {
                // The countdown is over: send automatically if no send has started yet, otherwise
                // let the user tap to resend.
                if (!sendingCode) {
                    sendVerificationCode();
                } else {
                    countdownView.setClickable(true);
                    countdownView.setText("重新发送");
                }
            }
        }

    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // The label is locked and immediately shows "60s". The new task is only created here; it
        // is scheduled when the server responds.
        countdownView.setClickable(false);
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (timer == null) {
            timer = new Timer();
        }
        countdownSeconds = 60;
        countdownView.setText(countdownSeconds + "s");
        // A fresh TimerTask is built each time because a cancelled TimerTask cannot be scheduled
        // again.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
                if (countdownSeconds <= 0) {
                    this.cancel();
                }
            }
        };
        ApiParams params = new ApiParams();
        putSendCodeParams(params, actionType);
        // An empty parameter set is treated as a page error, and the method returns before any
        // request is made.
        if (params.getNameValues().size() <= 0) {
            ToastUtil.show("程序异常,请重新打开本页");
            return;
        }
        TypeToken<DataBean> typeToken = new TypeToken<DataBean>() {
        };
        postRequest("http://api.news.example/user/sendCode", typeToken.getType(), params, new RequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // Marks that a send has begun, which restoreState reads in later instances.
                sendingCode = true;
                DialogHelper.getInstance().showProgressDialog(ResetPwdActivity.this, "正在发送");
            }

            @Override
            public void onSuccess(Object result) {
                DataBean dataBean = (DataBean) result;
                // The countdown task is scheduled for any server response. If the response reports
                // an error, the task is cancelled, the counter is set to 0, the server message is
                // shown in the prompt and resend is offered.
                timer.schedule(countdownTask, 1000, 1000);
                if (!dataBean.noError()) {
                    if (promptView != null)
                        promptView.setText(dataBean.getMsg());
                    if (countdownTask != null) {
                        countdownTask.cancel();
                    }
                    if (countdownView != null) {
                        countdownView.setClickable(true);
                        countdownView.setText("重新发送");
                    }
                    countdownSeconds = 0;
                } else {
                    promptView.setText("我们已经发送了验证码到您的手机");
                    phoneNumView.setVisibility(View.VISIBLE);
                }
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure no countdown is scheduled, and the counter is set to 0 so
                // both this screen and a later instance offer a resend.
                promptView.setText("发送失败");
                promptView.setVisibility(View.VISIBLE);
                countdownSeconds = 0;
                if (countdownView != null) {
                    countdownView.setClickable(true);
                    countdownView.setText("重新发送");
                }
                DialogHelper.getInstance().dismissProgressDialog();
                ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // The phone comes from the intent. Without a phone, or if the inputs are not bound, the
        // screen cannot submit.
        String phoneNum = this.phone;
        if (codeInput == null || TextUtils.isEmpty(phoneNum) || passwordInput == null) {
            ToastUtil.showLong("程序异常,请重新注册");
            return;
        }
        captcha = codeInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // Accepts 6 to 20 characters inclusive after trimming. For example, 5 characters or 21
        // characters are both rejected.
        if (TextUtils.isEmpty(password) || (password.length() < 6 || password.length() > 20)) {
            ToastUtil.show("请输入6-20位的密码");
            return;
        }
        // a request is already in progress
        if (isClickable) {
            return;
        }
        //提交
        String actiontype = intent.getStringExtra("action_type");
        ApiParams params = new ApiParams();
        // putSubmitParams fills params and returns the endpoint for the action. Binding a phone is
        // parsed with a GetTaskBean payload; the other actions expect a plain DataBean.
        String method = putSubmitParams(params, intent.getStringExtra("action_type"));
        if (TextUtils.equals(intent.getStringExtra("action_type"), "bindphone")) {
            TypeToken<DataBean<GetTaskBean>> typeToken = new TypeToken<DataBean<GetTaskBean>>() {
            };
            postRequest(method, typeToken.getType(), params, new RequestCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    isClickable = true;
                    DialogHelper.getInstance().showProgressDialog(ResetPwdActivity.this, "正在提交");
                }

                @Override
                public void onError(VolleyError error) {
                    isClickable = false;
                    ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                    DialogHelper.getInstance().dismissProgressDialog();
                }

                @Override
                public void onSuccess(Object result) {
                    DataBean<GetTaskBean> dataBean = (DataBean<GetTaskBean>) result;
                    if (!dataBean.noError()) {
                        isClickable = false;
                        ToastUtil.show(dataBean.getMsg());
                        DialogHelper.getInstance().dismissProgressDialog();
                    } else {
                        DialogHelper.getInstance().dismissProgressDialog();
                        // On success the mobile number is saved to the current user. The task's
                        // bind flag is set and the screen closes only when the response carries
                        // data.
                        UserManager.getInstance().getCurrentUser().setMobile(phone);
                        UserManager.getInstance().saveUser(UserManager.getInstance().getCurrentUser());
                        if (dataBean.getData() != null) {
                            UserManager.getInstance().getCurrentUser().getTask().setMobileBind("1");
                            UserManager.getInstance().saveTask(UserManager.getInstance().getCurrentUser().getTask());
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                        isClickable = false;
                    }
                }
            });
        } else {
            TypeToken<DataBean> typeToken = new TypeToken<DataBean>() {
            };
            postRequest(method, typeToken.getType(), params, new RequestCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    isClickable = true;
                    DialogHelper.getInstance().showProgressDialog(ResetPwdActivity.this, "正在提交");
                }

                @Override
                public void onError(VolleyError error) {
                    isClickable = false;
                    ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                    DialogHelper.getInstance().dismissProgressDialog();
                }

                @Override
                public void onSuccess(Object result) {
                    DataBean dataBean = (DataBean) result;
                    if (!dataBean.noError()) {
                        ToastUtil.show(dataBean.getMsg());
                        DialogHelper.getInstance().dismissProgressDialog();
                    } else {
                        // Only "resetpwd" updates the locally saved password; "findpwd" leaves the
                        // stored user unchanged.
                        if (TextUtils.equals(intent.getStringExtra("action_type"), "resetpwd")) {
                            UserManager.getInstance().getCurrentUser().setPassword(password);
                            UserManager.getInstance().saveUser(UserManager.getInstance().getCurrentUser());
                        }

                        ToastUtil.show("重置密码成功");
                        DialogHelper.getInstance().dismissProgressDialog();
                        setResult(RESULT_OK);
                        onBackPressed();
                    }
                    isClickable = false;
                }
            });
        }
    }

    /**
     * Clears params, then adds the fields for the action and returns its endpoint. "resetpwd" and
     * "findpwd" share an endpoint and differ by type "1" or "2", and "findpwd" sends an empty uid.
     * An action matching no case leaves the endpoint empty, and public parameters are added in
     * every case.
     */
    private String putSubmitParams(ApiParams params, String actiontype) {
        params.cleanParames();
        String method = "";
        switch (actiontype) {
            case "resetpwd":
                params.put("uid", UserManager.getInstance().getCurrentUser().getUid());
                params.put("captcha", captcha);
                params.put("password", password);
                params.put("mobile", phone);
                params.put("type", "1");
                method = "https://api.news.example/user/changePassword";
                break;
            case "bindphone":
                params.put("uid", UserManager.getInstance().getCurrentUser().getUid());
                params.put("captcha", captcha);
                params.put("password", password);
                params.put("mobile", phone);
                method = "https://api.news.example/user/boundMobile";
                break;
            case "findpwd":
                params.put("captcha", captcha);
                params.put("password", password);
                params.put("mobile", phone);
                params.put("type", "2");
                params.put("uid", "");
                method = "https://api.news.example/user/changePassword";
                break;
        }

        ApiUrls.addPublicParams(params);
        return method;
    }

    /**
     * Send-code parameters differ by action only in type ("4", "2", "1") and uid, which is empty
     * for "findpwd". All three send the phone and an empty newMobile.
     */
    private void putSendCodeParams(ApiParams params, String actionType) {
        params.cleanParames();
        switch (actionType) {
            case "resetpwd":
                params.put("mobile", phone);
                params.put("newMobile", "");
                params.put("type", "4");
                params.put("uid", UserManager.getInstance().getCurrentUser().getUid());

                break;
            case "bindphone":
                params.put("mobile", phone);
                params.put("type", "2");
                params.put("newMobile", "");
                params.put("uid", UserManager.getInstance().getCurrentUser().getUid());

                break;
            case "findpwd":
                params.put("mobile", phone);
                params.put("newMobile", "");
                params.put("type", "1");
                params.put("uid", "");

                break;
        }
        ApiUrls.addPublicParams(params);
    }

    /**
     * The static counter, timer and task are not stopped here, so a running countdown keeps going
     * and can be resumed by the next instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // Tapping the resend label restarts the send flow from 60 seconds.
        switch (v.getId()) {
            case R.id.tv_countdown:
                sendVerificationCode();
                break;
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.iv_input_cancel:
                clearPassword();
                break;
            case R.id.rb_show_or_hide_pwd:
                togglePasswordVisibility();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of RESULT_OK for request code 1 closes this screen as well.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    /**
     * 密码显示切换
     */
    private void togglePasswordVisibility() {
        if (showPwdToggle == null || passwordInput == null)
            return;
        // The flag, not the button, holds the state, because tapping a checked RadioButton does
        // not uncheck it. Each tap flips the flag and sets the check explicitly.
        if (passwordVisible) {
            showPwdToggle.setChecked(false);
            passwordVisible = false;
            // The password transformation masks the characters, while
            // HideReturnsTransformationMethod shows them as plain text.
            passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            showPwdToggle.setChecked(true);
            passwordVisible = true;
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
    }

    private void clearPassword() {
        if (passwordInput == null)
            return;
        // Clearing the field fires the text watcher, which disables the confirm button.
        passwordInput.setText("");
    }
}
