/*
 * Checks that a start-up config setting the third bottom tab to type is_h5 makes the main screen
 * label that tab with the config's name and load the config's URL in a web page when it is tapped.
 * setUp feeds the config before each test. The test then builds MainActivity, taps the tab, waits
 * for the page holder and reads the URL last loaded by the com.tencent.smtt.sdk WebView inside it.
 */
package com.syletia.view.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The start-up config names the third tab 小说 (is_h5); the tab shows the novel site. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NovelTabJobTest {

    /**
     * The same constant goes into the config JSON and into the final assertion, so the two cannot
     * drift apart.
     */
    private static final String NOVEL_URL = "https://s-app.app-service.example/static/novel/index.html";

    @Before
    public void setUp() {
        Phone.prepareAfterConsent("{\"showBottomControl\": 1, \"navButtonControl\": {\"type\": \"is_h5\", \"name\": \"小说\", \"url\": \""
                + NOVEL_URL + "\"}}");
    }

    @Test
    public void novelTabShowsTheNovelSite() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("小说", ((TextView) main.findViewById(R.id.main_mall_text)).getText().toString());
        main.findViewById(R.id.main_mall_btn).performClick();

        ViewGroup holder = await(() -> (ViewGroup) main.findViewById(R.id.pay_detail));
        // The holder's first child is the com.tencent.smtt.sdk WebView. Its getView() gives the
        // android.webkit.WebView whose Robolectric shadow records loaded URLs.
        com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) holder.getChildAt(0);
        String loaded = shadowOf((WebView) page.getView()).getLastLoadedUrl();
        // startsWith rather than equals, so anything the app appends after the configured URL
        // still passes; the assertion message shows the URL actually loaded.
        assertTrue(loaded, loaded.startsWith(NOVEL_URL));
    }
}
