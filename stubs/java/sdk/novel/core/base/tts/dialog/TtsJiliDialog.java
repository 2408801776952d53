// Stand-in for the novel SDK's internals: offers a reward video to keep listening. The ad stand-ins have no video, so the dialog only says so.
package sdk.novel.core.base.tts.dialog;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;

public class TtsJiliDialog extends BaseNovelDialogFragment {

    @Override
    protected CharSequence getMessage() {
        return "暂时没有可观看的视频，无法继续免费收听";
    }
}
