/*
 * Shows two account profiles side by side when an account binding conflicts, lets the user pick
 * one, and reports the choice. The base dialog inflates the layout in its constructor. When the
 * window attaches, bindData fills both panels from the AccountConflict, and bindListeners wires
 * the panel and button clicks. The choice lives in isCurrentSelected: the panel clicks toggle it,
 * and the OK click passes it to the ConflictListener after dismissing.
 */
package com.velbenix.account;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.velbenix.account.bean.AccountConflict;

public final class AccountConflictDialog extends BaseAccountConflictDialog {

    /**
     * Starts true, so pressing OK without touching either panel picks the current account's panel.
     */
    private boolean isCurrentSelected = true;
    private final AccountConflict accountConflict;

    /**
     * Optional: both button handlers check it for null, so a dialog without a listener just
     * closes.
     */
    private ConflictListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.login_bind_account_conflict_dialog;
    }

    @Override
    protected void bindData() {

        // Each panel is filled only when its DTO is present; a missing DTO leaves that panel with
        // whatever the layout shows.
        AccountConflict.NowUserInfoDTO nowUserInfo = accountConflict.getNowUserInfo();
        if (nowUserInfo != null) {

            loadAvatar(nowUserInfo.getAvatar(), (ImageView) findViewById(R.id.ivHeadPic),
                    R.drawable.title_nologin_user, R.drawable.title_nologin_user);
            ((TextView) findViewById(R.id.tvNickName)).setText(nowUserInfo.getNickname());
            ((TextView) findViewById(R.id.tvMilitaryTime)).setText(nowUserInfo.getMilitaryTime());
            ((TextView) findViewById(R.id.tvScore)).setText(nowUserInfo.getScore());
            ((TextView) findViewById(R.id.tvGold)).setText(nowUserInfo.getGold());
            ((TextView) findViewById(R.id.tvRankName)).setText(nowUserInfo.getLevel_name());
            ((TextView) findViewById(R.id.tvRegisterTime)).setText(nowUserInfo.getRegdate());
            ((TextView) findViewById(R.id.tvClashDesc)).setText(nowUserInfo.getClashDesc());
        }

        AccountConflict.ConUserInfoDTO conUserInfo = accountConflict.getConUserInfo();
        if (conUserInfo != null) {

            loadAvatar(conUserInfo.getAvatar(), (ImageView) findViewById(R.id.ivHeadPicOther),
                    R.drawable.title_nologin_user, R.drawable.title_nologin_user);
            ((TextView) findViewById(R.id.tvNickNameOther)).setText(conUserInfo.getNickname());
            ((TextView) findViewById(R.id.tvMilitaryTimeOther)).setText(conUserInfo.getMilitaryTime());
            ((TextView) findViewById(R.id.tvScoreOther)).setText(conUserInfo.getScore());
            ((TextView) findViewById(R.id.tvGoldOther)).setText(conUserInfo.getGold());
            ((TextView) findViewById(R.id.tvRankNameOther)).setText(conUserInfo.getLevel_name());
            ((TextView) findViewById(R.id.tvRegisterTimeOther)).setText(conUserInfo.getRegdate());
            ((TextView) findViewById(R.id.tvClashDescOther)).setText(conUserInfo.getClashDesc());
        }
    }

    @Override
    protected void bindListeners() {

        // The two panel handlers mirror each other. The tapped panel gets the on background and
        // the other gets the off one, which keeps the highlight in step with isCurrentSelected.
        findViewById(R.id.rlCurrent).setOnClickListener(v -> {

            isCurrentSelected = true;
            findViewById(R.id.rlCurrent).setBackgroundResource(R.drawable.account_conflict_on_bg);
            findViewById(R.id.rlOther).setBackgroundResource(R.drawable.account_conflict_off_bg);
        });

        findViewById(R.id.rlOther).setOnClickListener(v -> {

            isCurrentSelected = false;
            findViewById(R.id.rlOther).setBackgroundResource(R.drawable.account_conflict_on_bg);
            findViewById(R.id.rlCurrent).setBackgroundResource(R.drawable.account_conflict_off_bg);
        });

        findViewById(R.id.tvOk).setOnClickListener(v -> {

            // The dialog closes first and the listener is called afterwards, so the listener runs
            // with the dialog already dismissed.
            dismiss();

            if (listener != null)
                listener.onOk(isCurrentSelected);
        });

        findViewById(R.id.tvCancel).setOnClickListener(v -> {

            dismiss();

            if (listener != null)
                listener.onCancel();
        });
    }

    public final void setOnClickListener(ConflictListener listener) {

        this.listener = listener;
    }

    public AccountConflictDialog(Context context, AccountConflict accountConflict) {
        super(context);

        this.accountConflict = accountConflict;

        // Back presses and outside taps cannot close it, so the result only arrives through OK or
        // Cancel.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void loadAvatar(Object avatar, ImageView ivAvatar, @DrawableRes int placeholder,
                            @DrawableRes int fallback) {

        // A null avatar returns early, leaving the ImageView as the layout set it. The same
        // drawable serves as the placeholder during loading and as the image on failure.
        if (ivAvatar == null || avatar == null || isViewContextDestroyed(ivAvatar))
            return;

        RequestOptions options =
                new RequestOptions().placeholder(placeholder).fallback(fallback).error(fallback).circleCrop();

        Glide.with(ivAvatar.getContext())
                .load(avatar)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options).into(ivAvatar);
    }


    private boolean isViewContextDestroyed(ImageView imageView) {

        if (imageView == null)
            return true;

        Context context = imageView.getContext();

        // FragmentActivity is itself an Activity, so both branches ask isDestroyed; any other kind
        // of context counts as alive. Glide refuses to start a load for a destroyed activity, and
        // this check lets loadAvatar skip that case.
        if (context instanceof FragmentActivity) {

            return ((FragmentActivity) context).isDestroyed();

        } else if (context instanceof Activity) {

            return ((Activity) context).isDestroyed();
        }

        return false;
    }

    public interface ConflictListener {

        void onOk(boolean isCurrentSelected);

        void onCancel();
    }
}
