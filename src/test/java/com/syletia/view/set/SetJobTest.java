package com.syletia.view.set;

import static com.syletia.app.dev.Phone.menuEntry;
import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.app.view.set.BlacklistActivity;
import com.syletia.config.AppConfig2;
import com.syletia.utils.AppManager;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.velbenix.account.activity.LoginHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** 我 → 设置 (text size, clearing the cache, the blacklist) and 我 → 夜间模式. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetJobTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** 字体大小 → 超大: the setting shows it, and back on 资讯 the news titles have the new size. */
    @Test
    public void largestTextSizeResizesTheNewsTitles() {
        // the list of the channel on screen
        ViewPager pager = main.findViewById(R.id.mViewPager);
        ListView news = await(() -> {
            View page = pager.getAdapter() == null ? null
                    : ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            ListView l = page == null ? null : page.findViewById(android.R.id.list);
            return l != null && l.findViewById(R.id.item_title) != null ? l : null;
        });
        // the phone runs one main screen: those of earlier tests leave the app's activity stack
        for (Activity old = AppManager.getAppManager().getActivity(MainActivity.class); old != null && old != main;
                old = AppManager.getAppManager().getActivity(MainActivity.class)) {
            AppManager.getAppManager().removeActivity(old);
        }
        SetActivity set = openSettings();
        set.findViewById(R.id.option_textsize).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // the dialog first marks the size the setting shows, 中 when none was chosen
        assertEquals("中", ((TextView) set.findViewById(R.id.textView_size)).getText().toString());
        RadioGroup sizes = dialog.findViewById(R.id.text_radio_group);
        assertEquals(android.R.id.button2, sizes.getCheckedRadioButtonId());
        sizes.check(R.id.button5);
        dialog.findViewById(R.id.btn_positive).performClick();
        Phone.idle();

        assertEquals("超大", ((TextView) set.findViewById(R.id.textView_size)).getText().toString());
        // back on the 资讯 tab
        set.finish();
        main.findViewById(R.id.main_home_btn).performClick();
        float largest = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f, main.getResources().getDisplayMetrics());
        await(() -> ((TextView) news.findViewById(R.id.item_title)).getTextSize() == largest);
    }

    /** 清理缓存: the size shown goes to 0.0MB once confirmed and the cached images are gone; a second tap says there is nothing to clear. */
    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        File image = new File(AppConfig2.imgCachePath, "cached.png");
        image.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(image, "rw")) {
            f.setLength(2 * 1024 * 1024);
        }
        SetActivity set = openSettings();
        TextView size = set.findViewById(R.id.clear);
        await(() -> size.getText().toString().matches("[1-9][0-9.]*MB"));

        set.findViewById(R.id.option_clear).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要清理缓存吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> size.getText().toString().equals("0.0MB"));
        assertFalse(image.exists());
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.option_clear).performClick();
        assertEquals("没有需要清理的缓存", ShadowToast.getTextOfLatestToast());
    }

    /** 黑名单 opens the login screen while logged out, and the blacklist once logged in. */
    @Test
    public void blacklistOptionNeedsALogin() {
        SetActivity set = openSettings();
        set.findViewById(R.id.option_blacklist).performClick();
        assertNotNull(started(LoginHistoryActivity.class));

        Phone.logIn("13800000001", "demo1234");
        set.findViewById(R.id.option_blacklist).performClick();
        assertNotNull(started(BlacklistActivity.class));
    }

    /** A fresh install starts in the day theme on a light page; after one tap of 我 → 夜间模式 the app, started again, is in the night theme on a dark page. */
    @Test
    public void nightModeChosenOnceHoldsAfterARestart() {
        assertEquals(R.style.AppThemeDefault, main.getThemeResId());
        assertTrue(pageLuminance(main) > 0.9f);
        main.findViewById(R.id.main_user_btn).performClick();
        menuEntry(main, "夜间模式").performClick();
        Phone.idle();

        MainActivity again = Robolectric.buildActivity(MainActivity.class, Phone.startAgain()).setup().get();
        assertEquals(R.style.AppThemeNight, again.getThemeResId());
        assertTrue(pageLuminance(again) < 0.1f);
    }

    /** 关于我们 opens the page the backend's start-up config names. */
    @Test
    public void aboutOpensThePageOfTheStartUpConfig() {
        openSettings().findViewById(R.id.option_about).performClick();
        Intent about = await(() -> started(PayDetailsActivity.class));
        assertEquals("https://s-app.app-service.example/static/about/index.html", about.getStringExtra("url"));
    }

    /** The luminance of the main screen's page, 0 black to 1 white. */
    private static float pageLuminance(MainActivity main) {
        View page = (View) main.findViewById(R.id.main_fragment_content).getParent();
        return Color.luminance(((ColorDrawable) page.getBackground()).getColor());
    }

    /** 我 → the settings icon. */
    private SetActivity openSettings() {
        main.findViewById(R.id.main_user_btn).performClick();
        Phone.idle();
        main.findViewById(R.id.img_set).performClick();
        return Robolectric.buildActivity(SetActivity.class, await(() -> started(SetActivity.class))).setup().get();
    }
}
