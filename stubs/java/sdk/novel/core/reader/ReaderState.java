// Stand-in for the novel SDK's internals: the reader's state.
package sdk.novel.core.reader;

public class ReaderState {
    public static final ReaderState instance = new ReaderState();

    public boolean autoRotate = true;
}
