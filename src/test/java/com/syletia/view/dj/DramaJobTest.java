package com.syletia.view.dj;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Short dramas. The drama SDK is a stand-in that never starts, so this goes as far as the app's own code:
 * the 短剧 tab's history button, and a drama row of the 历史 channel opening the drama screen with its drama id.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DramaJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the start-up config turns the 短剧 tab on
        Phone.prepareAfterConsent("{\"bottomTabVideo\": 1}");
    }

    @Test
    public void dramaTabOpensTheViewingHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View history = main.findViewById(R.id.layout_dj_history);
        assertEquals(View.GONE, history.getVisibility());
        main.findViewById(R.id.main_message_btn).performClick();
        Phone.idle();
        assertEquals(View.VISIBLE, history.getVisibility());
        // with 搜索, 最近 and 更多 gone from the header, 历史 still has room beside 刷新
        assertTrue(history.getWidth() > 0);

        history.performClick();
        Intent open = await(() -> started(DJHistoryActivity.class));
        DJHistoryActivity screen = Robolectric.buildActivity(DJHistoryActivity.class, open).setup().get();
        screen.findViewById(R.id.imageView_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dramaItemOpensTheDramaScreenWithItsId() {
        Intent open = Phone.tapInChannel("历史", "短剧：老城门下的旧时光", DJActivity.class);
        assertEquals(7001L, open.getLongExtra("id", -1));
        DJActivity screen = Robolectric.buildActivity(DJActivity.class, open).setup().get();
        // no banner ad is configured: the loading bar goes and the screen hands over to the drama SDK
        await(() -> screen.findViewById(R.id.view_progress_bar).getVisibility() == View.GONE);
    }
}
