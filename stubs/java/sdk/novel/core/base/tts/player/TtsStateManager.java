// Stand-in for the novel SDK's internals: state of read-aloud playback (the stand-in never plays).
package sdk.novel.core.base.tts.player;

public class TtsStateManager {
    private static final TtsStateManager INSTANCE = new TtsStateManager();

    public static TtsStateManager getInstance() {
        return INSTANCE;
    }

    /** Brings the playback state up to date; nothing plays here, so there is nothing to refresh. */
    public void refresh() {
    }
}
