package com.velbenix.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.syletia.view.set.SetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The QQ and WeChat icons of the account chooser. They first ask for the terms to be ticked; then, as
 * neither app is on this phone, each says so and nobody is logged in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ThirdPartyLoginJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void qqAndWeChatSayTheirAppIsMissing() {
        // an earlier login on this phone, then a logout in the settings, so 我 → 登录 opens the chooser
        Phone.logIn("13800000002", "reader2024");
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        Phone.idle();
        main.findViewById(R.id.main_user_btn).performClick();
        Phone.idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.img_set).performClick();
        Phone.open(SetActivity.class).findViewById(R.id.textView_cancel_login).performClick();
        mainScreen.pause().stop().restart().start().resume();
        await(() -> main.findViewById(R.id.login_mier).isShown());
        main.findViewById(R.id.login_mier).performClick();
        LoginHistoryActivity chooser = Phone.open(LoginHistoryActivity.class);
        GridView grid = chooser.findViewById(R.id.escrow_acc_grid);

        // the QQ icon (second) before the terms are ticked
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        await(() -> "请勾选同意后再进行登录".equals(ShadowToast.getTextOfLatestToast()));

        chooser.findViewById(R.id.cbAgree).performClick();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        await(() -> "请安装QQ客户端".equals(ShadowToast.getTextOfLatestToast()));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        await(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        // the chooser stays for another way in, and nothing was started or logged in
        Phone.idle();
        assertFalse(chooser.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AppApplication.getApp().isLogin());
    }
}
