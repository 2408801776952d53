package com.syletia.app.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.news.utils.ToastUtils;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.config.AppConfig2;
import com.syletia.utils.LoginManager;
import com.syletia.view.LunchActivity;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.SendCommentActivity;
import com.velbenix.account.activity.LoginAndRegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import standin.BackendServer;

/**
 * What a phone has and Robolectric's doesn't, set before the app's code runs: the backend replacement on
 * this machine, and a native library folder (SoLoader, started by Fresco, reads it). Also the steps the
 * job tests share: the start through the launcher, logging in on the phone login screen, the taps through the app's
 * screens, waiting for a screen to get somewhere, finding what the app started, toasted or shows, and the server
 * answers a test sets in the backend replacement (a VIP user, a route out of service).
 */
public final class Phone {

    private Phone() {
    }

    public static void prepare() {
        BackendServer.ensureStarted();
        // the seed's start-up config, whatever an earlier test set
        BackendServer.setStartUpConfig("{}");
        Application app = RuntimeEnvironment.getApplication();
        File libs = new File(app.getApplicationInfo().dataDir, "lib");
        libs.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        // as in a new process of the app: no toast kept from an earlier test (the toasts reuse one Toast, and one
        // like the last within two seconds of the clock, which starts again each test, is not shown)
        setStatic(ToastUtils.class, "mToast", null);
        setStatic(ToastUtils.class, "mLastTime", 0L);
    }

    /**
     * As prepare(), then the app's first start as the user goes through it: the privacy terms accepted on the
     * launcher and the notice about permissions closed; once the launcher has stored the backend's start-up config,
     * 跳过 takes it to the main screen (the intent it started is taken off the queue).
     */
    public static void prepareAfterConsent() {
        prepareAfterConsent("{}");
    }

    /** As prepareAfterConsent(), with the backend's start-up config answering these fields (a JSON object). */
    public static void prepareAfterConsent(String startUpFields) {
        prepare();
        BackendServer.setStartUpConfig(startUpFields);
        Activity launcher = Robolectric.buildActivity(LunchActivity.class).setup().get();
        Dialog privacy = nextDialog(null);
        privacy.findViewById(R.id.btnOpen).performClick();
        nextDialog(privacy).findViewById(R.id.ivClose).performClick();
        await(() -> AppApplication.getApp().getAppConfigFile().contains(AppConfig2.showBottomControlKey));
        launcher.findViewById(R.id.tv_tiaoguo).performClick();
        await(() -> started(MainActivity.class));
    }

    /**
     * The app started again (the terms accepted before): its process, then the launcher; returns the intent of the
     * main screen the launcher opens.
     */
    public static Intent startAgain() {
        // what a new process of the app runs first
        AppApplication.getApp().onCreate();
        Robolectric.buildActivity(LunchActivity.class).setup();
        return await(() -> started(MainActivity.class));
    }

