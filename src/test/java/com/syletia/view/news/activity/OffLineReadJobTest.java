package com.syletia.view.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static com.syletia.app.dev.Phone.menuEntry;
import static com.syletia.app.dev.Phone.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.NewsEntity;
import com.syletia.service.OffLineDownLoadService;
import com.syletia.utils.AppFileUtils;
import com.syletia.view.MainActivity;
import com.syletia.view.user.UserPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 我 → 离线阅读 → 下载 stores the channels' articles and the picture channel's albums, lists them when done, and opens one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OffLineReadJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        // nothing from earlier tests on this phone
        AppFileUtils.clearCache(AppFileUtils.getOffLineFile());
    }

    @Test
    public void downloadedArticlesAndAlbumsAreListedOnceAndOpen() {
        OffLineReadActivity read = openOffLineRead();
        ListView list = read.findViewById(R.id.offline_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, read.findViewById(R.id.offline_empty).getVisibility());

        startDownload(read);

        // the screen lists what is in as it comes, without being reopened: 推荐's articles of both pages,
        // then (after 环球, whose originals are no plain news) the picture channel's three albums
        await(() -> list.getAdapter().getCount() >= 12);
        await(() -> titles(list).contains("春天的花"));
        // the picture channel's progress runs to all nine pictures of its three albums before the next channel's
        await(() -> progressSent().contains("图片 9/9"));
        // the plain news of 推荐 (12 on two pages), 热点 (3), 军事 (2) and 历史 (2), and 图片's albums, each once
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(ids.add(((NewsEntity) list.getAdapter().getItem(i)).getId()));
        }
        assertEquals(22, ids.size());
        assertTrue(ids.contains(1112) && ids.contains(2701));
        assertEquals(View.GONE, read.findViewById(R.id.offline_empty).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1101, ((NewsEntity) open.getSerializableExtra("news")).getId());
    }

    /** When the channels' news lists fail, the run still goes on through them to the picture channel's albums. */
    @Test
    public void failedChannelListsDoNotEndTheRun() {
        OffLineReadActivity read = openOffLineRead();
        Phone.setDown("api:news/newslist", true);
        try {
            startDownload(read);
            await(() -> progressSent().contains("图片 9/9"));
        } finally {
            Phone.setDown("api:news/newslist", false);
        }
    }

    /** 我 → 离线阅读, once the feed has listed (and cached) the first channel. */
    private static OffLineReadActivity openOffLineRead() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> {
            ListView feed = main.findViewById(android.R.id.list);
            return feed != null && feed.getAdapter() != null && feed.getAdapter().getCount() > 10;
        });
        main.findViewById(R.id.main_user_btn).performClick();
        menuEntry(main, "离线阅读").performClick();
        return Robolectric.buildActivity(OffLineReadActivity.class, await(() -> started(OffLineReadActivity.class))).setup().get();
    }

    /** 下载, and the service it starts. */
    private void startDownload(OffLineReadActivity read) {
        read.findViewById(R.id.offline_download).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(OffLineDownLoadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(OffLineDownLoadService.class, download).create().startCommand(0, 1);
    }

    /** The progress the download service has sent, as "channel count/total". */
    private List<String> progressSent() {
        List<String> sent = new ArrayList<>();
        for (Intent progress : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (UserPageFragment.ACTION_OFFLINE_PROGRESS.equals(progress.getAction())) {
                sent.add(progress.getStringExtra("channelName") + " " + progress.getIntExtra("count", 0) + "/" + progress.getIntExtra("total", 0));
            }
        }
        return sent;
    }

    private static Set<String> titles(ListView list) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((NewsEntity) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
