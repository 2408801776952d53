// Stand-in for the novel SDK's internals: the 31-day reading pass offer (price in the "extra" argument). Nothing can be bought here, so the user stays not paid.
package sdk.novel.core.ui.shelf.vip.dialog;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;

public class ReadPrivilegeDialog extends BaseNovelDialogFragment {

    @Override
    protected CharSequence getMessage() {
        return "31天阅读特权暂时无法购买";
    }
}
