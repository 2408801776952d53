// Stand-in for the novel SDK's internals: the look of the status or navigation bar.
package sdk.novel.core.app.base;

public class BarStyle {
    public int type;
    public int color;
    public boolean showNavigationBar = true;
    public boolean lightStatusBar;
    public boolean customTheme;

    public BarStyle build() {
        BarStyle style = new BarStyle();
        style.type = type;
        style.color = color;
        style.showNavigationBar = showNavigationBar;
        style.lightStatusBar = lightStatusBar;
        style.customTheme = customTheme;
        return style;
    }
}
