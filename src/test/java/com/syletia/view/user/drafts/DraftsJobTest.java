package com.syletia.view.user.drafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Comments that could not be sent wait in the drafts; from there they are resent or deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DraftsJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        Phone.logIn("13800000001", "demo1234");
    }

    @Test
    public void draftsAreListedResentAndDeleted() {
        // two comments on an article while the backend's comment service is out: each goes into the drafts
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class,
                Phone.tapInChannel("推荐", "城区新增三条公交线路", DetailsActivity.class)).setup().get();
        Phone.setDown("api:game/postcomment", true);
        try {
            for (String text : new String[]{"公交线路终于来了", "希望晚上也有车"}) {
                detail.findViewById(R.id.detail_textview_comment).performClick();
                Phone.sendComment(detail, text);
                Dialog failed = Phone.await(() -> {
                    Dialog d = ShadowDialog.getLatestDialog();
                    return d != null && d.isShowing() && Phone.withText(d.getWindow().getDecorView(),
                            detail.getString(R.string.net_error) + "，评论已存入草稿箱") != null ? d : null;
                });
                failed.dismiss();
            }
        } finally {
            Phone.setDown("api:game/postcomment", false);
        }

        // 我 → 草稿箱
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_user_btn).performClick();
        Phone.menuEntry(main, "草稿箱").performClick();
        DraftsActivity drafts = Phone.open(DraftsActivity.class);
        ListView list = drafts.findViewById(android.R.id.list);
        Phone.await(() -> list.getAdapter() != null && rowOf(list, "希望晚上也有车") != null);
        assertNotNull(rowOf(list, "公交线路终于来了"));

        // resend the first, now that the service is back: the backend takes the comment and the draft is gone
        rowOf(list, "公交线路终于来了").findViewById(R.id.drafts_bt).performClick();
        Phone.await(() -> rowOf(list, "公交线路终于来了") == null);
        assertTrue(Phone.toastsShown().toString(), Phone.toastsShown().contains("评论成功"));

        // long press the other one and delete it: the empty page shows, and stays on a new visit
        longPress(list, rowOf(list, "希望晚上也有车"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Phone.idle();
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.error_page).getVisibility());
        DraftsActivity again = Robolectric.buildActivity(DraftsActivity.class, drafts.getIntent()).setup().get();
        Phone.await(() -> again.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
    }

    private static View rowOf(ListView list, String message) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.drafts_message);
            if (text != null && message.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** What the list does when a finger stays on the row: it hands the row to its long-press listener. */
    private static void longPress(ListView list, View row) {
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }
}
