// Stand-in for the novel SDK's internals: the ad-free pass offer. Nothing can be bought here, so the user stays not authorised.
package sdk.novel.core.ui.shelf.vip.dialog;

import sdk.novel.core.app.dialog.BaseNovelDialogFragment;

public class FreeAdAuthDialog extends BaseNovelDialogFragment {

    public FreeAdAuthDialog() {
    }

    /** For the shelf: shelfAdAuthJson describes the offer; the stand-in shows no offer. */
    public FreeAdAuthDialog(String shelfAdAuthJson) {
    }

    @Override
    protected CharSequence getMessage() {
        return "免广告权益暂时无法购买";
    }
}
