package com.syletia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.syletia.app.dev.Phone.await;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up config names the third tab 短视频 (is_ttVideo). The short-video SDK (a stand-in here) has not
 * started, so the tab holds the empty page the program keeps for it until it starts, and the title bar keeps no
 * function button for it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShortVideoTabJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent("{\"showBottomControl\": 1, \"navButtonControl\": {\"type\": \"is_ttVideo\", \"name\": \"短视频\"}}");
    }

    @Test
    public void shortVideoTabOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("短视频", ((TextView) main.findViewById(R.id.main_mall_text)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.page_head_function).getVisibility());

        main.findViewById(R.id.main_mall_btn).performClick();
        await(() -> main.getCurrentFragmentIndex() == 2);
        Phone.idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.main_fragment_content && !page.isHidden()) {
                shown.add(page);
            }
        }
        // the one page shown is the empty one the program keeps there until the SDK starts, in place of the news;
        // the title bar drops the search button and the user's head, as on the app's other third tabs
        assertEquals(1, shown.size());
        assertNull(shown.get(0).getView());
        assertFalse(main.findViewById(R.id.mViewPager).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.iv_search).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.top_head).getVisibility());
    }
}
