/*
 * Hides activity.userLayout once the animation it is attached to ends; start and repeat events are
 * ignored.
 */
package com.norrano.news;

import android.view.View;
import android.view.animation.Animation;

/**
 * 登录面板滑入后收起上次登录用户的面板
 */
class LoginPanelAnimationListener implements Animation.AnimationListener {

    private final LoginActivity activity;

    LoginPanelAnimationListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding only at the end keeps the layout visible while the animation runs.
        activity.userLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
