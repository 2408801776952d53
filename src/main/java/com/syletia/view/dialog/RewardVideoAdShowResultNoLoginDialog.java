/*
 * Shows the rewarded-video result to a user who is not logged in and offers a login button.
 * initViews styles the gold label and fills in the reward amount from the app config preferences.
 * The login button dismisses, sends a tracking event and starts LoginManager's login for the
 * hosting activity. Only a successful login is passed on to NoLoginResultListener with the
 * resulting UserInfo. The close icon or a touch outside just dismisses the dialog.
 */
package com.syletia.view.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseDialog;
import com.syletia.bean.UserInfo;
import com.syletia.listener.LoginCallback;
import com.syletia.config.AppConfig2;
import com.syletia.utils.EventTracker;
import com.syletia.utils.LoginManager;

/**
 * 观看视频（未登录）弹框
 */
public class RewardVideoAdShowResultNoLoginDialog extends BaseDialog {
    private ImageView closeView;
    private TextView loginButton;
    private TextView goldTextView;
    private TextView goldValue;

    private NoLoginResultListener listener;

    public static RewardVideoAdShowResultNoLoginDialog getInstance() {
        RewardVideoAdShowResultNoLoginDialog itemDialog = new RewardVideoAdShowResultNoLoginDialog();
        return itemDialog;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        closeView = contentView.findViewById(R.id.ivClose);
        // Looks up tvLoginNo, the not-logged-in variant of the button used by the logged-in
        // dialog.
        loginButton = contentView.findViewById(R.id.tvLoginNo);
        goldTextView = contentView.findViewById(R.id.tvGoldText);
        goldValue = contentView.findViewById(R.id.tvGold);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward_ad_result_nologin;
    }

    @Override
    protected void initViews() {
        // 设置样式
        goldTextView.setBackgroundResource(R.drawable.shape_red_n_login_bg);
        goldTextView.setTextColor(ColorUtils.getColor(R.color.color_af5f00));
        // When the app config preferences are null the amount is left at the layout's own text;
        // when the key is missing it shows "0.0".
        SharedPreferences preferences = AppApplication.getApp().getAppConfigFile();
        if (preferences != null) {
            goldValue.setText(preferences.getString(AppConfig2.encourageVideoCashKey, "0.0"));
        }
    }

    @Override
    protected void initData() {
        closeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                dismiss();
            }
        });
        loginButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The dialog is dismissed before login starts, so the login flow runs with the
                // popup already closing.
                dismiss();
                EventTracker.event("login_envelope", "登录-红包弹框");
                // The login is started on the hosting activity with the true flag passed through
                // to LoginManager.
                LoginManager.getInstence().login(getActivity() , true, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        // The listener is checked when the login succeeds, not at click time, so
                        // one registered after the tap still receives the result.
                        if (listener != null) {
                            listener.onLoginSuccess(userInfo);
                        }
                    }
                });
            }
        });

    }

    public void setOnOpenClick(NoLoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    public interface NoLoginResultListener {
        void onLoginSuccess(UserInfo userInfo);
    }
}
