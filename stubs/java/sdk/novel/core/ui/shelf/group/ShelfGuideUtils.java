// Stand-in for the novel SDK's internals: remembers whether a shelf popup has been shown.
package sdk.novel.core.ui.shelf.group;

public final class ShelfGuideUtils {
    public static final ShelfGuideUtils INSTANCE = new ShelfGuideUtils();

    private boolean popupShown;

    private ShelfGuideUtils() {
    }

    public void setPopupShown(boolean shown) {
        this.popupShown = shown;
    }
}
