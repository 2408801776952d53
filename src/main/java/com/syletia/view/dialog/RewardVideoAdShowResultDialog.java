/*
 * Shows the result of watching a rewarded video for a logged-in user, with the reward amount taken
 * from the arguments. initArgs reads the cash string under ExtraKeys.Keys.cashKey, finds the views
 * and writes the amount into goldValue. initViews makes the login label visible and gives the gold
 * label a red background with white text. Only the close icon has a click handler, and a touch
 * outside also closes the dialog.
 */
package com.syletia.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.syletia.app.R;
import com.syletia.config.ExtraKeys;
import com.syletia.base.BaseDialog;
import com.syletia.bean.UserInfo;

/**
 * 观看视频弹框
 */
public class RewardVideoAdShowResultDialog extends BaseDialog {
    private ImageView closeView;
    private TextView loginButton;
    private TextView goldTextView;
    private TextView goldValue;

    private RewardVideoAdResultListener listener;

    public static RewardVideoAdShowResultDialog getInstance(Bundle bundle) {
        RewardVideoAdShowResultDialog itemDialog = new RewardVideoAdShowResultDialog();
        itemDialog.setArguments(bundle);
        return itemDialog;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        // The empty default applies only when no argument bundle exists; with a bundle, the value
        // is whatever getString returns for the key.
        String cash = "";
        if (bundle != null) {
            cash = bundle.getString(ExtraKeys.Keys.cashKey);
        }
        closeView = contentView.findViewById(R.id.ivClose);
        loginButton = contentView.findViewById(R.id.tvLoginYes);
        goldTextView = contentView.findViewById(R.id.tvGoldText);
        goldValue = contentView.findViewById(R.id.tvGold);
        // 设置金币值
        goldValue.setText(cash);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward_ad_result;
    }

    @Override
    protected void initViews() {
        // Shows the logged-in variant of the label, tvLoginYes, which is looked up in initArgs.
        loginButton.setVisibility(View.VISIBLE);
        // 设置样式
        goldTextView.setBackgroundResource(R.drawable.shape_red_y_login_bg);
        // The color resource comes from com.app.sy.R, not the dialog's own com.syletia.app.R.
        goldTextView.setTextColor(ColorUtils.getColor(com.app.sy.R.color.white));
    }

    @Override
    protected void initData() {
        closeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                // Closing just dismisses the dialog and does not notify the listener.
                dismiss();
            }
        });

    }

    public void setOnOpenClick(RewardVideoAdResultListener listener) {
        this.listener = listener;
    }


    public interface RewardVideoAdResultListener {
        void onLoginSuccess(UserInfo userInfo);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }
}
