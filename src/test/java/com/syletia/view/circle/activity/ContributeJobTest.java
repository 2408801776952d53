package com.syletia.view.circle.activity;

import static com.syletia.app.dev.Phone.toastsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;


/** 我要投稿 (the 发现 tab's entry, FindJobTest taps it): a WeChat article link sent for review. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContributeJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    /** A pasted WeChat link gets a title line (this phone can't reach WeChat: the code's own notice), is sent and the form clears. */
    @Test
    public void pastedWeixinLinkIsSubmittedForReview() {
        Phone.logIn("13800000002", "reader2024");
        SubmitPieceActivity page = Phone.openFromFind("我要投稿", SubmitPieceActivity.class);
        EditText link = page.findViewById(R.id.submitPieceContent);
        TextView title = page.findViewById(R.id.submitPieceTitle);
        link.setText("https://mp.weixin.qq.com/s/k3Rz8VqLm2");
        await(() -> title.getText().length() > 0);
        assertEquals("无法读取链接标题，请检查链接", title.getText().toString());

        page.findViewById(R.id.submitPiece).performClick();
        await(() -> toastsShown().contains("提交成功，等待审核"));
        assertEquals("", link.getText().toString());
        assertEquals("此处为自动读取复制后的链接标题", title.getText().toString());
    }

    /** Only WeChat article links are taken: any other gets the notice, and its confirm button empties the box. */
    @Test
    public void otherLinkIsRefusedAndCleared() {
        SubmitPieceActivity page = Phone.openFromFind("我要投稿", SubmitPieceActivity.class);
        EditText link = page.findViewById(R.id.submitPieceContent);
        link.setText("https://news.example/article/1101.html");
        Dialog notice = await(ShadowDialog::getLatestDialog);
        assertTrue(notice.isShowing());
        assertEquals("只支持微信公众号文章链接（mp.weixin.qq.com）",
                ((TextView) notice.findViewById(com.velbenix.account.R.id.account_dialog_message)).getText().toString());
        notice.findViewById(com.velbenix.account.R.id.account_dialog_ok).performClick();
        assertEquals("", link.getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.submitPieceTitle)).getText().toString());
    }
}
