// Stand-in for the novel SDK's internals: the rules of the ad-free pass.
package sdk.novel.core.ui.shelf.vip.dialog;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;

public class FreeAdAuthRuleDialog extends BaseNovelDialogFragment {

    @Override
    protected CharSequence getMessage() {
        return "免广告权益开通后，阅读时不再展示广告";
    }
}
