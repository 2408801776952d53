package com.syletia.app.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syletia.AppApplication;
import com.syletia.utils.LoginManager;
import com.velbenix.account.activity.LoginAndRegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.Supplier;

import standin.BackendServer;

/**
 * What a phone has and Robolectric's doesn't, set before the app's code runs: the backend replacement on
 * this machine, and a native library folder (SoLoader, started by Fresco, reads it). Also the steps the
 * job tests share: logging in on the phone login screen, and waiting for a screen to get somewhere.
 */
public final class Phone {

    private Phone() {
    }

    public static void prepare() {
        BackendServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        File libs = new File(app.getApplicationInfo().dataDir, "lib");
        libs.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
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
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not get there in time");
    }
}
