/*
 * Tests logging in from the user tab of MainActivity under Robolectric with a paused looper. setUp
 * keeps both the controller and its activity. The second test drives the controller through a
 * return from settings, while the helpers keep reading views from that same activity. tapLogin,
 * Phone.open and submit lead into LoginAndRegisterActivity or LoginHistoryActivity. userName gives
 * null while the name label is hidden, so awaits can tell a logged-out user centre from one that
 * shows a name. One test registers a new number. The other logs in, logs out in SetActivity, then
 * logs back in by picking the saved account in the chooser.
 */
package com.velbenix.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.syletia.view.set.SetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Logging in from the user centre (我), by phone and password or from the device's accounts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        mainScreen = Phone.onUserTab();
        main = mainScreen.get();
    }

    @Test
    public void registeringANewPhoneLogsIn() {
        tapLogin();
        LoginAndRegisterActivity form = Phone.open(LoginAndRegisterActivity.class);
        form.findViewById(R.id.login_tab_register).performClick();
        submit(form, "13912345678", "secret88", "secret88");
        // the new account is logged in and the user centre shows its name
        await(() -> "用户5678".equals(userName()));
        assertTrue(AppApplication.getApp().isLogin());
        assertTrue(form.isFinishing());
    }

    @Test
    public void chooserListsTheDevicesAccountsAndPickingOneLogsIn() {
        // an earlier login on this phone, then a logout in the settings
        tapLogin();
        // No repeat password is passed, so submit leaves that field alone, as a plain login only
        // needs phone and password.
        submit(Phone.open(LoginAndRegisterActivity.class), "13800000001", "demo1234", null);
        await(() -> "小明同学".equals(userName()));
        main.findViewById(R.id.img_set).performClick();
        Phone.open(SetActivity.class).findViewById(R.id.textView_cancel_login).performClick();
        // back on the main screen, the user centre shows the login button again
        mainScreen.pause().stop().restart().start().resume();
        await(() -> userName() == null && main.findViewById(R.id.login_mier).isShown());
        assertFalse(AppApplication.getApp().isLogin());

        tapLogin();
        LoginHistoryActivity chooser = Phone.open(LoginHistoryActivity.class);
        ViewPager pager = chooser.findViewById(R.id.history_accs);
        // A one-element array holds the found page, because the lambda can only capture
        // effectively final locals; the await condition stores into it as it retries.
        View[] page = new View[1];
        await(() -> (page[0] = pageOf(pager, "小明同学")) != null);
        // The terms box is ticked before the page is tapped; the chooser otherwise shows a prompt
        // instead of logging in, as the third-party test shows.
        chooser.findViewById(R.id.cbAgree).performClick();
        page[0].performClick();
        await(() -> "小明同学".equals(userName()));
        assertTrue(chooser.isFinishing());
    }

    /** The chooser's page that shows this account's name. */
    private static View pageOf(ViewPager pager, String name) {
        // Only pages the ViewPager has already created are its children, so null can mean the page
        // is not built yet, and the await retries.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each child is assumed to contain the name view; a child without it would throw
            // NullPointerException here.
            TextView nameView = pager.getChildAt(i).findViewById(R.id.history_acc_name);
            if (name.equals(nameView.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private void tapLogin() {
        main.findViewById(R.id.login_mier).performClick();
    }

    private String userName() {
        TextView name = main.findViewById(R.id.user_name);
        // isShown is false when the label or any of its ancestors is not visible, which counts as
        // logged out.
        return name.isShown() ? name.getText().toString() : null;
    }

    private static void submit(Activity form, String phone, String password, String again) {
        ((EditText) form.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        // A null value skips the confirm field, which only the register tab fills.
        if (again != null) {
            ((EditText) form.findViewById(R.id.login_password_again)).setText(again);
        }
        form.findViewById(R.id.login_submit).performClick();
    }
}
