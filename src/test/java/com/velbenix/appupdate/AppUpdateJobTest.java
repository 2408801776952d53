/*
 * Tests the update check that MainActivity makes at start. Opening it leads to
 * UpdateDialogActivity with a "des" extra. Its confirm button starts DownloadFileService. Running
 * that service to the end must lead to InstallDialogActivity, a 100% label in
 * DownloadProgressActivity, a self-stop, and an apk in the cache folder. The second test raises
 * the installed versionCode to 101 before the main screen opens, so no dialog is started. tearDown
 * calls cleanManager on the UpdateManager instance after each test, so state kept there does not
 * carry into the next test.
 */
package com.velbenix.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static com.syletia.app.dev.Phone.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.velbenix.appupdate.manager.UpdateManager;
import com.velbenix.appupdate.service.DownloadFileService;
import com.velbenix.appupdate.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/** The update check that the main screen makes at the start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppUpdateJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @After
    public void tearDown() {
        UpdateManager.getInstance(app).cleanManager();
    }

    @Test
    public void newerVersionShowsDialogThenDownloadsAndOffersInstall() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // started gives null until such an activity has been started; await hands back the Intent
        // once it is non-null.
        Intent dialog = await(() -> started(UpdateDialogActivity.class));
        assertEquals("1. 新闻列表加载更快\n2. 修复若干问题", dialog.getStringExtra("des"));

        UpdateDialogActivity update = Robolectric.buildActivity(UpdateDialogActivity.class, dialog).setup().get();
        update.findViewById(R.id.update_confirm).performClick();
        // getNextStartedService takes the next queued service Intent from the shadow, so later
        // calls see only services started after this one.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
        DownloadProgressActivity progress = Phone.open(DownloadProgressActivity.class);

        // Robolectric does not run a started service by itself. The service is built from the
        // queued Intent, and startCommand(0, 1) delivers it with flags 0 and startId 1.
        DownloadFileService service = Robolectric.buildService(DownloadFileService.class, download).create().startCommand(0, 1).get();
        await(() -> started(InstallDialogActivity.class));
        assertEquals("100%", ((TextView) progress.findViewById(R.id.download_dialog_persent)).getText().toString());
        assertTrue("the download service stops itself once it is done", shadowOf(service).isStoppedBySelf());
        // The file name carries version 101, the same value the second test installs to match the
        // server.
        File apk = new File(AppUtils.getCacheDir(app), "toutiaojunshitemp/newsapp-101.apk");
        // 262144 bytes is 256 KiB, so anything shorter counts as a truncated download.
        assertTrue(apk.length() > 262144);
    }

    @Test
    public void sameVersionAsServerShowsNothing() throws Exception {
        // The installed versionCode is changed in Robolectric's package manager before
        // MainActivity exists, so its check compares 101 with the server's version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 101;
        Robolectric.buildActivity(MainActivity.class).setup();
        // the check's answer comes within the seconds the main screen is given to settle
        Phone.settle();
        assertNull(started(UpdateDialogActivity.class));
    }
}
