// Stand-in for the novel SDK's internals: the book shelf tab's record of the last closed guide.
package com.baidu.searchbox.discovery.novel.tab;

public final class NovelBookShelfTab {

    /** When the last float guide closed, in milliseconds since the epoch. */
    public static long lastGuideFinishTime;

    private NovelBookShelfTab() {
    }
}
