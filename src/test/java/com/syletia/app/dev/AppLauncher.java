package com.syletia.app.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;


/**
 * Starts the manifest's MAIN/LAUNCHER activity against the backend replacement, taps the views named in
 * -Drunapp.taps (comma-separated id names, a showing dialog searched first, or texts shown, a list's row by its
 * text; "id=text" types the text into that field), hands a screen's result back to the screen under it when it
 * finishes, prints the visible view tree of the activity on top and of a dialog over it, and saves a screenshot to
 * -Drunapp.screenshot; -Drunapp.startup sets fields of the backend replacement's start-up config (a JSON object).
 * Run through {@link RunApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Phone.prepare();
        String startUp = System.getProperty("runapp.startup", "");
        if (!startUp.isEmpty()) {
            BackendServer.setStartUpConfig(startUp);
        }
        String qualifiers = System.getProperty("runapp.qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Started " + cls.getName() + " (application " + app.getClass().getName() + ")");
        Phone.settle();
        String taps = System.getProperty("runapp.taps", "");
        for (String name : taps.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            activity = top(activity);
            String typed = name.contains("=") ? name.substring(name.indexOf('=') + 1) : null;
            name = typed == null ? name : name.substring(0, name.indexOf('='));
            int id = activity.getResources().getIdentifier(name.trim(), "id", app.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = id == 0 ? null : dialog != null && dialog.isShowing()
                    ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view == null && id != 0) {
                view = activity.getWindow().getDecorView().findViewById(id);
            }
            if (id == 0) {
                // not an id: the text shown, tapped as the user does (a list's row by its text)
                view = Phone.withText(activity.getWindow().getDecorView(), name.trim());
            }
            System.out.println((typed == null ? "Tap " : "Type \"" + typed + "\" into ")
                    + (id == 0 ? "\"" + name.trim() + "\"" : "@id/" + name.trim()) + (view == null ? ": not on screen" : ""));
            if (view instanceof TextView && typed != null) {
                ((TextView) view).setText(typed);
            } else if (view != null) {
                if (id == 0) {
                    tapText(view);
                } else {
                    view.performClick();
                }
                Phone.settle();
            }
        }
        activity = top(activity);
        View root = activity.getWindow().getDecorView();
        int theme = activity.getThemeResId();
        System.out.println("On top: " + activity.getClass().getName()
                + (theme == 0 ? "" : " (theme " + activity.getResources().getResourceEntryName(theme) + ")"));
        dump(root, "");
        printFaults(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("Dialog on top:");
            dump(dialogRoot, "");
            printFaults(dialogRoot);
        }
        String screenshot = System.getProperty("runapp.screenshot");
        if (screenshot != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialogRoot != null && dialogRoot.getWidth() > 0) {
                // the dialog's window, centred over a dimmed activity, as the phone shows it
                canvas.drawColor(0x99000000);
                canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
            }
            File out = new File(screenshot);
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot: " + out + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        }
    }

    /** Activities set up so far, oldest first. */
    private final List<Activity> started = new ArrayList<>();

    /** Sets up what the activities asked to start; the newest that is not finishing is on top. */
    private Activity top(Activity current) {
        if (started.isEmpty()) {
            started.add(current);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                started.add(Robolectric.buildActivity(cls, next).setup().get());
                System.out.println("Started " + cls.getName());
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("Could not start " + next + ": " + e);
            }
        }
        for (int i = started.size() - 1; i > 0; i--) {
            Activity done = started.get(i);
            if (done.isFinishing() && shadowOf(done).getResultIntent() != null) {
                // its result goes back to the screen under it, as the phone does
                started.remove(i);
                shadowOf(top(current)).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                Phone.settle();
                return top(current);
            }
        }
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return current;
    }

    /** Taps a text as the user does: the first view under the finger that takes taps, or the list's row. */
    private static void tapText(View text) {
        for (View v = text; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof ListView) {
                Phone.tapRow(text);
                return;
            }
        }
    }

    private static void printFaults(View root) {
        for (String fault : ScreenCheck.faults(root)) {
            System.out.println("Fault: " + fault);
        }
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" @id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
