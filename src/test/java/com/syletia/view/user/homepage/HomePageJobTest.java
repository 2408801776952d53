/*
 * Checks that an article's author opens the author's homepage with that author's articles, and
 * that following is kept. The test logs in as the second seeded reader and builds the detail
 * intent by hand with the same extras the news list passes. It opens the article, waits for its
 * title, and taps the author area. It then builds the homepage from the intent that tap started
 * and checks the page head, the first article and the follow label. A second homepage, built from
 * the same intent, must still show the follow; tapping it there unfollows.
 */
package com.syletia.view.user.homepage;

import static org.junit.Assert.assertEquals;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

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

/** The author of an article opens the author's homepage, with the articles; following shows and stays. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageJobTest {

    /**
     * Intents are built against this application, and the author tap's start is read from its
     * shadow, not from the detail activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        Phone.logIn("13800000002", "reader2024");
    }

    @Test
    public void authorsHomepageListsTheArticlesAndFollowingSticks() {
        // the article opened as the news list opens it (JumpHelper.jumpToNewsDetailActivity)
        NewsEntity news = new NewsEntity();
        // Only the id and title are set on the entity; the test then waits for the page to fill in
        // the title view itself.
        news.setId(1101);
        news.setTitle("城区新增三条公交线路");
        Intent article = new Intent(app, DetailsActivity.class)
                .putExtra("parameter1", "generalDetail")
                .putExtra("parameter2", "1017")
                .putExtra("news", news);
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, article).setup().get();
        // The author area is tapped only after the title text is non-empty, meaning the detail
        // page has its content.
        await(() -> ((TextView) detail.findViewById(R.id.newsDetail_textView_title)).getText().length() > 0);
        detail.findViewById(R.id.author_container).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherHomePageActivity.class.getName(), home.getComponent().getClassName());

        // The start was only recorded, so the homepage is built here from the intent checked on
        // the line above.
        OtherHomePageActivity page = openHomePage(home);
        assertEquals("TA的主页", ((TextView) page.findViewById(R.id.page_head_title)).getText().toString());
        ListView list = page.findViewById(R.id.homepage_list);
        // The first article row appears only after the list is filled, so the wait comes before
        // the title is read.
        await(() -> list.findViewById(R.id.user_item_title) != null);
        assertEquals("城区新增三条公交线路", ((TextView) list.findViewById(R.id.user_item_title)).getText().toString());

        TextView follow = page.findViewById(R.id.homepage_follow);
        // Before the tap the label reads "+ 关注"; the wait below passes only once it turns to
        // "已关注".
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        await(() -> "已关注".equals(follow.getText().toString()));

        // opened again, the homepage still shows the follow; tapping again unfollows
        TextView again = openHomePage(home).findViewById(R.id.homepage_follow);
        // A new page instance still shows "已关注", so the follow outlives the first page. The tap
        // below turns it back to "+ 关注".
        assertEquals("已关注", again.getText().toString());
        again.performClick();
        await(() -> "+ 关注".equals(again.getText().toString()));
    }

    /** The homepage, once the backend's answer has filled in the name. */
    private static OtherHomePageActivity openHomePage(Intent intent) {
        // Both visits go through here, so each assertion runs only after the name reads 本地新闻组.
        OtherHomePageActivity page = Robolectric.buildActivity(OtherHomePageActivity.class, intent).setup().get();
        await(() -> "本地新闻组".equals(((TextView) page.findViewById(R.id.homepage_name)).getText().toString()));
        return page;
    }
}
