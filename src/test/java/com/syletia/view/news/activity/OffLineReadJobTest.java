package com.syletia.view.news.activity;

import static org.junit.Assert.assertEquals;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.NewsEntity;
import com.syletia.service.OffLineDownLoadService;
import com.syletia.utils.AppFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 33: 我 → 离线阅读 → 下载 stores the channels' articles, lists them when done, and opens one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OffLineReadJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        // the feed keeps its list cache in the offline folder too: nothing from earlier tests on this phone
        AppFileUtils.clearCache(AppFileUtils.getOffLineFile());
    }

    @Test
    public void downloadedArticlesAreListedAndOpen() {
        OffLineReadActivity read = Robolectric.buildActivity(OffLineReadActivity.class, new Intent(app, OffLineReadActivity.class)).setup().get();
        assertEquals(View.VISIBLE, read.findViewById(R.id.offline_empty).getVisibility());

        read.findViewById(R.id.offline_download).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(OffLineDownLoadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(OffLineDownLoadService.class, download).create().startCommand(0, 1);

        // when the first channel's articles are in, the screen lists them without being reopened
        ListView list = read.findViewById(R.id.offline_list);
        TextView first = await(() -> (TextView) list.findViewById(R.id.user_item_title));
        assertEquals("城区新增三条公交线路", first.getText().toString());
        assertEquals(View.GONE, read.findViewById(R.id.offline_empty).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1101, ((NewsEntity) open.getSerializableExtra("news")).getId());
    }
}
