package com.syletia.app.dev;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.BackendServer;

/**
 * What a phone has and Robolectric's doesn't, set before the app's code runs: the backend replacement on
 * this machine, and a native library folder (SoLoader, started by Fresco, reads it).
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
}
