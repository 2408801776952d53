package com.syletia.view.news.activity;

import static com.syletia.app.dev.Phone.toastsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.customview.MyWebView;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.SendCommentActivity;
import com.velbenix.account.activity.LoginAndRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** An article opened from the news list, and a comment (or a reply) sent on it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DetailsJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    /** The user taps the newest article of channel 1; its screen shows its title, its text and its comments. */
    @Test
    public void tappingAnArticleOpensItsDetail() {
        DetailsActivity detail = openFirstArticle();
        assertEquals("城区新增三条公交线路", ((TextView) detail.findViewById(R.id.newsDetail_textView_title)).getText().toString());
        MyWebView page = detail.findViewById(R.id.detail_webview);
        String html = shadowOf((WebView) page.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("首末班时间与现有线路一致"));
        // the seed's two comments, and any that other tests have since added on the shared backend
        assertTrue(Integer.parseInt(commentCount(detail)) >= 2);
        // the most liked comment heads the list; a text article has no video to complain about
        assertEquals("终于开通了，上班方便多了。", VideoDetailJobTest.comments(detail).get(0));
        assertTrue(toastsShown().toString(), toastsShown().isEmpty());
    }

    /**
     * A logged-out user taps "write a comment" and gets the phone login; logged in, the same tap opens the
     * comment page, and the comment sent from it heads the list and counts.
     */
    @Test
    public void loggedInUserCommentsAndSeesTheCommentOnTop() {
        DetailsActivity detail = openFirstArticle();
        int before = Integer.parseInt(commentCount(detail));
        View write = detail.findViewById(R.id.detail_textview_comment);
        write.performClick();
        logInOnTheLoginPage(detail);

        write.performClick();
        Phone.sendComment(detail, "末班车能延到十一点就好了");
        await(() -> VideoDetailJobTest.comments(detail).get(0).equals("末班车能延到十一点就好了"));
        assertEquals(String.valueOf(before + 1), commentCount(detail));
    }

    /** A reply: "回复" under a comment (after logging in) sends a reply that shows under that comment. */
    @Test
    public void replyShowsUnderTheCommentReplied() {
        DetailsActivity detail = openFirstArticle();
        commentRow(detail, 0).findViewById(R.id.tv_comment_reply).performClick();
        logInOnTheLoginPage(detail);

        commentRow(detail, 0).findViewById(R.id.tv_comment_reply).performClick();
        SendCommentActivity page = Phone.sendComment(detail, "同感，早上也不挤了");
        assertEquals("回复读报的猫的评论", ((EditText) page.findViewById(R.id.send_comment_edit)).getHint().toString());
        ViewGroup replies = await(() -> {
            ViewGroup list = commentRow(detail, 0).findViewById(R.id.ll_comment_replys);
            return list.getChildCount() > 0 ? list : null;
        });
        assertEquals("小明同学：同感，早上也不挤了", ((TextView) replies.getChildAt(replies.getChildCount() - 1)).getText().toString());
        assertEquals("终于开通了，上班方便多了。", VideoDetailJobTest.comments(detail).get(0));
    }

    /** From the main screen, taps the first article of the list; the article screen opens, scrolled to its comments. */
    private DetailsActivity openFirstArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = await(() -> {
            ListView l = main.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1 ? l : null;
        });
        View row = main.findViewById(R.id.item_title);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, opened).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.newsDetail_textView_title)).getText().length() > 0 ? detail : null);
        // the comment icon in the bottom bar takes the user to the comments
        detail.findViewById(R.id.newsDetail_comment_layout).performClick();
        await(() -> VideoDetailJobTest.comments(detail).isEmpty() ? null : detail);
        return detail;
    }

    /** The login the tap just asked for: the phone login page, with the seeded user 13800000001. */
    private void logInOnTheLoginPage(DetailsActivity detail) {
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(AppApplication.getApp().isLogin());
        LoginAndRegisterActivity page = Robolectric.buildActivity(LoginAndRegisterActivity.class, login).setup().get();
        ((EditText) page.findViewById(com.velbenix.account.R.id.login_phone)).setText("13800000001");
        ((EditText) page.findViewById(com.velbenix.account.R.id.login_password)).setText("demo1234");
        page.findViewById(com.velbenix.account.R.id.login_submit).performClick();
        await(() -> AppApplication.getApp().getUserInfo() != null ? detail : null);
        assertEquals("100001", AppApplication.getApp().getUserInfo().getId());
    }

    private static String commentCount(DetailsActivity detail) {
        return ((TextView) detail.findViewById(R.id.newsDetail_textView_commentSum)).getText().toString();
    }

    /** The index-th comment row the list shows, top first. */
    private static View commentRow(DetailsActivity detail, int index) {
        ListView list = detail.findViewById(R.id.mListView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_comment_content) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows.get(index);
    }
}
