package com.syletia.view;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.TimeUtils;
import com.syletia.view.news.activity.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Job 35: an article pushed to the phone is offered when the user comes back to the main screen, and opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushArticleJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void pushedArticleIsOfferedOnceAndOpens() throws IOException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        await(() -> main.homeFragment.getmViewPager() != null && main.homeFragment.getmViewPager().getCurrentItem() == 1);

        // the push handler stores today's pushed article; the user taps the notification and the app comes back
        NewsEntity pushed = new NewsEntity();
        pushed.setId(1301);
        pushed.setTitle("折叠屏手机对比");
        pushed.setNewsAbstract("三款新机的重量和续航");
        File file = AppFileUtils.getOffFileByName("editor_recommend" + TimeUtils.getStrTime_ymd("" + System.currentTimeMillis() / 1000), true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(JSON.toJSONString(pushed).getBytes(StandardCharsets.UTF_8));
        }
        controller.pause().resume();

        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        assertEquals("折叠屏手机对比", ((TextView) dialog.findViewById(com.velbenix.account.R.id.account_dialog_title)).getText().toString());
        assertFalse(file.exists());
        dialog.findViewById(com.velbenix.account.R.id.account_dialog_ok).performClick();

        Intent open = await(() -> started(DetailsActivity.class));
        assertEquals("pushDetail", open.getStringExtra("parameter1"));
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.newsDetail_textView_title);
        await(() -> title.getText().length() > 0);
        assertEquals("折叠屏手机对比", title.getText().toString());
    }
}
