/*
 * Drives the app's push receiver with a broadcast shaped like a pass-through message. A good
 * article payload must post a notification keyed by the article id, offer a dialog when the main
 * screen resumes, and open the details screen once that dialog is accepted. Four broken payloads
 * must post nothing and offer nothing. Each test starts from `setUp`, which finishes consent and
 * builds the main screen so that pushes arrive at a loaded home page.
 */
package com.syletia.view;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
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

import java.nio.charset.StandardCharsets;

/** An article pushed to the phone is offered when the user comes back to the main screen, and opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushArticleJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits until the home fragment's pager exists and sits on item 1, so the main screen's
        // own loading is done before any push is sent.
        await(() -> main.homeFragment.getmViewPager() != null && main.homeFragment.getmViewPager().getCurrentItem() == 1);
    }

    @Test
    public void pushedArticleIsOfferedOnceAndOpens() {
        // The article id 1301 from this payload is the notification id looked up two lines down.
        push("{\"error\":0,\"msg\":\"\",\"data\":{\"id\":1301,\"title\":\"折叠屏手机对比\",\"newsAbstract\":\"三款新机的重量和续航\"}}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The outer `shadowOf` takes the shadow of the Notification returned for id 1301, which
        // exposes its content title.
        assertEquals("折叠屏手机对比", shadowOf(shadowOf(notifications).getNotification(1301)).getContentTitle());

        // the user taps the notification and comes back to the app
        controller.pause().resume();
        // The dialog is shown only after the pause and resume. `await` receives null until the
        // latest dialog exists and is showing.
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        // The dialog's layout comes from the account module, so its view ids are taken from that
        // module's R class, not the app's.
        assertEquals("折叠屏手机对比", ((TextView) dialog.findViewById(com.velbenix.account.R.id.account_dialog_title)).getText().toString());
        dialog.findViewById(com.velbenix.account.R.id.account_dialog_ok).performClick();

        // The details start is only recorded, so its intent is read here and then built into a
        // live activity to check the loaded title.
        Intent open = await(() -> started(DetailsActivity.class));
        assertEquals("pushDetail", open.getStringExtra("parameter1"));
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.newsDetail_textView_title);
        // The title text is filled after the activity's setup, so it is polled until it is
        // non-empty.
        await(() -> title.getText().length() > 0);
        assertEquals("折叠屏手机对比", title.getText().toString());
    }

    @Test
    public void malformedPushesAreDropped() {
        // The four payloads are, in order: not JSON; an error code of 1 with an otherwise valid
        // article; `data` given as a string; and an article object with no id.
        push("不是 JSON");
        push("{\"error\":1,\"msg\":\"\",\"data\":{\"id\":1301,\"title\":\"折叠屏手机对比\"}}");
        push("{\"error\":0,\"msg\":\"\",\"data\":\"1301\"}");
        push("{\"error\":0,\"msg\":\"\",\"data\":{\"title\":\"没有文章号\"}}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of 0 means none of the four payloads posted a notification.
        assertEquals(0, shadowOf(notifications).size());

        controller.pause().resume();
        Phone.idle();
        // the launcher's consent dialogs are closed; nothing new is offered
        Dialog latest = ShadowDialog.getLatestDialog();
        // A null latest dialog passes too, since only a dialog left showing would mean something
        // was offered.
        assertTrue(latest == null || !latest.isShowing());
    }

    /** The push service hands a pass-through message to the app as Getui does: a broadcast to its own package. */
    private void push(String payload) {
        String appId;
        try {
            // Reads `PUSH_APPID` from the app's manifest meta-data, because the receiver's action
            // name and `appid` extra both carry it.
            appId = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package fails the test outright instead of forcing a checked exception
            // onto each caller.
            throw new AssertionError(e);
        }
        // `setPackage` limits delivery to this app's receivers.
        Intent message = new Intent("com.igexin.sdk.action." + appId).setPackage(app.getPackageName());
        message.putExtra("action", 10001);
        message.putExtra("appid", appId);
        // The payload is sent as UTF-8 bytes, so the Chinese text in each payload reaches the
        // receiver intact.
        message.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(message);
        // In paused looper mode the broadcast waits in the queue, so idling runs the receiver
        // before the caller asserts.
        Phone.idle();
    }
}
