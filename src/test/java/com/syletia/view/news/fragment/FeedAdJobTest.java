package com.syletia.view.news.fragment;

import static com.syletia.app.dev.Phone.await;
import static com.syletia.app.dev.Phone.started;
import static com.syletia.app.dev.Phone.withText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.PayDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.function.Supplier;

/**
 * The ads of the 推荐 feed, placed where the feed's ADConfig says (the backend's seed: a house H5 ad in
 * slot 3, a CSJ slot in slot 6).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedAdJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    /** The house H5 ad shows in the feed; a tap opens its page in the app's H5 screen. */
    @Test
    public void houseAdShowsInTheFeedAndOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView ad = scrolledTo(main, () -> withText(main.getWindow().getDecorView(), "夏季出行一卡通，乘车九折"));
        ((View) ad.getParent()).performClick();     // the ad's row takes the tap itself
        Intent opened = await(() -> started(PayDetailsActivity.class));
        assertEquals("https://s-app.app-service.example/static/promo/travel_card.html", opened.getStringExtra("url"));
    }

    /** The CSJ stand-in has no ad for slot 6: the slot shows nothing and the news goes on around it. */
    @Test
    public void sdkSlotWithoutAnAdLeavesTheNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout slot = scrolledTo(main, () -> main.findViewById(R.id.view_express));
        ListView list = main.findViewById(android.R.id.list);
        Phone.idle();
        assertEquals(0, slot.getChildCount());
        assertEquals(0, slot.getHeight());
        View row = slot;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int at = list.indexOfChild(row);
        assertEquals("假期出行高峰提示", title(list.getChildAt(at - 1)));
        assertEquals("阳台种菜入门", title(list.getChildAt(at + 1)));
    }

    /** The user scrolls the feed down until the view is there. */
    private static <T> T scrolledTo(MainActivity main, Supplier<T> view) {
        return await(() -> {
            T found = view.get();
            ListView list = main.findViewById(android.R.id.list);
            if (found == null && list != null && list.getChildCount() > 0) {
                list.scrollListBy(150);
            }
            return found;
        });
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_title)).getText().toString();
    }
}
