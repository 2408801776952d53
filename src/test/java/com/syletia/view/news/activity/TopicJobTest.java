/*
 * One test switches the main screen to the 热点 channel and taps its topic row, checking that
 * TopicListActivity is what starts. It builds that activity from the intent and waits for its
 * title, then checks the summary. Last, it taps one listed article and checks that DetailsActivity
 * starts. Each lookup finds views by their text through withText, awaited because the lists fill
 * asynchronously.
 */
package com.syletia.view.news.activity;

import static com.syletia.app.dev.Phone.tapRow;
import static com.syletia.app.dev.Phone.withText;
import static org.junit.Assert.assertEquals;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrano.news.TopicListActivity;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** A topic (专题) row of a channel's news list opens the topic with its introduction and articles. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopicJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void topicRowOpensTheTopicAndItsArticles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the user switches to the channel 热点, whose list holds the topic
        View channel = await(() -> withText(main.findViewById(R.id.mRadioGroup_content), "热点"));
        ((View) channel.getParent()).performClick();
        // The wait lasts until the newly selected channel's list shows the topic row; tapRow then
        // taps the row holding that text.
        tapRow(await(() -> withText(main.getWindow().getDecorView(), "专题：假期出行")));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), opened.getComponent().getClassName());

        TopicListActivity topic = Robolectric.buildActivity(TopicListActivity.class, opened).setup().get();
        // The await ends once the title view holds the topic's title, which means the topic's data
        // has arrived before the summary is read.
        await(() -> withText(topic.findViewById(R.id.topic_title_text), "出行专题"));
        assertEquals("近期出行和交通的消息。", ((TextView) topic.findViewById(R.id.topic_summary_text)).getText().toString());
        // its articles are listed; one tapped opens as an article
        tapRow(await(() -> withText(topic.getWindow().getDecorView(), "高速服务区新增充电桩")));
        // The article is started by the topic activity, so the started intent is read from its
        // shadow, not from the main screen's.
        assertEquals(DetailsActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }
}
