// Stand-in for walle's channel reader: this build writes no channel block into its package, so the
// channel is always the caller's default.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
