// Stand-in for the novel SDK's internals: the book sale bonus offer (JSON in the "extra" argument). Nothing can be bought here, so the user stays not paid.
package sdk.novel.core.ui.shelf.vip.dialog;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;

public class SaleBonusDialog extends BaseNovelDialogFragment {

    @Override
    protected CharSequence getMessage() {
        return "购书赠礼暂时无法购买";
    }
}
