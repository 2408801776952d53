package com.syletia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static com.syletia.app.dev.Phone.nextDialog;
import static com.syletia.app.dev.Phone.started;

import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.annotation.LooperMode;

/** The launcher asks for the privacy consent, then the main screen lists the first channel's news. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartJobTest {

    @Before
    public void setUp() {
        Phone.prepare();
    }

    @Test
    public void consentLeadsToMainScreenWithFirstChannelNews() {
        Robolectric.buildActivity(LunchActivity.class).setup();
        Dialog privacy = nextDialog(null);
        privacy.findViewById(R.id.btnOpen).performClick();
        assertFalse(SPUtils.getInstance().getBoolean(UserConfig.FIRST_LAUNCH, true));

        // permissions were not granted: the dialog that says so lets the user go on
        nextDialog(privacy).findViewById(R.id.ivClose).performClick();

        Intent main = await(() -> started(MainActivity.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView list = await(() -> {
            ListView l = activity.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() >= 5 ? l : null;
        });
        // the newest article of channel 1 in the backend's seed data heads the list
        assertTrue(list.getAdapter().getCount() >= 10);
        assertEquals("城区新增三条公交线路", ((TextView) list.findViewById(R.id.item_title)).getText().toString());
    }

    /** Closing the privacy terms asks again; "still refuse" gives a last prompt, whose "agree" still leads on. */
    @Test
    public void refusalAsksTwiceAndTheLastAgreeLeadsOn() {
        Robolectric.buildActivity(LunchActivity.class).setup();
        Dialog privacy = nextDialog(null);
        privacy.findViewById(R.id.ivClose).performClick();
        Dialog asked = nextDialog(privacy);
        asked.findViewById(R.id.tvCancel).performClick();
        Dialog last = nextDialog(asked);
        assertTrue(SPUtils.getInstance().getBoolean(UserConfig.FIRST_LAUNCH, true));

        last.findViewById(R.id.tvAgree).performClick();
        assertFalse(SPUtils.getInstance().getBoolean(UserConfig.FIRST_LAUNCH, true));
        nextDialog(last).findViewById(R.id.ivClose).performClick();
        await(() -> started(MainActivity.class));
    }
}
