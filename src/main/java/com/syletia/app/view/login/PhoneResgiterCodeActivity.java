/*
 * Runs the SMS verification-code step for two flows chosen by the "action_type" extra: registering
 * a number, or changing the account's number. On open it either sends a code or resumes an earlier
 * countdown. The countdown lives in static fields, so it outlives a single instance. A Timer
 * thread decrements the shared seconds once per second and posts an empty message to a main-thread
 * Handler, which updates the label and turns it into a clickable resend button at zero. Submitting
 * posts the typed code to an endpoint picked by the action. Registration then opens the option
 * screen and closes itself when that screen returns RESULT_OK; a number change saves the new
 * mobile on the stored user and returns RESULT_OK.
 */
package com.syletia.app.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.utils.http.ApiParams;
import com.syletia.callback.HttpCallback;
import com.syletia.app.manager.UserManager;
import com.syletia.utils.DialogHelper;

import java.util.Timer;
import java.util.TimerTask;
import com.syletia.config.ApiUrls;

public class PhoneResgiterCodeActivity extends BaseActivity implements
        View.OnClickListener
{
    /**
     * Request code for the registration option screen; onActivityResult matches it to close this
     * page once registration finishes.
     */
    private final static int CODE_REGISTER = 1;

    private String actionType;

    private TextView countdownView, promptView, phoneText;

    /**
     * Static, shared by every instance; it is created lazily and kept after the page closes, so a
     * countdown can carry over to the next instance.
     */
    private static Timer countdownTimer;

    private static TimerTask countdownTask;

    /**
     * Seconds left before resend is allowed; sendCode sets it to 60, each timer tick subtracts
     * one, and zero means no countdown is running.
     */
    private static int countdownSeconds = 0;

    private EditText codeInput;

    private String phoneNumber, captchaCode;

    private TextView nextButton;

    private Intent launchIntent;

    /**
     * Action and displayed number from the last send; restoreCountdown compares against them to
     * decide whether to resume or send again.
     */
    private static String lastActionType;

    private static String lastPhoneNumber;

    /**
     * Set true when a send request starts; once the countdown has run out, restoreCountdown then
     * shows the resend label instead of sending automatically.
     */
    private static boolean codeSending = false;
    private static boolean codeRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonecode);
        mPageName = "PhoneResgiterCodeActivity";
        launchIntent = getIntent();
        initPageViews();
        bindListeners();
        // Must follow initPageViews, because it reads actionType and the number shown in
        // phoneText.
        restoreCountdown();
    }

    private void initPageViews()
    {
        phoneText = (TextView) findViewById(R.id.tv_phonenum);
        promptView = (TextView) findViewById(R.id.tv_propmt);
        codeInput = (EditText) findViewById(R.id.et_phonecode);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        nextButton = (TextView) findViewById(R.id.tv_next);
        // Stays disabled until codeWatcher sees at least four characters.
        nextButton.setEnabled(false);
        actionType = launchIntent.getStringExtra("action_type");
        // Only the first instance seeds the static action. Later instances keep the old value so
        // that restoreCountdown can tell whether the action changed.
        if (TextUtils.isEmpty(lastActionType))
        {
            lastActionType = actionType;
        }
        if (nextButton == null && phoneText == null)
        {
            return;
        }
        if (launchIntent == null)
        {
            phoneText.setVisibility(View.INVISIBLE);
        }
        else
        {
            phoneText.setVisibility(View.VISIBLE);
            // For a change, the label shows the new number while phoneNumber keeps the current
            // one; fillSendCodeParams sends them as "mobile" and "newMobile".
            if (TextUtils.equals(actionType, "change"))
            {
                setTitleText("更换手机号");
                nextButton.setText("确认更换");
                String newNumber = launchIntent.getStringExtra("newphone");
                phoneNumber = launchIntent.getStringExtra("phone");
                phoneText.setText(newNumber);
            }
            else if (TextUtils.equals(actionType, "register"))
            {
                setTitleText("注册");
                nextButton.setText("下一步");
                phoneNumber = launchIntent.getStringExtra("phone");
                phoneText.setText(phoneNumber);
            }
        }
    }

    private void bindListeners()
    {
        countdownView.setOnClickListener(this);
        countdownView.setClickable(false);
        nextButton.setOnClickListener(this);
        codeInput.addTextChangedListener(codeWatcher);
    }

    /**
     * Created on the main thread, so timer-thread messages are handled there and the label can be
     * touched safely. At zero it shows the resend label and enables clicking; otherwise it shows
     * the remaining seconds.
     */
    private Handler countdownHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (countdownSeconds <= 0 && countdownView != null)
            {
                countdownView.setText("重新发送");
                countdownView.setClickable(true);
                return;
            }

            if (countdownView != null)
            {
                countdownView.setText(countdownSeconds + "s");
            }
        }
    };

    /**
     * Resumes instead of resending only when the action matches, or is empty, and the shown number
     * matches the last one. Example: a register page sends a code, is left at 45 s, then reopened
     * for the same number. The test passes, countdownSeconds is 45 > 0, and a fresh task continues
     * from 45 without a request. A different number falls to the else branch, sends, and records
     * the new pair.
     */
    private void restoreCountdown()
    {
        String targetNumber = phoneText.getText().toString();
        if ((TextUtils.isEmpty(actionType) || TextUtils.equals(actionType, lastActionType))
                && TextUtils.equals(targetNumber, lastPhoneNumber))
        {
            if (countdownSeconds > 0)
            {
                countdownView.setText(countdownSeconds + "s");
                // Any earlier task is cancelled so only one task decrements the shared counter;
                // two tasks would drop it by two each second.
                if (countdownTask != null)
                {
                    countdownTask.cancel();
                }
                if (countdownTimer == null)
                {
                    countdownTimer = new Timer();
                }
                countdownTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        countdownSeconds--;
                        if (countdownHandler != null)
                        {
                            countdownHandler.sendEmptyMessage(0);
                        }
                        if (countdownSeconds <= 0)
                        {
                            this.cancel();
                        }
                    }
                };
                // First tick after one second, then every second; the task cancels itself once the
                // count reaches zero.
                countdownTimer.schedule(countdownTask, 1000, 1000);
            }
            else
            {
                if (!PhoneResgiterCodeActivity.codeSending)
                {
                    sendCode();
                }
                else
                {
                    countdownView.setClickable(true);
                    countdownView.setText("重新发送");
                }
            }
        }
        else
        {
            sendCode();
            lastActionType = actionType;
            lastPhoneNumber = targetNumber;
        }
    }

    /**
     * Starts the 60 s countdown before the request is made; a network error or an error response
     * resets the count to zero and re-enables resend.
     */
    private void sendCode()
    {
        // Kept unclickable for the whole countdown so taps cannot start overlapping sends.
        countdownView.setClickable(false);
        if (countdownTask != null)
        {
            countdownTask.cancel();
        }
        if (countdownTimer == null)
        {
            countdownTimer = new Timer();
        }
        countdownSeconds = 60;
        countdownView.setText(countdownSeconds + "s");
        countdownTask = new TimerTask()
        {
            @Override
            public void run()
            {
                countdownSeconds--;
                if (countdownHandler != null)
                {
                    countdownHandler.sendEmptyMessage(0);
                }
                if (countdownSeconds <= 0)
                {
                    this.cancel();
                }
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);

        ApiParams params = new ApiParams();
        fillSendCodeParams(params, actionType);
        // Aborts with a toast when the parameter set is empty; the countdown started above keeps
        // running in that case.
        if (params.getNameValues().size() <= 0)
        {
            ToastUtil.show("程序异常,请重新打开本页");
            return;
        }
        postRequest("http://api.example/user/sendCode", new TypeToken<DataBean>(){}.getType(), params,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(Object o)
                    {
                        handleSendResult((DataBean) o);
                    }

                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        // The static flag stays set for later instances; restoreCountdown reads
                        // it.
                        PhoneResgiterCodeActivity.codeSending = true;
                        DialogHelper.getInstance().showProgressDialog(PhoneResgiterCodeActivity.this, "正在发送");
                    }

                    @Override
                    public void onError(VolleyError error)
                    {
                        // On a network failure the prompt reports failure, the number is hidden
                        // and the countdown is stopped, so the user can resend at once.
                        promptView.setText("发送失败");
                        phoneText.setVisibility(View.GONE);
                        if (countdownTask != null)
                        {
                            countdownTask.cancel();
                        }
                        countdownSeconds = 0;
                        countdownView.setText("重新发送");
                        countdownView.setClickable(true);
                        DialogHelper.getInstance().dismissProgressDialog();
                        ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                    }

                    public void handleSendResult(DataBean data) {
                        // A response with an error is treated like a network failure: the server's
                        // message is shown and resend is enabled. On success the prompt confirms
                        // the code was sent.
                        if (!data.noError()) {
                            if(promptView != null){
                                promptView.setText(data.getMsg());
                            }
                            if (countdownTask != null)
                            {
                                countdownTask.cancel();
                            }
                            if (countdownView != null){
                                countdownView.setText("重新发送");
                                countdownView.setClickable(true);
                            }
                            countdownSeconds = 0;
                        } else {
                            promptView.setText("我们已经发送了验证码到您的手机");
                            phoneText.setVisibility(View.VISIBLE);
                        }
                        DialogHelper.getInstance().dismissProgressDialog();
                    }
        });
    }

    @Override
    public void onClick(View v)
    {
        if(v == null) return;
        switch (v.getId())
        {
            case R.id.tv_next:
                submitCode();
                break;
            case R.id.tv_countdown:
                sendCode();
                break;
        }
    }

    /**
     * Checks in order that phoneNumber is set (both flows set it from the intent), that a trimmed
     * code was typed, and that no submit is already running. isLoading is set in onStart and
     * cleared on error or after the response, which blocks double taps.
     */
    private void submitCode()
    {
        if (codeInput == null || TextUtils.isEmpty(phoneNumber))
        {
            ToastUtil.showLong("程序异常,请重新注册");
            return;
        }
        captchaCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(captchaCode))
        {
            ToastUtil.show("请输入验证码");
            return;
        }
        if (isLoading)
            return;

        ApiParams params = new ApiParams();
        // The URL depends on the action; an action other than "register" or "change" leaves it
        // empty.
        String url = buildSubmitParams(params, actionType);
        if (params.getNameValues().size() <= 0)
        {
            ToastUtil.show("程序异常,请重新打开本页");
            return;
        }
        postRequest(url, new TypeToken<DataBean>(){}.getType(), params, new HttpCallback()
        {
            @Override
            public void onSuccess(Object o)
            {
                handleSubmitResult((DataBean) o);
            }

            @Override
            public void onStart()
            {
                super.onStart();
                isLoading = true;
                DialogHelper.getInstance().showProgressDialog(PhoneResgiterCodeActivity.this, "正在跳转");
            }

            @Override
            public void onError(VolleyError error)
            {
                isLoading = false;
                ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                DialogHelper.getInstance().dismissProgressDialog();
            }

            public void handleSubmitResult(DataBean data)
            {
                // On success the progress dialog is dismissed inside handleVerifyResult; on
                // failure it is dismissed here before the server message is shown.
                if (data.noError())
                {
                    handleVerifyResult(data, actionType);
                } else {
                    DialogHelper.getInstance().dismissProgressDialog();
                    ToastUtil.show(data.getMsg());
                }
                isLoading = false;
            }
        });
    }

    /**
     * For "register", opens the option screen with the phone number and waits for its result under
     * CODE_REGISTER. For "change", writes the new number onto the current user, persists it, and
     * returns RESULT_OK to the caller.
     */
    private void handleVerifyResult(DataBean data, String actionType)
    {
        if (TextUtils.isEmpty(actionType))
        {
            ToastUtil.show("程序异常,请重新打开本页");
            return;
        }
        switch (actionType)
        {
            case "register":
                Intent nextIntent = new Intent(PhoneResgiterCodeActivity.this, PhoneRegisterOptionActivity.class);
                DialogHelper.getInstance().dismissProgressDialog();
                nextIntent.putExtra("phone", phoneNumber);
                startActivityForResult(nextIntent, CODE_REGISTER);
                break;
            case "change":
                DialogHelper.getInstance().dismissProgressDialog();
                ToastUtil.show("更换手机号成功");
                data.getMsg();
                UserManager.getInstance().getUser().setMobile(launchIntent.getStringExtra("newphone"));
                UserManager.getInstance().saveUser(UserManager.getInstance().getUser());
                DialogHelper.getInstance().dismissProgressDialog();
                setResult(Activity.RESULT_OK);
                onBackPressed();
                break;
        }
    }

    private String buildSubmitParams(ApiParams params, String actionType)
    {
        // Old entries are cleared first so repeated submits do not carry stale values; the shared
        // public parameters are appended after the action-specific ones.
        params.cleanParames();
        String url = "";
        switch (actionType)
        {
            case "register":
                url = "http://api.example/user/checkCaptcha";
                params.put("mobile", phoneNumber);
                params.put("captcha", captchaCode);
                break;
            case "change":
                url = "http://api.example/user/changeMobile";
                params.put("mobile", launchIntent.getStringExtra("newphone"));
                params.put("captcha", captchaCode);
                // Uses the uid of the logged-in user from UserManager, so this path expects a user
                // to be present.
                params.put("uid", UserManager.getInstance().getUser().getUid());
                break;
            default:
                break;
        }
        ApiUrls.addPublicParams(params);
        return url;
    }

    /**
     * Type "0" is sent for registration and "3" for a number change; registration sends newMobile
     * and uid as empty strings.
     */
    private void fillSendCodeParams(ApiParams params, String actionType)
    {
        params.cleanParames();
        switch (actionType)
        {
            case "register":
                params.put("mobile", phoneNumber);
                params.put("type", "0");
                params.put("newMobile", "");
                params.put("uid", "");
                break;
            case "change":
                params.put("mobile", phoneNumber);
                params.put("type", "3");
                params.put("newMobile", launchIntent.getStringExtra("newphone"));
                params.put("uid", UserManager.getInstance().getUser().getUid());
                break;
        }
        ApiUrls.addPublicParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // When registration finishes with RESULT_OK, the same result is passed to this page's
        // caller and the page closes, so the whole chain can unwind.
        if (requestCode == CODE_REGISTER && resultCode == Activity.RESULT_OK)
        {
            setResult(resultCode);
            onBackPressed();
        }
    }

    /**
     * Enables the next button once the trimmed code has four or more characters. Example: "123 "
     * trims to three characters and the button stays disabled; "1234" enables it.
     */
    TextWatcher codeWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (codeInput == null || nextButton == null)
            {
                return;
            }
            String code = codeInput.getText().toString().trim();
            if (code.length() >= 4)
            {
                nextButton.setEnabled(true);
            }
            else
            {
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The timer and its task are static and keep running. With the handler nulled, ticks still
        // decrement countdownSeconds but post nothing, so a reopened page resumes with the correct
        // remaining seconds.
        countdownHandler = null;
    }
}
