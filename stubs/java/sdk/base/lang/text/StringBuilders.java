// Stand-in for the novel SDK's internals: StringBuilder factory.
package sdk.base.lang.text;

public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start == null ? "" : start);
    }
}
