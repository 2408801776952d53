/*
 * Checks that an article opened from the news list shows up under 我 → 阅读历史 and opens again from
 * there. The test waits for the main news list to fill. It remembers the first item title, clicks
 * that title's row and checks that DetailsActivity was started. It then opens 阅读历史 and builds
 * ReadHistoryListActivity from the started intent. It asserts that the first history title equals
 * the remembered one and that clicking it starts DetailsActivity again.
 */
package com.syletia.view.user.homepage.activity;

import static com.syletia.app.dev.Phone.menuEntry;
import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** An article opened from the news list is listed under 我 → 阅读历史, and opens again from there. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadHistoryJobTest {

    @Before
    public void setUp() {
        // Unlike the other jobs, this setup does not log in.
        Phone.prepareAfterConsent();
    }

    @Test
    public void openedArticleIsInTheReadHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lambda yields the list only when its adapter holds more than one entry; a count of 0
        // or 1 yields null and keeps the wait going.
        ListView list = await(() -> {
            ListView l = main.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1 ? l : null;
        });
        // findViewById returns the first item_title in the view tree, so this title is the one
        // clicked below.
        View row = main.findViewById(R.id.item_title);
        String title = ((TextView) row).getText().toString();
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Only the started intent is checked; the detail page is never built, so the history entry
        // must come from the click itself.
        assertEquals(DetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 我 → 阅读历史
        main.findViewById(R.id.main_user_btn).performClick();
        menuEntry(main, "阅读历史").performClick();
        Intent open = await(() -> started(ReadHistoryListActivity.class));
        // Robolectric only records the start, so the history page is built from the captured
        // intent.
        ReadHistoryListActivity history = Robolectric.buildActivity(ReadHistoryListActivity.class, open).setup().get();
        ListView read = history.findViewById(android.R.id.list);
        // The wait ends once the adapter is set and the first history row is laid out.
        TextView first = await(() -> read.getAdapter() != null ? (TextView) read.findViewById(R.id.user_item_title) : null);
        assertEquals(title, first.getText().toString());

        // tapping it opens the article again
        View item = (View) first.getParent();
        while (item.getParent() != read) {
            item = (View) item.getParent();
        }
        int at = read.getPositionForView(item);
        read.performItemClick(item, at, read.getItemIdAtPosition(at));
        // The start is read from the history activity's shadow, since that activity handles the
        // click.
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), again.getComponent().getClassName());
    }
}
