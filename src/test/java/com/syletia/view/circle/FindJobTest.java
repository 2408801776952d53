package com.syletia.view.circle;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.CircleDetailActivity;
import com.syletia.view.circle.activity.CircleListActivity;
import com.syletia.view.circle.activity.SendArticleActivity;
import com.syletia.view.circle.activity.SubmitPieceActivity;
import com.syletia.view.game.activity.GameRankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;


/** Job 25 (the 发现 tab's entries and where they lead) and job 21 (posting a circle thread). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FindJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void findTabListsTheEntriesAndOpensThemByType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_message_btn).performClick();
        ListView list = await(() -> {
            PullToRefreshListView entries = main.findViewById(R.id.listview);
            ListView l = entries == null ? null : entries.getRefreshableView();
            return l != null && l.getAdapter() != null && l.getChildCount() >= 4 ? l : null;
        });
        assertEquals("游戏中心", rowName(list, 1));
        assertEquals("我要投稿", rowName(list, 2));

        tapRow(list, 1);
        await(() -> started(GameRankActivity.class));
        tapRow(list, 2);
        await(() -> started(SubmitPieceActivity.class));
    }

    @Test
    public void threadPostedToTheChosenBoardIsStoredAndShown() {
        Phone.logIn("13800000001", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_forum_btn).performClick();
        Phone.idle();
        main.findViewById(R.id.re_cmunity_sendCard).performClick();
        Intent sendIntent = await(() -> started(SendArticleActivity.class));
        SendArticleActivity send = Robolectric.buildActivity(SendArticleActivity.class, sendIntent).setup().get();

        // the user picks the board 数码讨论 from the board list
        send.findViewById(R.id.text_channel).performClick();
        Intent pick = await(() -> started(CircleListActivity.class));
        CircleListActivity boards = Robolectric.buildActivity(CircleListActivity.class, pick).setup().get();
        ListView boardList = await(() -> {
            ListView l = boards.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getChildCount() >= 3 ? l : null;
        });
        tapRow(boardList, 2);
        shadowOf(send).receiveResult(pick, shadowOf(boards).getResultCode(), shadowOf(boards).getResultIntent());
        assertEquals("数码讨论", ((TextView) send.findViewById(R.id.text_channel)).getText().toString());

        ((EditText) send.findViewById(com.apm.applog.R.id.title)).setText("新手机到货");
        ((EditText) send.findViewById(com.apm.applog.R.id.content)).setText("续航比上一代好很多");
        send.findViewById(R.id.page_head_function).performClick();

        Intent detail = await(() -> started(CircleDetailActivity.class));
        // the detail screen reads the thread back from the backend
        CircleDetailActivity shown = Robolectric.buildActivity(CircleDetailActivity.class, detail).setup().get();
        TextView subject = shown.findViewById(R.id.circle_detail_subject);
        await(() -> "新手机到货".contentEquals(subject.getText()) ? subject : null);
        assertEquals("数码讨论", ((TextView) shown.findViewById(R.id.circle_detail_board)).getText().toString());
    }

    private static String rowName(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.find_item_name)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        Phone.tapRow(list.getChildAt(position - list.getFirstVisiblePosition()));
        Phone.idle();
    }
}