    /** The dialog shown after the one before (null: the first); waits for it. */
    public static Dialog nextDialog(Dialog before) {
        return await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown != before && shown.isShowing() ? shown : null;
        });
    }

    /**
     * Makes the user a VIP in the backend replacement, or no longer one, as a paid purchase would on the real
     * backend: test code alone does this (the server's state is the one copy of the system class loader).
     */
    public static void setVip(String userId, boolean vip) {
        try {
            Object backend = BackendServer.ensureStarted();
            Object store = field(backend, "store");
            synchronized (store) {
                Object user = ((Map<?, ?>) field(store, "users")).get(userId);
                Field flag = user.getClass().getDeclaredField("vip");
                flag.setAccessible(true);
                flag.setInt(user, vip ? 1 : 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes an RPC route of the backend replacement (as its Backend.route names it, "api:game/postcomment") out of
     * service, so that it answers 503, or brings it back: a different server answer, set by the test.
     */
    @SuppressWarnings("unchecked")
    public static void setDown(String route, boolean down) {
        try {
            Set<String> routes = (Set<String>) field(BackendServer.ensureStarted(), "down");
            if (down) {
                routes.add(route);
            } else {
                routes.remove(route);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of an object of the backend replacement, which lives in the system class loader. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A new main screen on its 我 tab; what it opened on its own (the update check) is taken off the queue. */
    public static ActivityController<MainActivity> onUserTab() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        screen.get().findViewById(R.id.main_user_btn).performClick();
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return screen;
    }

    /** Logs in through the account module's phone login screen, as LoginManager opens it. */
    public static void logIn(String phone, String password) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.getInstence().login(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), intent.getComponent().getClassName());
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
        ((EditText) login.findViewById(com.velbenix.account.R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(com.velbenix.account.R.id.login_password)).setText(password);
        login.findViewById(com.velbenix.account.R.id.login_submit).performClick();
        await(() -> AppApplication.getApp().getUserInfo() != null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper and its clock until the value is there (neither null nor false), and returns it: ten
     * virtual seconds at most, and as many real ones for the backend replacement's answers on a slow machine.
     */
    public static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            pause();
        }
        throw new AssertionError("the screen did not get there in time");
    }

    /** The next activity of that class the app started, passing over others (the update prompt); null if none. */
    public static Intent started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Sets up the screen that the intent starts, as the phone shows it, and lets it settle a moment. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return page;
    }

    /** Sets up the next screen of that class the app started (see started). */
    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, started(screen));
    }

    /** Lets the main looper run what the network and timers deliver, for about four seconds. */
    public static void settle() {
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
    }

    /** Fifty real milliseconds, for the backend replacement's answers. */
    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The texts of the toasts shown so far (the app's own toasts are a view holding a text; they reuse one Toast for
     * two seconds, which each time it shows reads the text it holds now), and the text of the latest if it is a plain
     * Toast.makeText one, which has no view here: Robolectric keeps its text.
     */
    public static List<String> toastsShown() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i) instanceof TextView) {
                    texts.add(((TextView) ((ViewGroup) view).getChildAt(i)).getText().toString());
                }
            }
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            texts.add(ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    /** The shown text view under root that reads text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** On a new main screen, taps the column of the channel strip, then the list row of that title; the screen it opened. */
    public static Intent tapInChannel(String channel, String title, Class<?> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout columns = await(() -> {
            LinearLayout c = main.findViewById(R.id.mRadioGroup_content);
            return c != null && c.getChildCount() >= 6 ? c : null;
        });
        for (int i = 0; i < columns.getChildCount(); i++) {
            if (channel.contentEquals(((TextView) columns.getChildAt(i).findViewById(R.id.text_channel)).getText())) {
                columns.getChildAt(i).performClick();
            }
        }
        tapRow(await(() -> withText(main.getWindow().getDecorView(), title)));
        return await(() -> started(screen));
    }

    /** On a new main screen, 发现 → the entry of that name; sets up the screen it opened. */
    public static <T extends Activity> T openFromFind(String entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_message_btn).performClick();
        tapRow(await(() -> withText(main.getWindow().getDecorView(), entry)));
        return open(screen, await(() -> started(screen)));
    }

    /** On the comment page the last tap opened: types the text, taps send, and hands the result back to the screen. */
    public static SendCommentActivity sendComment(Activity from, String text) {
        Intent compose = started(SendCommentActivity.class);
        SendCommentActivity page = open(SendCommentActivity.class, compose);
        ((EditText) page.findViewById(R.id.send_comment_edit)).setText(text);
        page.findViewById(R.id.send_comment_send).performClick();
        assertTrue(page.isFinishing());
        shadowOf(from).receiveResult(compose, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return page;
    }

    /** Taps the list row that holds the view. */
    public static void tapRow(View inRow) {
        View row = rowOf(inRow);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The list row that holds the view. */
    public static View rowOf(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The cell of the 我 page's menu that shows this title; the user scrolls the menu down until it is there. */
    public static View menuEntry(Activity main, String title) {
        return await(() -> {
            RecyclerView menu = main.findViewById(R.id.rvMenu);
            View cell = menu == null ? null : menuCell(menu, title);
            if (cell == null && menu != null && menu.getChildCount() > 0) {
                menu.scrollBy(0, 200);
            }
            return cell;
        });
    }

    private static View menuCell(View view, String title) {
        if (view.getId() == R.id.tvMenuName && view.isShown() && title.contentEquals(((TextView) view).getText())) {
            View cell = view;
            while (!(cell.getParent() instanceof RecyclerView)) {
                cell = (View) cell.getParent();
            }
            // a cell the grid has laid out (one it is about to rebind takes no taps)
            return ((RecyclerView) cell.getParent()).getChildAdapterPosition(cell) == RecyclerView.NO_POSITION ? null : cell;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menuCell(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
