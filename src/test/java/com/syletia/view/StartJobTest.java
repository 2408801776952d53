package com.syletia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.velbenix.account.utils.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1: the launcher asks for the privacy consent, then the main screen lists the first channel's news. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepare();
    }

    @Test
    public void consentLeadsToMainScreenWithFirstChannelNews() {
        Robolectric.buildActivity(LunchActivity.class).setup();
        idle(Duration.ofMillis(100));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btnOpen).performClick();
        assertFalse(SPUtils.getInstance().getBoolean(UserConfig.FIRST_LAUNCH, true));

        // permissions were not granted: the dialog that says so lets the user go on
        idle(Duration.ofMillis(100));
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(denied != privacy && denied.isShowing());
        denied.findViewById(R.id.ivClose).performClick();

        Intent main = null;
        for (int i = 0; i < 100 && main == null; i++) {
            idle(Duration.ofMillis(100));
            main = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the launcher went nowhere", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() < 5); i++) {
            idle(Duration.ofMillis(100));
            list = activity.findViewById(android.R.id.list);
        }
        assertNotNull(list);
        // the newest article of channel 1 in the backend's seed data heads the list
        assertTrue(list.getAdapter().getCount() >= 10);
        assertEquals("城区新增三条公交线路", ((TextView) list.findViewById(R.id.item_title)).getText().toString());
    }

    /** Runs the main looper with its clock, while the network and timers answer on their own threads. */
    static void idle(Duration step) {
        shadowOf(Looper.getMainLooper()).idleFor(step);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
