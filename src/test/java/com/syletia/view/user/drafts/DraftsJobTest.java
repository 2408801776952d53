package com.syletia.view.user.drafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.DraftsData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 20: comments that could not be sent wait in the drafts; from there they are resent or deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DraftsJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        Phone.logIn("13800000001", "demo1234");
    }

    @Test
    public void draftsAreListedResentAndDeleted() {
        // two comments on article 1101 that failed to go out, stored as the comment sender stores them
        DraftsHelper helper = new DraftsHelper(app);
        helper.saveToDrafts(draft(1001L, "公交线路终于来了"), null);
        helper.saveToDrafts(draft(1002L, "希望晚上也有车"), null);

        // 我 → 草稿箱
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class,
                new Intent(app, DraftsActivity.class)).setup().get();
        ListView list = drafts.findViewById(android.R.id.list);
        Phone.await(() -> list.getAdapter() != null && rowOf(list, "希望晚上也有车") != null);
        assertTrue(rowOf(list, "公交线路终于来了") != null);

        // resend the first: the backend takes the comment and the draft is gone
        rowOf(list, "公交线路终于来了").findViewById(R.id.drafts_bt).performClick();
        Phone.await(() -> rowOf(list, "公交线路终于来了") == null);
        assertFalse(helper.checkExist(1001L));

        // long press the other one and delete it: the empty page shows
        longPress(list, rowOf(list, "希望晚上也有车"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Phone.idle();
        assertFalse(helper.checkExist(1002L));
        View empty = drafts.findViewById(R.id.error_page);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static DraftsData draft(long uuid, String message) {
        DraftsData data = new DraftsData();
        data.setUuid(uuid);
        data.setType(0);
        data.setTid("1101");
        data.setPid("");
        data.setArtTitle("城区新增三条公交线路");
        data.setMessage(message);
        return data;
    }

    private static View rowOf(ListView list, String message) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.drafts_message);
            if (text != null && message.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** What the list does when a finger stays on the row: it hands the row to its long-press listener. */
    private static void longPress(ListView list, View row) {
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }
}
