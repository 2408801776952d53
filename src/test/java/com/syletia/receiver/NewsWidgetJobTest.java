/*
 * Checks that placing the widget leads to its two top titles being filled and that tapping the
 * second one asks for the details screen with that article. Placing the widget makes the shadow
 * manager record a start of the update service. The test then runs that service by hand and polls
 * the widget's rendered views until the loading text is gone. The nested shadow class makes
 * provider-wide updates from the service reach the placed widget's id, so the views read back
 * through `getViewFor` change at all.
 */
package com.syletia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.NewsEntity;
import com.syletia.service.WidgetIntentService;
import com.syletia.view.news.activity.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen news widget shows the newest titles, and a title opens its article. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = NewsWidgetJobTest.LauncherWidgetHost.class)
public class NewsWidgetJobTest {

    /** The launcher's widget host: views pushed to a provider reach each of its placed widgets (Robolectric drops them). */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // `getAppWidgetIds(provider)` lists the ids made by `createWidget` for this provider,
            // and the id-based overload is the one that refreshes each widget's rendered view.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void placedWidgetShowsTheNewestTitlesAndOpensOne() {
        // the user places the widget: the launcher asks the provider to update it, which starts the update service
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NewsWidgetProvider.class, R.layout.news_widget_provider);
        // With Robolectric the started service is only recorded, not run, so its intent is taken
        // here and passed to `buildService` two lines down, with start flags 0 and start id 1.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(WidgetIntentService.class.getName(), update.getComponent().getClassName());
        Robolectric.buildService(WidgetIntentService.class, update).create().startCommand(0, 1);

        // The view is looked up again on each poll. Returning null while the first title still
        // shows the loading string keeps `await` waiting, and the first non-null TextView is what
        // it hands back.
        TextView first = await(() -> {
            View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
            TextView t = widget.findViewById(R.id.tv_news_title_1);
            return app.getString(R.string.news_widget_loading).contentEquals(t.getText()) ? null : t;
        });
        // The view is read once more after the wait, because the second title and the click below
        // must come from the same filled view.
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertEquals("投票：你早饭一般吃什么", first.getText().toString());
        assertEquals("原创：一条老街的三十年", ((TextView) widget.findViewById(R.id.tv_news_title_2)).getText().toString());

        // The click fires the intent the widget bound to this title, and the resulting activity
        // start is recorded by the shadow application rather than launched.
        widget.findViewById(R.id.tv_news_title_2).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1501, ((NewsEntity) open.getSerializableExtra("news")).getId());
        assertTrue(open.getBooleanExtra("fromWidget", false));
    }
}
