package com.syletia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static com.syletia.app.dev.Phone.nextDialog;
import static com.syletia.app.dev.Phone.open;
import static com.syletia.app.dev.Phone.started;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.app.dev.ScreenCheck;
import com.syletia.view.game.activity.GameRankActivity;
import com.velbenix.account.activity.LoginAndRegisterActivity;
import com.velbenix.appupdate.UpdateDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

/**
 * The first screens on a phone of 360 by 740 dp, walked by touch from the start: each screen has no control that is
 * 0 px, off the screen, cut off, under another view, without its word or in the colour behind it, and each touch at a
 * control's middle reaches it (the next screen opens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreensWalkTest {

    @Test
    public void theFirstScreensAreWholeAndEachTouchReachesItsControl() {
        Phone.prepare();
        Robolectric.buildActivity(LunchActivity.class).setup();
        Dialog privacy = nextDialog(null);
        touch(privacy.getWindow().getDecorView(), R.id.btnOpen);
        touch(nextDialog(privacy).getWindow().getDecorView(), R.id.ivClose);

        MainActivity main = open(MainActivity.class, await(() -> started(MainActivity.class)));
        UpdateDialogActivity update = open(UpdateDialogActivity.class);
        touch(update.getWindow().getDecorView(), R.id.update_cancle);
        assertTrue(update.isFinishing());
        await(() -> {
            ListView news = main.findViewById(android.R.id.list);
            return news != null && news.getAdapter() != null && news.getAdapter().getCount() >= 5;
        });

        View screen = main.getWindow().getDecorView();
        // 刷新 refills the headline pictures at the list's head
        touch(screen, R.id.top_refresh);
        Phone.settle();
        touch(screen, R.id.main_forum_btn);
        await(() -> Phone.withText(screen, "旧手机拿来做什么好"));
        touch(screen, R.id.main_message_btn);
        touch(screen, await(() -> Phone.withText(screen, "游戏中心")));
        check(open(GameRankActivity.class, await(() -> started(GameRankActivity.class))).getWindow().getDecorView());

        touch(screen, R.id.main_user_btn);
        touch(screen, R.id.login_mier);
        Intent login = await(() -> started(LoginAndRegisterActivity.class));
        check(open(LoginAndRegisterActivity.class, login).getWindow().getDecorView());
    }

    /** Checks what the window shows, then touches the middle of the view with that id as a finger does. */
    private static void touch(View window, int id) {
        touch(window, window.findViewById(id));
    }

    private static void touch(View window, View control) {
        check(window);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        Phone.idle();
    }

    private static void check(View window) {
        Phone.idle();
        assertEquals(Collections.emptyList(), ScreenCheck.faults(window));
    }
}
