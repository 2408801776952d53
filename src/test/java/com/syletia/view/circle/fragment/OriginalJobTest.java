/*
 * Runs the app with a start-up config whose third bottom tab shows the original articles. The test
 * opens that tab, waits for the newest article's title, checks that the list's loading view is
 * gone, and opens the article. On the detail screen it waits for the author line, then checks the
 * title, the author and the body loaded into the web page.
 */
package com.syletia.view.circle.fragment;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.customview.MyWebView;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.DetailsOriginalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The third tab, set by the start-up config to 原创, lists the original articles; one opens with its text. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OriginalJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The config, with "showBottomControl" set to 1 and the tab's type and name, is given before
     * any screen is built; the third tab takes its content from it.
     */
    @Before
    public void setUp() {
        // a start-up config whose third tab is the originals
        Phone.prepareAfterConsent("{\"showBottomControl\": 1, \"navButtonControl\": {\"type\": \"is_original\", \"name\": \"原创\"}}");
    }

    @Test
    public void originalsTabListsTheArticlesAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // main_mall_btn is the third tab's button.
        main.findViewById(R.id.main_mall_btn).performClick();
        // the newest original, under the header image, no longer under the loading page
        TextView row = await(() -> Phone.withText(main.getWindow().getDecorView(), "原创：一条老街的三十年"));
        // Climbs from the title's view through its parents to the list container, so the load view
        // checked is the one of the list that holds the row.
        View list = row;
        while (list.getId() != R.id.base_list_content) {
            list = (View) list.getParent();
        }
        // A GONE load view shows that the list replaced its loading page with the loaded articles.
        assertEquals(View.GONE, list.findViewById(R.id.base_list_load_view).getVisibility());
        Phone.tapRow(row);

        Intent open = await(() -> started(DetailsOriginalActivity.class));
        DetailsOriginalActivity detail = Robolectric.buildActivity(DetailsOriginalActivity.class, open).setup().get();
        TextView author = detail.findViewById(R.id.original_detail_author);
        // The detail screen fills in the author once the article has loaded, so the remaining
        // checks run after this wait.
        await(() -> author.getText().length() > 0);
        assertEquals("原创：一条老街的三十年", ((TextView) detail.findViewById(R.id.original_detail_title)).getText().toString());
        // startsWith allows text after the editorial desk's name in the author line.
        assertTrue(author.getText().toString(), author.getText().toString().startsWith("原创编辑部"));
        MyWebView page = detail.findViewById(R.id.original_detail_web);
        // The body is read from the last loadDataWithBaseURL call recorded on the page's
        // underlying WebView.
        String html = shadowOf((WebView) page.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("老街三十年的变化"));
    }
}
