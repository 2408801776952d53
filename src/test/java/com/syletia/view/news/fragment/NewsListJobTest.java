package com.syletia.view.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static com.syletia.app.dev.Phone.started;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.ChannelItem;
import com.syletia.bean.ChannelManage;
import com.syletia.view.LunchActivity;
import com.syletia.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import standin.BackendServer;

/** The news list of a channel, paged from the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsListJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView[] list = new ListView[1];
        await(() -> (list[0] = main.findViewById(android.R.id.list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 10);
        int firstPage = list[0].getAdapter().getCount();

        // the user drags the list up until its end shows; the drag that stops there asks for more
        for (int i = 0; i < 10 && list[0].getLastVisiblePosition() < firstPage - 1; i++) {
            dragUp(list[0]);
        }
        // channel 1 holds 12 articles: the second page brings the last 2
        await(() -> list[0].getAdapter().getCount() == firstPage + 2);
    }

    /** The channels of a fresh install (the stored list outlives a test in this run). */
    @After
    public void freshChannels() {
        ChannelManage.getManage().saveUserChannel(ChannelManage.defaultUserChannels);
    }

    @Test
    public void refusedChannelShowsTheRetryPageAndTheRetryListsItOnceServed() throws Exception {
        // a channel the server no longer has
        ChannelManage.getManage().saveUserChannel(Collections.singletonList(new ChannelItem(11, "社会")));
        // from the launcher, whose start-up config turns the list's pull refresh on (shouldReflush)
        Robolectric.buildActivity(LunchActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, await(() -> started(MainActivity.class))).setup().get();
        final View[] retry = new View[1];
        await(() -> (retry[0] = main.findViewById(R.id.error_page)) != null && retry[0].getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((View) main.findViewById(R.id.mListView)).getVisibility());
        ListView list = main.findViewById(android.R.id.list);
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() <= 1);

        // the server has the channel again (with channel 2's four articles), and the user taps the retry page
        Map<Object, Object> channels = serverChannels();
        channels.put(11, channels.get(2));
        try {
            retry[0].performClick();
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
            assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.mListView)).getVisibility());
        } finally {
            channels.remove(11);
        }
    }

    /** The backend replacement's articles by channel (Store.channels of the one running server). */
    @SuppressWarnings("unchecked")
    private static Map<Object, Object> serverChannels() throws ReflectiveOperationException {
        Object backend = BackendServer.ensureStarted();
        Field store = backend.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(backend);
        Field channels = state.getClass().getDeclaredField("channels");
        channels.setAccessible(true);
        return (Map<Object, Object>) channels.get(state);
    }

    /** A slow drag from the bottom of the list to its top, released without a fling. */
    private static void dragUp(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        int bottom = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        int steps = 15;
        for (int i = 1; i <= steps; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, bottom - (bottom - 5) * i / steps, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 50 + 1000, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
