/*
 * Drives the treasure tab against the backend. The config in setUp makes the third tab type
 * is_ego, named 夺宝. The test logs in the seeded user, opens the tab and checks the top phase row.
 * It then taps that row to start OneShopDetailActivity and reads its progress, phase and result.
 * Finally it taps the header's 我的记录 to open the history list. Activities are not launched for
 * real: each intent is captured with Phone.started and built by hand with Robolectric.
 */
package com.syletia.view.onemoneyshop;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.syletia.view.onemoneyshop.activity.MineIndianaHistoryActivity;
import com.syletia.view.onemoneyshop.activity.OneShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The one-yuan treasure tab, a phase's detail, and 我的记录. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndianaJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the start-up config shows the third tab as 夺宝
        Phone.prepareAfterConsent("{\"showBottomControl\": 1, \"navButtonControl\": {\"type\": \"is_ego\", \"name\": \"夺宝\"}}");
    }

    @Test
    public void treasureTabOpensAPhaseAndTheUsersRecord() {
        // 我的记录 lists the phases joined by whoever is logged in, so the seeded user must be logged
        // in before the main screen is built.
        Phone.logIn("13800000001", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mall_btn).performClick();
        // findViewById returns the first match in view order, so this is the title of the list's
        // top row.
        TextView first = await(() -> (TextView) main.findViewById(R.id.text_indiana_title));
        // the newest phase is drawn: its row shows the lucky number
        assertEquals("便携充电宝", first.getText().toString());
        // For a drawn phase, the progress field shows the lucky number instead of a participation
        // count.
        assertEquals("幸运号：10000023", ((TextView) main.findViewById(R.id.text_indiana_progress)).getText().toString());
        tapRowOf(first);

        // started returns the intent the app asked to start; building the activity from it runs
        // the detail screen as the tap would have opened it.
        Intent open = await(() -> started(OneShopDetailActivity.class));
        OneShopDetailActivity detail = Robolectric.buildActivity(OneShopDetailActivity.class, open).setup().get();
        TextView progress = await(() -> (TextView) detail.findViewById(R.id.text_indiana_progress));
        // The progress text starts empty and is filled once the detail answer arrives, so waiting
        // for any text avoids asserting too early.
        await(() -> progress.getText().length() > 0);
        assertEquals("已参与 50 / 总需 50 人次", progress.getText().toString());
        assertEquals("期号：240518002", ((TextView) detail.findViewById(R.id.text_indiana_phase)).getText().toString());
        String result = ((TextView) detail.findViewById(R.id.text_indiana_result)).getText().toString();
        assertTrue(result, result.startsWith("幸运号：10000023"));

        // the header button 我的记录 lists the phases this user joined
        TextView record = main.findViewById(R.id.page_head_function);
        assertEquals("我的记录", record.getText().toString());
        record.performClick();
        Intent mine = await(() -> started(MineIndianaHistoryActivity.class));
        MineIndianaHistoryActivity history = Robolectric.buildActivity(MineIndianaHistoryActivity.class, mine).setup().get();
        ListView rows = history.findViewById(R.id.base_list_listview).findViewById(android.R.id.list);
        // The adapter count includes header and footer views, so they are subtracted; at least two
        // real rows of joined phases are expected.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() >= 2);
    }

    /**
     * Walks up from a view inside a row to the row that is the ListView's direct child, then sends
     * the item click a tap on that row would. A cell with no ListView ancestor makes the walk fail
     * once it reaches the root.
     */
    private static void tapRowOf(View cell) {
        View row = cell;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // getPositionForView gives the adapter position, header views included, which is what
        // performItemClick and getItemIdAtPosition expect.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Lets the work queued by the click run, so the started intent is there when the caller
        // waits for it.
        Phone.idle();
    }
}
