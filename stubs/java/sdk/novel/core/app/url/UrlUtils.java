// Stand-in for the novel SDK's internals: URL processing (the stand-in adds no parameters).
package sdk.novel.core.app.url;

public final class UrlUtils {

    private UrlUtils() {
    }

    public static String processUrl(String url) {
        return url;
    }
}
