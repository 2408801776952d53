package com.syletia.view.news.activity;

import static com.syletia.app.dev.Phone.toastsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.customview.MyWebView;
import com.velbenix.account.activity.LoginAndRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * On the video detail screen: a video opened from the 视频 channel plays with its comments; the
 * reader likes, dislikes or reports it and follows its author; and shares it from the more menu.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    @Test
    public void videoFromTheVideoChannelPlaysWithItsComments() {
        DetailsVideoActivity detail = openVideo("一分钟看懂垃圾分类");
        assertEquals("一分钟看懂垃圾分类", ((TextView) detail.findViewById(R.id.newsDetail_textView_title)).getText().toString());
        // the web player loads the article's video page
        MyWebView player = await(() -> detail.findViewById(R.id.video_webview));
        assertEquals("https://s-app.app-service.example/video/1801.html", shadowOf((WebView) player.getView()).getLastLoadedUrl());
        detail.findViewById(R.id.newsDetail_comment_layout).performClick();
        await(() -> comments(detail).contains("讲得很清楚。"));
    }

    /** A like needs a login; logged in, the like and the follow of the author are still there when the video is opened again. */
    @Test
    public void likeAndFollowStayWhenTheVideoIsOpenedAgain() {
        DetailsVideoActivity detail = openVideo("家常番茄炒蛋");
        detail.findViewById(R.id.tv_detail_zan).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(detail.findViewById(R.id.tv_detail_zan).isSelected());

        Phone.logIn("13800000002", "reader2024");
        detail = openVideo("家常番茄炒蛋");
        boolean wasFollowing = detail.findViewById(R.id.btn_unfollow).getVisibility() == View.VISIBLE;
        detail.findViewById(R.id.tv_detail_zan).performClick();
        assertEquals("上头条", ((TextView) detail.findViewById(R.id.tv_zan_num)).getText().toString());
        detail.findViewById(R.id.btn_follow_container).performClick();
        assertEquals(!wasFollowing, detail.findViewById(R.id.btn_unfollow).getVisibility() == View.VISIBLE);
        Phone.idle();

        DetailsVideoActivity again = openVideo("家常番茄炒蛋");
        assertTrue(again.findViewById(R.id.tv_detail_zan).isSelected());
        assertEquals(!wasFollowing, again.findViewById(R.id.btn_unfollow).getVisibility() == View.VISIBLE);
    }

    /** 踩 with a chosen reason locks the like button; a report with a reason is thanked for. */
    @Test
    public void dislikeWithAReasonAndReportAreSent() {
        DetailsVideoActivity detail = openVideo("一分钟看懂垃圾分类");
        detail.findViewById(R.id.tv_detail_cai).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        GridView grid = reasons.findViewById(R.id.gv_nolikesel);
        Phone.idle();
        grid.getChildAt(2).findViewById(R.id.cb_itemview).performClick();
        assertEquals("已选1个理由", ((TextView) reasons.findViewById(R.id.tv_select_num)).getText().toString());
        reasons.findViewById(R.id.cb_nolike_button).performClick();
        await(() -> !reasons.isShowing());
        assertFalse(detail.findViewById(R.id.tv_detail_zan).isClickable());

        detail.findViewById(R.id.imageview_report).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        Phone.idle();
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Dialog thanks = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.findViewById(com.velbenix.account.R.id.account_dialog_title) != null ? d : null;
        });
        assertEquals("举报提交成功", ((TextView) thanks.findViewById(com.velbenix.account.R.id.account_dialog_title)).getText().toString());
    }

    /** The more menu's WeChat and QQ entries; neither app is on the phone, and the program says so. */
    @Test
    public void sharingToAnAppNotInstalledSaysSo() {
        DetailsVideoActivity detail = openVideo("一分钟看懂垃圾分类");
        detail.findViewById(R.id.newsDetail_img_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.re_share_wechat).performClick();
        Phone.idle();
        assertTrue(ShadowToast.showedToast("请安装微信"));

        detail.findViewById(R.id.newsDetail_img_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.re_share_qq).performClick();
        Phone.idle();
        // the share SDK's own notice, then the program's
        assertTrue(ShadowToast.showedToast("请安装QQ客户端"));
        assertTrue(toastsShown().toString(), toastsShown().contains("分享失败"));
    }

    /**
     * An original video waits behind the unlock dialog (a reward ad or VIP) for a reader who is not VIP, and the ad
     * button unlocks nothing while the ad SDK is not ready.
     */
    @Test
    public void originalVideoStaysLockedForAReaderWhoIsNotVip() {
        Phone.logIn("13800000001", "demo1234");
        DetailsVideoActivity detail = openVideo("原创：老街清晨的早点铺");
        Dialog unlock = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvAd) != null ? d : null;
        });
        unlock.findViewById(R.id.tvAd).performClick();
        Phone.idle();
        assertTrue(unlock.isShowing());
        assertNull(shadowOf((WebView) ((MyWebView) detail.findViewById(R.id.video_webview)).getView()).getLastLoadedUrl());
    }

    /** A VIP (made one by the test, as no request of the app can) plays an original video at once. */
    @Test
    public void vipPlaysAnOriginalVideoAtOnce() {
        Phone.setVip("100002", true);
        try {
            Phone.logIn("13800000002", "reader2024");
            DetailsVideoActivity detail = openVideo("原创：老街清晨的早点铺");
            MyWebView player = await(() -> detail.findViewById(R.id.video_webview));
            assertEquals("https://s-app.app-service.example/video/1803.html",
                    await(() -> shadowOf((WebView) player.getView()).getLastLoadedUrl()));
        } finally {
            Phone.setVip("100002", false);
        }
    }

    /** From the main screen: the 视频 column of the channel strip, then the row of that title. */
    static DetailsVideoActivity openVideo(String title) {
        Intent opened = Phone.tapInChannel("视频", title, DetailsVideoActivity.class);
        DetailsVideoActivity detail = Robolectric.buildActivity(DetailsVideoActivity.class, opened).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.newsDetail_textView_title)).getText().length() > 0);
        return detail;
    }

    /** The comment texts the detail's list shows, top first. */
    static List<String> comments(DetailsVideoActivity detail) {
        ListView list = detail.findViewById(R.id.mListView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_comment_content);
            if (content != null) {
                shown.add(content.getText().toString());
            }
        }
        return shown;
    }
}
