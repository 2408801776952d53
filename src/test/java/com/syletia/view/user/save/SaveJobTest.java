/*
 * Runs the favourites path under Robolectric with a paused looper. setUp gets the app ready
 * through Phone and logs a demo account in. The test then opens DetailsActivity with the extras
 * the news list sends, waits for the article to load, and taps the favourite icon. Next it opens a
 * fresh SaveActivity and waits for its list to show a row. Each step moves on through Phone.await
 * or Phone.idle rather than asserting straight after a tap.
 */
package com.syletia.view.user.save;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.NewsEntity;
import com.syletia.view.news.activity.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The collect button of an article stores it, and 我 → 收藏 lists it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SaveJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        Phone.logIn("13800000001", "demo1234");
    }

    @Test
    public void collectedArticleIsListedInFavourites() {
        // the article opened as the news list opens it (JumpHelper.jumpToNewsDetailActivity)
        NewsEntity news = new NewsEntity();
        news.setId(1101);
        news.setTitle("城区新增三条公交线路");
        Intent open = new Intent(app, DetailsActivity.class)
                .putExtra("parameter1", "generalDetail")
                .putExtra("parameter2", "1017")
                .putExtra("news", news);
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        // The favourite icon is tapped only once the title text is non-empty, so the screen has
        // finished loading the article first.
        Phone.await(() -> ((TextView) detail.findViewById(R.id.newsDetail_textView_title)).getText().length() > 0);
        detail.findViewById(R.id.imageview_fav).performClick();
        Phone.idle();

        // 我 → 收藏
        SaveActivity saved = Robolectric.buildActivity(SaveActivity.class, new Intent(app, SaveActivity.class)).setup().get();
        ListView list = saved.findViewById(android.R.id.list);
        // findViewById on the ListView returns the first matching view in the tree, so this waits
        // for at least one row. The assertion below checks that first row's title against the one
        // set on the NewsEntity.
        Phone.await(() -> list.getAdapter() != null && list.findViewById(R.id.user_item_title) != null);
        assertEquals("城区新增三条公交线路", ((TextView) list.findViewById(R.id.user_item_title)).getText().toString());
    }
}
