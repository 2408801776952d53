package com.syletia.app.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * "Start the app" (README): runs {@link AppLauncher} in a Robolectric sandbox and exits with its result.
 * Not a test: surefire's includes don't match this name.
 */
public final class RunApp {

    private RunApp() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
