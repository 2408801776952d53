/*
 * Checks that 我 → 我的文章 lists the logged-in user's own threads and that a tap opens one. Each test
 * logs in first, taps the 我 tab and the menu entry, and takes the intent MainActivity started. The
 * test then builds MyNewArcriesActivity from that intent itself and waits for its list to fill. It
 * reads the first title and clicks that title's row. Last, it checks that the started intent names
 * CircleDetailActivity.
 */
package com.syletia.view.user.article;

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
import com.syletia.view.circle.activity.CircleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** 我 → 我的文章 lists the logged-in user's own circle threads; a tap opens the thread. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyArticlesJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        // The login runs before every test, so the list shows this account's threads and not a
        // guest's.
        Phone.logIn("13800000001", "demo1234");
    }

    @Test
    public void myArticlesListsMyThreads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_user_btn).performClick();
        menuEntry(main, "我的文章").performClick();
        // Robolectric records the start instead of showing the page, so the next line builds the
        // activity from this intent.
        Intent open = await(() -> started(MyNewArcriesActivity.class));

        MyNewArcriesActivity mine = Robolectric.buildActivity(MyNewArcriesActivity.class, open).setup().get();
        ListView list = mine.findViewById(android.R.id.list);
        // The lambda yields null until the adapter is set, so the wait also covers the list data
        // arriving.
        TextView first = await(() -> list.getAdapter() != null ? (TextView) list.findViewById(R.id.user_item_title) : null);
        // the seed's thread of user 100001; the other seeded thread is another user's
        assertEquals("旧手机拿来做什么好", first.getText().toString());

        // performItemClick and getPositionForView need the list's direct child, while the title
        // sits deeper inside the row, so the loop climbs parents until it reaches the list.
        View row = first;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent thread = shadowOf(mine).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), thread.getComponent().getClassName());
    }
}
