/*
 * One test opens the 发现 tab from the main screen and taps its 简单投票 entry. It waits for
 * JianDanListActivity to start, builds it, and finds the newest poll by its text. That poll is
 * then opened as JianDanDetailActivity, and the header and the URL loaded into its web view are
 * checked. Rows are found by their text with withText and tapped through tapRow. The webView
 * helper finds the vote page's web view by searching the window's view tree.
 */
package com.syletia.view.news.activity;

import static com.syletia.app.dev.Phone.started;
import static com.syletia.app.dev.Phone.tapRow;
import static com.syletia.app.dev.Phone.withText;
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
import com.syletia.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** 简单投票 from the 发现 tab: the polls listed, one opened as its vote page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JianDanJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void pollsListedAndOneOpensItsVotePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_message_btn).performClick();
        ListView find = await(() -> {
            PullToRefreshListView entries = main.findViewById(R.id.listview);
            ListView l = entries == null ? null : entries.getRefreshableView();
            // At least five rows must be laid out before the 简单投票 entry is searched for among the
            // list's children.
            return l != null && l.getAdapter() != null && l.getChildCount() >= 5 ? l : null;
        });
        tapRow(withText(find, "简单投票"));
        Intent listIntent = await(() -> started(JianDanListActivity.class));

        JianDanListActivity polls = Robolectric.buildActivity(JianDanListActivity.class, listIntent).setup().get();
        // The poll row is found by its text anywhere in the window, and the await lasts until the
        // list has loaded it.
        TextView newest = await(() -> withText(polls.getWindow().getDecorView(), "投票：你早饭一般吃什么"));
        assertEquals("简单投票", ((TextView) polls.findViewById(R.id.page_head_title)).getText().toString());
        tapRow(newest);
        Intent opened = await(() -> started(JianDanDetailActivity.class));

        JianDanDetailActivity vote = Robolectric.buildActivity(JianDanDetailActivity.class, opened).setup().get();
        assertEquals("投票：你早饭一般吃什么", ((TextView) vote.findViewById(R.id.page_head_title)).getText().toString());
        // the poll has no page of its own: the article's mobile page is the vote page
        WebView page = await(() -> webView(vote.getWindow().getDecorView()));
        // getLastLoadedUrl records loadUrl calls, so this checks that the page was opened by URL
        // rather than from HTML data.
        assertEquals("http://wap.app-service.example/article/view/1601.html", shadowOf(page).getLastLoadedUrl());
    }

    private static WebView webView(View root) {
        // Depth-first search that returns the first WebView found, the root itself included; it
        // returns null when there is none, so the await above keeps polling.
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
