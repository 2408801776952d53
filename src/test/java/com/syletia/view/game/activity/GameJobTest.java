/*
 * Follows a logged-in user from the game ranking, reached through the discovery tab, to a game's
 * page and a review of it. The test checks the page's name, size and category, opens the review
 * screen from the comment button, rates with a touch on the star bar, types a text and sends it.
 * It then expects the success toast, the review screen finishing and the star count in its result.
 * touch() sends a down and an up event at one point, as a tap makes.
 */
package com.syletia.view.game.activity;

import static com.syletia.app.dev.Phone.tapRow;
import static com.syletia.app.dev.Phone.toastsShown;
import static com.syletia.app.dev.Phone.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.game.GameDetailsActivity;
import com.syletia.view.gamenew.GameCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;


/** The game ranking (opened from 发现, as FindJobTest taps it), a game's page, and a rated review of it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GameJobTest {

    /**
     * Runs before each test, so the test begins from the state Phone.prepareAfterConsent leaves.
     */
    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void rankedGameOpensAndTakesARatedReview() {
        Phone.logIn("13800000001", "demo1234");
        GameRankActivity rank = Phone.openFromFind("游戏中心", GameRankActivity.class);
        tapRow(await(() -> withText(rank.getWindow().getDecorView(), "方块消消乐")));
        // The game page is opened with Phone.open once the ranked game's row has been tapped.
        GameDetailsActivity game = Phone.open(GameDetailsActivity.class);
        assertEquals("方块消消乐", ((TextView) game.findViewById(R.id.game_detail_name)).getText().toString());
        // Size and category labels are checked as shown, so "大小：" is part of the expected size
        // text.
        assertEquals("大小：12.5M", ((TextView) game.findViewById(R.id.game_detail_size)).getText().toString());
        assertEquals("休闲益智", ((TextView) game.findViewById(R.id.game_detail_msg)).getText().toString());
        game.findViewById(R.id.game_detail_comment).performClick();
        // The comment button must have started the review screen; its intent builds that screen.
        Intent write = shadowOf(game).getNextStartedActivity();
        assertEquals(GameCommentActivity.class.getName(), write.getComponent().getClassName());

        GameCommentActivity review = Robolectric.buildActivity(GameCommentActivity.class, write).setup().get();
        View stars = review.findViewById(R.id.rbv_star);
        // the user touches the fourth of five stars
        touch(stars, stars.getWidth() * 7 / 10f);
        // The prompt text shows the bar took the touch as a rating.
        assertEquals("不错", ((TextView) review.findViewById(R.id.tv_prompt)).getText().toString());
        ((EditText) review.findViewById(com.apm.applog.R.id.content)).setText("关卡设计很用心，就是广告有点多");
        review.findViewById(R.id.tv_send).performClick();
        await(() -> toastsShown().contains("发表成功"));
        assertTrue(review.isFinishing());
        // The rating comes back as the string "4" in the result intent's "commentStar" extra, not
        // as a number.
        assertEquals("4", shadowOf(review).getResultIntent().getStringExtra("commentStar"));
    }

    private static void touch(View view, float x) {
        // Both events share this down time, as one gesture must.
        long t = SystemClock.uptimeMillis();
        // Touches at half the view's height, inside the bar whatever its layout.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, which ends the gesture
        // as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
