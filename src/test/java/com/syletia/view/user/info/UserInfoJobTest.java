package com.syletia.view.user.info;

import static com.syletia.app.dev.Phone.menuEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.velbenix.account.activity.AssociationListActivity;
import com.velbenix.account.activity.LoginAndRegisterActivity;
import com.velbenix.account.activity.LoginHistoryActivity;
import com.velbenix.account.activity.NewCompleteMobileInfoActivity;
import com.velbenix.account.activity.ResetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From 我 → 账号资料: the nickname and the logout, the password, the bound phone and the linked
 * accounts, each on an account of its own registered on this phone.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    private ActivityController<UserInfoActivity> infoScreen;

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        mainScreen = Phone.onUserTab();
        main = mainScreen.get();
    }

    /** A new nickname shows on the account page and in 我; logging out there brings back the login button. */
    @Test
    public void newNicknameShowsAndLogoutEndsTheSession() {
        register("13700130016", "first016");
        UserInfoActivity info = openAccountInfo();
        assertEquals("用户0016", text(info, R.id.re_nickname_text));

        info.findViewById(R.id.re_nickname).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        UpdateNickName page = Phone.open(UpdateNickName.class, edit);
        ((EditText) page.findViewById(R.id.nickname_edit)).setText("晨跑的鱼");
        page.findViewById(R.id.nickname_save).performClick();
        await(page::isFinishing);
        assertTrue(Phone.toastsShown().contains(app.getString(R.string.user_nickname_done)));
        shadowOf(info).receiveResult(edit, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("晨跑的鱼", text(info, R.id.re_nickname_text));
        mainScreen.pause().stop().restart().start().resume();
        await(() -> "晨跑的鱼".equals(userName()));

        info.findViewById(R.id.textView_cancel_login).performClick();
        assertTrue(info.isFinishing());
        assertFalse(AppApplication.getApp().isLogin());
        mainScreen.pause().stop().restart().start().resume();
        await(() -> userName() == null && main.findViewById(R.id.login_mier).isShown());
    }

    /** The password row of a phone account resets the password; the next login takes only the new one. */
    @Test
    public void passwordSetOnTheAccountPageIsTheOneThatLogsIn() {
        register("13700130013", "first013");
        UserInfoActivity info = openAccountInfo();
        info.findViewById(R.id.re_bind_phone_password).performClick();
        ResetPasswordActivity reset = Phone.open(ResetPasswordActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("13700130013", text(reset, R.id.reset_phone));
        ((EditText) reset.findViewById(R.id.reset_password)).setText("second13");
        ((EditText) reset.findViewById(R.id.reset_password_again)).setText("second13");
        reset.findViewById(R.id.reset_submit).performClick();
        await(reset::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

        // log out, then log in again from the account chooser's phone icon
        LoginAndRegisterActivity form = logOutToThePhoneForm(info);
        submit(form, "13700130013", "first013");
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppApplication.getApp().isLogin());
        submit(form, "13700130013", "second13");
        await(() -> "用户0013".equals(userName()));
    }

    /**
     * 账号资料 → 手机号 opens the binding page (the account has a phone, so it changes it); a number another
     * account holds is refused with the server's words, a free one is bound and shown.
     */
    @Test
    public void boundPhoneIsChangedOnTheBindingPage() {
        register("13700130014", "first014");
        UserInfoActivity info = openAccountInfo();
        assertEquals("13700130014", text(info, R.id.text_bind_phone));
        info.findViewById(R.id.re_bind_phone).performClick();
        NewCompleteMobileInfoActivity bind = Phone.open(NewCompleteMobileInfoActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, bind.findViewById(com.velbenix.account.R.id.bind_password).getVisibility());

        ((EditText) bind.findViewById(com.velbenix.account.R.id.bind_phone)).setText("13800000001");
        bind.findViewById(com.velbenix.account.R.id.bind_submit).performClick();
        await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(com.velbenix.account.R.id.bind_phone)).setText("13700131014");
        bind.findViewById(com.velbenix.account.R.id.bind_submit).performClick();
        await(bind::isFinishing);
        // back on the account page, as after any page it opened
        infoScreen.pause().resume();
        assertEquals("13700131014", text(info, R.id.text_bind_phone));
    }

    /**
     * 账号资料 → 关联帐号: an account registered earlier on this phone, which the account chooser has listed again since
     * (as at every later login), is linked to the current one.
     */
    @Test
    public void accountUsedEarlierOnThisPhoneIsLinkedToTheCurrentOne() {
        register("13700130017", "first017");
        registerOn(logOutToThePhoneForm(openAccountInfo()), "13700131017", "other017");
        UserInfoActivity info = openAccountInfo();
        info.findViewById(R.id.re_phone).performClick();
        AssociationListActivity links = Phone.open(AssociationListActivity.class, shadowOf(app).getNextStartedActivity());
        Phone.tapRow(Phone.withText(links.getWindow().getDecorView(), "用户0017"));
        ShadowDialog.getLatestDialog().findViewById(com.velbenix.account.R.id.account_dialog_ok).performClick();
        await(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));
        View row = Phone.rowOf(Phone.withText(links.getWindow().getDecorView(), "用户0017"));
        assertEquals("已关联", ((TextView) row.findViewById(com.velbenix.account.R.id.association_state)).getText().toString());
    }

    /** Logs out on the account page; 我's login button then opens the account chooser, whose phone icon opens the login page. */
    private LoginAndRegisterActivity logOutToThePhoneForm(UserInfoActivity info) {
        info.findViewById(R.id.textView_cancel_login).performClick();
        mainScreen.pause().stop().restart().start().resume();
        Phone.idle();
        main.findViewById(R.id.login_mier).performClick();
        LoginHistoryActivity chooser = Phone.open(LoginHistoryActivity.class, shadowOf(app).getNextStartedActivity());
        GridView grid = chooser.findViewById(R.id.escrow_acc_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return Phone.open(LoginAndRegisterActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** Registers the phone on the login page that 我's login button opens; the user centre then shows the account. */
    private void register(String phone, String password) {
        main.findViewById(R.id.login_mier).performClick();
        registerOn(Phone.open(LoginAndRegisterActivity.class, shadowOf(app).getNextStartedActivity()), phone, password);
    }

    private void registerOn(LoginAndRegisterActivity form, String phone, String password) {
        form.findViewById(R.id.login_tab_register).performClick();
        ((EditText) form.findViewById(R.id.login_password_again)).setText(password);
        submit(form, phone, password);
        await(() -> ("用户" + phone.substring(7)).equals(userName()));
    }

    private static void submit(Activity form, String phone, String password) {
        ((EditText) form.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        form.findViewById(R.id.login_submit).performClick();
    }

    /** 我 → the menu entry 账号资料, in the last group (the user scrolls down to it). */
    private UserInfoActivity openAccountInfo() {
        menuEntry(main, "账号资料").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        infoScreen = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
        Phone.idle();
        return infoScreen.get();
    }

    private String userName() {
        TextView name = main.findViewById(R.id.user_name);
        return name.isShown() ? name.getText().toString() : null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Builds the activity the last tap started, as the phone would show it. */
}
