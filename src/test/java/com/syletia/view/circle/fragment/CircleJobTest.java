/*
 * Covers the forum tab from two sides. A logged-in reader opens a listed thread, sees its board
 * and text, writes a reply on the compose screen and finds the reply on the thread page. A
 * start-up config sets the app to its simplified form, where the forum tab's button is gone. Each
 * screen is built from the intent its predecessor started, and the reply screen's result is handed
 * back to the thread page by receiveResult.
 */
package com.syletia.view.circle.fragment;

import static com.syletia.app.dev.Phone.tapRow;
import static com.syletia.app.dev.Phone.toastsShown;
import static com.syletia.app.dev.Phone.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.CircleDetailActivity;
import com.syletia.view.circle.activity.SendCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;


/** The 圈子 tab lists the forum's threads; one opens with its text, and a reply sent on it shows on its page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CircleJobTest {

    /**
     * Preparation is done inside each test rather than in a setup method, because the two tests
     * prepare the app with different start-up configs.
     */
    @Test
    public void threadOpenedFromTheCircleTabTakesAReply() {
        Phone.prepareAfterConsent();
        Phone.logIn("13800000002", "reader2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = main.findViewById(R.id.main_forum_btn);
        // The tab must be shown before it is clicked, which sets it against the simplified app,
        // where it is gone.
        assertTrue(tab.isShown());
        tab.performClick();
        // 推荐 ranks by replies and likes: the seed's busiest thread heads it
        TextView row = await(() -> withText(main.getWindow().getDecorView(), "大家周末都去哪儿玩"));
        tapRow(row);
        // The tapped row must have started the thread's detail screen; its intent builds that
        // screen.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), opened.getComponent().getClassName());

        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class, opened).setup().get();
        assertEquals("闲聊灌水", ((TextView) detail.findViewById(R.id.circle_detail_board)).getText().toString());
        WebView content = detail.findViewById(R.id.circle_detail_content);
        // The content web view is filled with loadDataWithBaseURL; the recorded call stays null
        // until the thread's body has arrived.
        await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null
                && shadowOf(content).getLastLoadDataWithBaseURL().data.contains("推荐几个地方吧。"));

        detail.findViewById(R.id.circle_detail_reply).performClick();
        Intent compose = shadowOf(detail).getNextStartedActivity();
        assertEquals(SendCommentActivity.class.getName(), compose.getComponent().getClassName());
        SendCommentActivity page = Robolectric.buildActivity(SendCommentActivity.class, compose).setup().get();
        ((EditText) page.findViewById(R.id.send_comment_edit)).setText("城西的植物园也值得一去");
        page.findViewById(R.id.send_comment_send).performClick();
        // Hands the reply screen's result to the thread page for its compose request; the page
        // only reacts to the sent reply through this call.
        shadowOf(detail).receiveResult(compose, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        await(() -> toastsShown().contains("回复成功"));
        // the thread page, reloaded, lists the sent reply under the thread's text
        await(() -> withText(detail.findViewById(R.id.circle_detail_replies), "城西的植物园也值得一去"));
    }

    /** In the simplified app (the start-up config's "isShow" empty or "1") the bottom bar has no 圈子 tab. */
    @Test
    public void simplifiedAppHidesTheCircleTab() {
        // The config passed here sets "isShow" to "1", one of the two values the test's
        // description gives for the simplified app.
        Phone.prepareAfterConsent("{\"isShow\": \"1\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.main_forum_btn).getVisibility());
    }
}
