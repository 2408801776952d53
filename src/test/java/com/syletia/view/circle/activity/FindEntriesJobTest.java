/*
 * Checks two entries of the discovery tab: a recommended-apps list whose rows hand a download
 * address to the browser, and an earnings page that loads its address with the logged-in user's
 * id. Both tests reach an entry through tapFindEntry, which finds the entry's row by its shown
 * name with rowNamed, scrolling when needed. Each target screen is then built from the intent that
 * tapping the entry started.
 */
package com.syletia.view.circle.activity;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.config.ApiUrls;
import com.syletia.customview.BaseWebView;
import com.syletia.view.MainActivity;
import com.syletia.view.earn.activity.EarnListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Entries of the 发现 tab: 推荐应用 and 我的微赚 (the earnings page). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FindEntriesJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so both begin from the state Phone.prepareAfterConsent leaves.
     */
    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    /** 发现 → 推荐应用 lists the recommended apps; tapping one hands its download address to the browser. */
    @Test
    public void recommendedAppsAreListedAndOpenTheirDownload() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapFindEntry(main, "推荐应用");
        FindAppActivity apps = Robolectric.buildActivity(FindAppActivity.class,
                await(() -> started(FindAppActivity.class))).setup().get();
        // The pull-to-refresh wrapper holds the actual ListView, whose drawn rows are searched.
        ListView list = ((PullToRefreshListView) apps.findViewById(R.id.base_list_listview)).getRefreshableView();
        // rowNamed yields null until the row is drawn, so await keeps trying until the app list
        // has loaded.
        View row = await(() -> rowNamed(list, "成语接龙"));
        assertEquals("和朋友比比词汇量", ((TextView) row.findViewById(R.id.find_item_desc)).getText().toString());

        int position = list.getPositionForView(row);
        // performItemClick with the row's list position and id calls the list's item click
        // listener as a real tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The download is checked by the intent the apps screen started, not by any opened page.
        Intent download = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://s-app.app-service.example/games/com.sample.idioms.apk", download.getDataString());
    }

    /** 发现 → 我的微赚 opens the earnings page, with the user's id. */
    @Test
    public void earnEntryOpensTheEarningsPage() {
        // Logs in as the account whose id, 100002, is expected in the earnings URL below.
        Phone.logIn("13800000002", "reader2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapFindEntry(main, "我的微赚");
        EarnListActivity earn = Robolectric.buildActivity(EarnListActivity.class,
                await(() -> started(EarnListActivity.class))).setup().get();
        Phone.idle();
        assertEquals("微赚", ((TextView) earn.findViewById(R.id.page_head_title)).getText().toString());
        // The page's web view is the first child of the pay_detail container; getView gives the
        // underlying WebView, whose last loaded URL the shadow records.
        BaseWebView x5 = (BaseWebView) ((ViewGroup) earn.findViewById(R.id.pay_detail)).getChildAt(0);
        // The expected address is the configured earnings URL with the user id added as a query
        // parameter.
        assertEquals(ApiUrls.getEarnListUrl() + "?user_id=100002", shadowOf((WebView) x5.getView()).getLastLoadedUrl());
    }

    /**
     * Opens the discovery tab, waits for its list and taps the named entry, whether it is first
     * drawn or only reached by scrolling.
     */
    private void tapFindEntry(MainActivity main, String name) {
        main.findViewById(R.id.main_message_btn).performClick();
        ListView list = await(() -> {
            PullToRefreshListView entries = main.findViewById(R.id.listview);
            return entries == null ? null : entries.getRefreshableView();
        });
        // Entries below the screen are not child views, so while the name is missing and the list
        // has items, the list jumps to its last item and the next try sees the lower rows.
        View row = await(() -> {
            View shown = rowNamed(list, name);
            if (shown == null && list.getCount() > 0) {
                // the user scrolls down to the last entries
                list.setSelection(list.getCount() - 1);
            }
            return shown;
        });
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Idled so the tap's follow-up work, such as starting the entry's screen, runs before the
        // caller waits for it.
        Phone.idle();
    }

    /** The shown row whose name is that, or null. */
    private static View rowNamed(ListView list, String name) {
        // Only drawn children are searched; a child without a name view, such as a header, is
        // skipped by the null check.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.find_item_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
