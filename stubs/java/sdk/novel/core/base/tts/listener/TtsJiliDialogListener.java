// Stand-in for the novel SDK's internals: answers the reward-video listening dialog; either button ends the guide screen.
package sdk.novel.core.base.tts.listener;

import android.app.Activity;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;
import sdk.novel.core.base.model.data.bean.TtsJiliData;

public class TtsJiliDialogListener implements BaseNovelDialogFragment.Listener {
    private final Activity activity;
    private final TtsJiliData data;

    public TtsJiliDialogListener(Activity activity, TtsJiliData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
