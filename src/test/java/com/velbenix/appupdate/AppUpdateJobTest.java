package com.velbenix.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/** Job 31: the update check against the backend replacement, as MainActivity.checkAppUpdate asks for it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppUpdateJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> updateTypes = new ArrayList<>();
    private FragmentActivity host;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        UpdateManager.getInstance(host).cleanManager();
    }

    private void checkForUpdate() {
        UpdateManager.getInstance(host).postDatas(host, "0", (type, version) -> {
            updateTypes.add(type);
            return true;
        }, null);
    }

    @Test
    public void newerVersionShowsDialogThenDownloadsAndOffersInstall() {
        checkForUpdate();
        Intent dialog = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(UpdateDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("1. 新闻列表加载更快\n2. 修复若干问题", dialog.getStringExtra("des"));

        UpdateDialogActivity update = Robolectric.buildActivity(UpdateDialogActivity.class, dialog).setup().get();
        update.findViewById(R.id.update_confirm).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
        Intent progressIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadProgressActivity.class.getName(), progressIntent.getComponent().getClassName());
        DownloadProgressActivity progress =
                Robolectric.buildActivity(DownloadProgressActivity.class, progressIntent).setup().get();

        Robolectric.buildService(DownloadFileService.class, download).create().startCommand(0, 1);
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(InstallDialogActivity.class.getName(), install.getComponent().getClassName());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.download_dialog_persent)).getText().toString());
        File apk = new File(AppUtils.getCacheDir(app), "toutiaojunshitemp/newsapp-101.apk");
        assertTrue(apk.length() > 262144);
    }

    @Test
    public void sameVersionAsServerShowsNothing() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 101;
        checkForUpdate();
        await(() -> updateTypes.isEmpty() ? null : updateTypes);
        assertEquals(0, (int) updateTypes.get(0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
