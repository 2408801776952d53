package com.syletia.view.set;

import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A week after the first start the rating dialog offers 意见反馈; the feedback sent from there is taken. The
 * main screen tells the days by the phone's clock, which the test moves on (Robolectric's, for MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "com.syletia.view.MainActivity")
public class FeedbackJobTest {

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
        // the main screen of the first start notes its time
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void feedbackFromTheRatingDialogIsSent() {
        // eight days later the app is started again
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Phone.startAgain()).setup().get();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.tv_ok1).performClick();
        assertTrue(!rating.isShowing());
        NewSendFeedbackActivity feedback = Robolectric.buildActivity(NewSendFeedbackActivity.class,
                await(() -> started(NewSendFeedbackActivity.class))).setup().get();

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("夜间模式下图片太亮了");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("13800000009");
        feedback.findViewById(R.id.feedback_send).performClick();
        await(feedback::isFinishing);
        assertEquals("感谢你的反馈", toastText());
    }

    /** The text of the last toast (the app's own toasts are a view holding a text). */
    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        while (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            view = group.getChildAt(group.getChildCount() - 1);
        }
        return ((TextView) view).getText().toString();
    }
}
