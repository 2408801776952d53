/*
 * One test goes from the main screen's channel strip to the 图片 channel and waits for its album
 * list. It checks and taps the newest album, then builds ImagesDetail from the intent that tap
 * started. Last, it checks the picture pager and the captions. Each wait polls with await until
 * the asynchronously filled view is ready, returning null meanwhile.
 */
package com.syletia.view.news.activity;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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


/** The 图片 channel lists the albums; an album opens with its pictures and captions. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GalleryJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void pictureChannelListsAlbumsAndOpensOneWithItsPictures() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout columns = await(() -> {
            LinearLayout c = main.findViewById(R.id.mRadioGroup_content);
            // Waiting for at least five columns lets the loop below see the 图片 column among the
            // rest.
            return c != null && c.getChildCount() >= 5 ? c : null;
        });
        View pictures = null;
        // Every column is checked and the last one whose label matches is kept; if none matches,
        // pictures stays null and the click below throws.
        for (int i = 0; i < columns.getChildCount(); i++) {
            if ("图片".contentEquals(((TextView) columns.getChildAt(i).findViewById(R.id.text_channel)).getText())) {
                pictures = columns.getChildAt(i);
            }
        }
        pictures.performClick();
        ListView list = await(() -> {
            PullToRefreshListView albums = main.findViewById(R.id.img_listview);
            ListView l = albums == null ? null : albums.getRefreshableView();
            // The first album sits at adapter position 2, so the wait lasts until that position is
            // on screen.
            return l != null && l.getAdapter() != null && l.getLastVisiblePosition() >= 2 ? l : null;
        });
        // two header rows, then the newest album
        View first = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertEquals("雨后的城市公园", ((TextView) first.findViewById(R.id.img_list_title)).getText().toString());
        list.performItemClick(first, 2, list.getItemIdAtPosition(2));
        Phone.idle();

        // The album screen is looked up with started after idling, as the tap's effects run from
        // queued tasks.
        Intent open = await(() -> started(ImagesDetail.class));
        ImagesDetail detail = Robolectric.buildActivity(ImagesDetail.class, open).setup().get();
        ViewPager pager = await(() -> {
            ViewPager p = detail.findViewById(R.id.viewPager);
            // The pager's adapter is set or filled after the album loads, so it is awaited before
            // counting pages.
            return p.getAdapter() != null && p.getAdapter().getCount() > 0 ? p : null;
        });
        // three pictures and the page of other albums
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("雨后的城市公园", ((TextView) detail.findViewById(R.id.textView_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.textView_content)).getText().toString().endsWith("湖边"));
    }
}
