// Stand-in for the novel SDK's internals: offers multi-voice reading, which needs a reward video or membership; neither is available here.
package sdk.novel.core.base.tts.dialog;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;

public class TtsMultiRolesDialog extends BaseNovelDialogFragment {

    @Override
    protected CharSequence getMessage() {
        return "多角色朗读暂不可用";
    }
}
