/*
 * Drives the app's discovery tab and thread posting under Robolectric, with the main looper
 * paused. One test checks the tab's entry rows, their icon and the screens two of them start. Two
 * tests post a forum thread, the second with an attached picture. Robolectric records a started
 * activity instead of showing it, so each next screen is built from the intent the previous one
 * started, and a screen's result is handed back to its caller with receiveResult.
 * composeInDigitalBoard leaves the compose screen filled in; the posting tests tap send, and
 * postedThread builds the detail screen that sending started.
 */
package com.syletia.view.circle;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.bean.ForumEntityFather;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.CircleActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The 发现 tab's entries and where they lead, and posting a circle thread. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FindJobTest {

    /**
     * Application of the Robolectric run: the image test grants it the storage permission and
     * reads from it the activity the picker started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test starts from the state Phone.prepareAfterConsent leaves.
     */
    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    /**
     * Rows are checked and tapped by adapter position, so the list must have drawn enough rows for
     * positions 1 and 2 to be child views.
     */
    @Test
    public void findTabListsTheEntriesAndOpensThemByType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_message_btn).performClick();
        // The lambda yields null until the pull-to-refresh view exists, its inner list has an
        // adapter and at least four rows are drawn; only then does await hand back the list.
        ListView list = await(() -> {
            PullToRefreshListView entries = main.findViewById(R.id.listview);
            ListView l = entries == null ? null : entries.getRefreshableView();
            return l != null && l.getAdapter() != null && l.getChildCount() >= 4 ? l : null;
        });
        assertEquals("游戏中心", rowName(list, 1));
        assertEquals("我要投稿", rowName(list, 2));
        // an entry's icon is a small picture, neither the avatars' placeholder nor their circle
        ImageView icon = list.getChildAt(1).findViewById(R.id.find_item_icon);
        // Rules out the circular drawable the image loader makes for avatars.
        assertFalse(icon.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
        // Rules out the default avatar resource as well, so a placeholder left in the icon slot
        // fails the test.
        assertNotEquals(R.drawable.utilviews_avatar_default, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Both taps go to the same list, because the main activity stays the one the test holds;
        // each started screen is only checked by the intent it was given.
        tapRow(list, 1);
        await(() -> started(GameRankActivity.class));
        tapRow(list, 2);
        await(() -> started(SubmitPieceActivity.class));
    }

    @Test
    public void threadPostedToTheChosenBoardIsStoredAndShown() {
        SendArticleActivity send = composeInDigitalBoard("新手机到货", "续航比上一代好很多");
        // Tapping the page head's function button sends the composed thread.
        send.findViewById(R.id.page_head_function).performClick();

        // the detail screen reads the thread back from the backend
        CircleDetailActivity shown = postedThread("新手机到货");
        // The board label on the detail screen must match the board picked in the board list,
        // proving the choice travelled with the post.
        assertEquals("数码讨论", ((TextView) shown.findViewById(R.id.circle_detail_board)).getText().toString());
    }

    /** A thread with an image from the phone's pictures: the image is uploaded and the board lists the thread with it. */
    @Test
    public void threadWithAnImageIsListedInItsBoardWithTheUploadedImage() throws Exception {
        // The thread is composed first; the picture is written afterwards but before the image
        // button is tapped, so the file already exists when it is picked.
        SendArticleActivity send = composeInDigitalBoard("晒晒新耳机", "音质不错");
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "earphones.png");
        photo.getParentFile().mkdirs();
        // A real 64 by 48 PNG is written so the picked file can be read and uploaded; PNG is
        // lossless, so the quality argument of 100 has no effect.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        send.findViewById(R.id.menu1).performClick();
        // the picker stand-in hands the pick to the system picker, which answers with the photo
        Intent pickIntent = await(() -> started(MultiImageSelectorActivity.class));
        // The picker is built from the intent the compose screen started, since its result is what
        // must flow back to the compose screen.
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pickIntent).setup().get();
        // The picker receives, for the intent it started, an OK result carrying the photo's file
        // URI.
        shadowOf(picker).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's own result is then forwarded to the compose screen for its pick request;
        // this order is required, because the picker's result code and intent exist only after it
        // has received the photo.
        shadowOf(send).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        EditText content = send.findViewById(com.apm.applog.R.id.content);
        // The pick is complete once the content box mentions the file's name.
        await(() -> content.getText().toString().contains("earphones.png"));
        send.findViewById(R.id.page_head_function).performClick();

        // Tapping the board label on the detail screen starts the board's own screen, built on the
        // next line from that intent.
        postedThread("晒晒新耳机").findViewById(R.id.circle_detail_board).performClick();
        CircleActivity board = Robolectric.buildActivity(CircleActivity.class, await(() -> started(CircleActivity.class))).setup().get();
        View title = await(() -> Phone.withText(board.getWindow().getDecorView(), "晒晒新耳机"));
        // Image visibility and the list item are read from the whole row, not from the title view.
        View row = Phone.rowOf(title);
        assertEquals(View.VISIBLE, row.findViewById(R.id.thread_item_image).getVisibility());
        ListView list = (ListView) row.getParent();
        // getPositionForView and getItemAtPosition both count header rows, so the position they
        // share picks the row's own item even when the list has a header.
        ForumEntityFather thread = (ForumEntityFather) list.getItemAtPosition(list.getPositionForView(row));
        // the name Thread/imgUpload gave the image, under the forum's attachments
        assertTrue(thread.getPicList().get(0), thread.getPicList().get(0).contains("/attachments/forum/"));
    }

    /** 圈子 → 发帖 as user 100001: the board 数码讨论 picked from the board list, the title and the text typed. */
    private SendArticleActivity composeInDigitalBoard(String title, String text) {
        // Logs in before the main screen is built, so the forum tab and the post are made as that
        // account.
        Phone.logIn("13800000001", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_forum_btn).performClick();
        // Idled before the send-card button is tapped.
        Phone.idle();
        main.findViewById(R.id.re_cmunity_sendCard).performClick();
        Intent sendIntent = await(() -> started(SendArticleActivity.class));
        SendArticleActivity send = Robolectric.buildActivity(SendArticleActivity.class, sendIntent).setup().get();

        // the user picks the board 数码讨论 from the board list
        send.findViewById(R.id.text_channel).performClick();
        // The board list's intent is kept: its result is later delivered to the compose screen for
        // this same request.
        Intent pick = await(() -> started(CircleListActivity.class));
        CircleListActivity boards = Robolectric.buildActivity(CircleListActivity.class, pick).setup().get();
        // Waits until at least three boards are drawn, so that adapter position 2 is a child view.
        ListView boardList = await(() -> {
            ListView l = boards.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getChildCount() >= 3 ? l : null;
        });
        // The board at adapter position 2 is picked; the assertion below checks that it is 数码讨论.
        tapRow(boardList, 2);
        // The board list's result reaches the compose screen only through this call, which fills
        // in the channel label.
        shadowOf(send).receiveResult(pick, shadowOf(boards).getResultCode(), shadowOf(boards).getResultIntent());
        assertEquals("数码讨论", ((TextView) send.findViewById(R.id.text_channel)).getText().toString());

        ((EditText) send.findViewById(com.apm.applog.R.id.title)).setText(title);
        EditText content = send.findViewById(com.apm.applog.R.id.content);
        content.setText(text);
        // Puts the cursor after the typed text, as typing would leave it.
        content.setSelection(text.length());
        return send;
    }

    /** The detail screen that sending opened, once it shows the thread read back from the backend. */
    private static CircleDetailActivity postedThread(String subject) {
        // Waits for the detail screen's intent, since sending may start it only after the backend
        // answers.
        Intent detail = await(() -> started(CircleDetailActivity.class));
        CircleDetailActivity shown = Robolectric.buildActivity(CircleDetailActivity.class, detail).setup().get();
        TextView subjectView = shown.findViewById(R.id.circle_detail_subject);
        // contentEquals compares the expected subject with the view's CharSequence; the lambda
        // yields null until they match, so await returns only after the thread has been read back.
        await(() -> subject.contentEquals(subjectView.getText()) ? subjectView : null);
        return shown;
    }

    private static String rowName(ListView list, int position) {
        // Maps an adapter position to a drawn child: with the first visible position 0, position 2
        // is child 2; scrolled so that position 1 is first, position 2 is child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.find_item_name)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // Maps the position the same way as rowName, then idles so the tap's follow-up work runs
        // before the caller checks what was started.
        Phone.tapRow(list.getChildAt(position - list.getFirstVisiblePosition()));
        Phone.idle();
    }
}
