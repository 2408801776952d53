/*
 * Two Robolectric tests open an equipment article of the 军事 channel. Phone.tapInChannel returns
 * the intent the row tap started, and EquipDetailActivity is built from it by hand. The first test
 * waits for the title, then checks the HTML last handed to the web view, the two prices and the
 * bottom goods. It then advances the paused main looper for the delayed shop bar. The second test
 * makes the article request fail and checks that tapping more goods leaves the error page shown.
 * The texts helper flattens a view tree into its text for loose containment checks.
 */
package com.syletia.view.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.customview.MyWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/** An equipment article of the 军事 column (channel 3) opens with its text, its price bar and the shop's other goods. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EquipJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void equipmentArticleShowsItsTextAndPrices() {
        Intent opened = Phone.tapInChannel("军事", "装备：行军水壶怎么选", EquipDetailActivity.class);
        EquipDetailActivity detail = Robolectric.buildActivity(EquipDetailActivity.class, opened).setup().get();
        TextView title = detail.findViewById(R.id.newsDetail_textView_title);
        // The title is set only once the article has loaded, so reading it at once could find it
        // empty; await polls until it is filled in.
        await(() -> title.getText().length() > 0);
        assertEquals("装备：行军水壶怎么选", title.getText().toString());
        MyWebView page = detail.findViewById(R.id.detail_webview);
        // The page is shown through loadDataWithBaseURL rather than a URL, so the shadow's record
        // of that last call holds the article's HTML in its data field.
        String html = shadowOf((WebView) page.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("行军水壶主要看保温时长"));
        assertEquals("45.00", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("68.00", ((TextView) detail.findViewById(R.id.tv_yuanprice)).getText().toString());
        // The goods' names sit at unknown depth inside the bottom item, so its whole tree is
        // flattened to text and searched.
        assertTrue(texts(detail.findViewById(R.id.equipDetailBottomItem)).contains("折叠收纳箱"));
        // the shop bar comes up two seconds after the article
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_shop).getVisibility());
    }

    @Test
    public void moreGoodsAfterAFailedLoadKeepsTheScreen() {
        Intent opened = Phone.tapInChannel("军事", "装备：行军水壶怎么选", EquipDetailActivity.class);
        // The failure is switched on before the activity is built, so its very first article
        // request already fails; the finally block switches it off again even if an assertion
        // throws, so later tests find the request working.
        Phone.setDown("api:article/cms_article", true);
        try {
            EquipDetailActivity detail = Robolectric.buildActivity(EquipDetailActivity.class, opened).setup().get();
            View errorPage = detail.findViewById(R.id.error_page);
            await(() -> errorPage.getVisibility() == View.VISIBLE);
            detail.findViewById(R.id.text_more_goods).performClick();
            // The click is checked right away, without idling, only for the error page staying
            // visible.
            assertEquals(View.VISIBLE, errorPage.getVisibility());
        } finally {
            Phone.setDown("api:article/cms_article", false);
        }
    }

    /** The texts of the text views inside the view, joined. */
    private static String texts(View view) {
        // A TextView ends the recursion; for example, a group holding views with texts "A" and "B"
        // yields "A\nB\n".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is neither a TextView nor
        // a group contributes an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
