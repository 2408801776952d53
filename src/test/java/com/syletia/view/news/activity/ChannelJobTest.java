package com.syletia.view.news.activity;

import static org.junit.Assert.assertEquals;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.ChannelManage;
import com.syletia.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The more-columns button of the news tab opens the channel manager; a channel added there gets its column and list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChannelJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        freshChannels();
    }

    /** The channels of a fresh install (the stored list outlives a test in this run). */
    @After
    public void freshChannels() {
        ChannelManage.getManage().saveUserChannel(ChannelManage.defaultUserChannels);
    }

    @Test
    public void addedChannelGetsItsColumnAndNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout columns = await(() -> {
            LinearLayout strip = main.findViewById(R.id.mRadioGroup_content);
            return strip != null && strip.getChildCount() > 0 ? strip : null;
        });
        main.findViewById(R.id.button_more_columns).performClick();
        Intent open = Phone.started(ChannelActivity.class);

        // 更多频道 → 科技, then back to the news tab
        ChannelActivity channels = Phone.open(ChannelActivity.class, open);
        GridView others = channels.findViewById(R.id.channel_other_grid);
        assertEquals("科技", ((TextView) others.getChildAt(0).findViewById(R.id.tv_channel_name)).getText().toString());
        others.performItemClick(others.getChildAt(0), 0, others.getItemIdAtPosition(0));
        GridView mine = channels.findViewById(R.id.channel_user_grid);
        Phone.idle();
        assertEquals("科技", ((TextView) mine.getChildAt(mine.getChildCount() - 1).findViewById(R.id.tv_channel_name)).getText().toString());
        channels.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);

        // the strip ends with the new column; tapping it lists that channel's news
        View added = await(() -> {
            View last = columns.getChildAt(columns.getChildCount() - 1);
            return "科技".equals(((TextView) last.findViewById(R.id.text_channel)).getText().toString()) ? last : null;
        });
        // the pager takes the new page list a moment later: the channels between the two end pages
        ViewPager pager = main.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter().getCount() == columns.getChildCount() + 2);
        added.performClick();
        await(() -> {
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            TextView title = page == null ? null : page.findViewById(R.id.item_title);
            return title != null && "投票：你早饭一般吃什么".contentEquals(title.getText());
        });
    }

    /** Removing a channel while the last one (视频) is shown: back on the news tab, 视频 (now one page nearer) still shows. */
    @Test
    public void lastChannelStaysShownWhenAnotherIsRemoved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout columns = await(() -> {
            LinearLayout strip = main.findViewById(R.id.mRadioGroup_content);
            return strip != null && strip.getChildCount() == 7 ? strip : null;
        });
        ViewPager pager = main.findViewById(R.id.mViewPager);
        columns.getChildAt(6).performClick();
        assertEquals("视频", shownChannel(pager));

        main.findViewById(R.id.button_more_columns).performClick();
        Intent open = Phone.started(ChannelActivity.class);
        ChannelActivity channels = Phone.open(ChannelActivity.class, open);
        GridView mine = channels.findViewById(R.id.channel_user_grid);
        mine.performItemClick(mine.getChildAt(1), 1, mine.getItemIdAtPosition(1));
        channels.onBackPressed();
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);

        // 热点 is gone: six channels between the two end pages
        await(() -> pager.getAdapter().getCount() == 8);
        Phone.idle();
        assertEquals("视频", shownChannel(pager));
    }

    private static String shownChannel(ViewPager pager) {
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // the gallery page (图片) has no arguments
        return page.getArguments() == null ? page.toString() : page.getArguments().getString("text");
    }
}
