// Stand-in for the novel SDK's internals: answers the multi-voice reading dialog; either button ends the guide screen.
package sdk.novel.core.base.tts.listener;

import android.app.Activity;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;
import sdk.novel.core.base.model.data.bean.TtsMultiRolesInfo;

public class TtsMultiRolesDialogListener implements BaseNovelDialogFragment.Listener {
    private final Activity activity;
    private final TtsMultiRolesInfo data;

    public TtsMultiRolesDialogListener(Activity activity, TtsMultiRolesInfo data) {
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
