/*
 * Tests the search screen reached from the top bar's search icon. A word is typed into the search
 * field and the button pressed, then the results list is read. One word must give a single article
 * whose row opens DetailsActivity with that article in the intent. The other must give no rows and
 * an empty-state text naming the word. openSearch builds a fresh MainActivity each time and builds
 * SearchActivity from the intent it started.
 */
package com.syletia.view.set;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.NewsEntity;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The search button of the top bar finds articles by a word; a result opens its article. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void searchFindsTheArticleAndOpensIt() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_edit)).setText("晚霞");
        search.findViewById(R.id.search_btn).performClick();

        ListView results = search.findViewById(R.id.search_list);
        // The lambda returns null until exactly one row is laid out, so await keeps waiting; a
        // second result row would keep it waiting too.
        TextView title = await(() -> results.getChildCount() == 1 ? (TextView) results.getChildAt(0).findViewById(R.id.user_item_title) : null);
        assertEquals("为什么晚霞是红色的", title.getText().toString());
        // With a result present, the empty-state text must stay hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_empty).getVisibility());

        // Position 0, with its id from the adapter, is what a tap on the first row would send.
        results.performItemClick(results.getChildAt(0), 0, results.getItemIdAtPosition(0));
        Intent open = await(() -> started(DetailsActivity.class));
        // The intent carries the whole NewsEntity as a serializable extra; its id identifies the
        // matched article.
        assertEquals(1108, ((NewsEntity) open.getSerializableExtra("news")).getId());
    }

    /** A word no article holds: the list stays empty and the page says nothing was found for it. */
    @Test
    public void searchWithoutResultsSaysSo() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_edit)).setText("潜水艇");
        search.findViewById(R.id.search_btn).performClick();
        TextView empty = search.findViewById(R.id.search_empty);
        // Waits on the text rather than on visibility, since the text names the searched word only
        // once the empty answer has been handled.
        await(() -> empty.getText().toString().equals("没有找到“潜水艇”的相关内容"));
        assertEquals(View.VISIBLE, empty.getVisibility());
        // getChildCount counts laid-out rows, so 0 means no row is on screen.
        assertEquals(0, ((ListView) search.findViewById(R.id.search_list)).getChildCount());
    }

    /** The search button of a new main screen's top bar. */
    private static SearchActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_search).performClick();
        return Robolectric.buildActivity(SearchActivity.class, await(() -> started(SearchActivity.class))).setup().get();
    }
}
