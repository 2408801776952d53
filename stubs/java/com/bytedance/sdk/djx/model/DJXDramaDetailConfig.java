// Stand-in for the ByteDance short drama SDK (DJX): the drama screen's settings; nothing reads them.
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public class DJXDramaDetailConfig {

    private DJXDramaDetailConfig() {
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet,
                                              IDJXDramaUnlockListener listener) {
        return new DJXDramaDetailConfig();
    }

    public DJXDramaDetailConfig adCustomProvider(IDJXDramaAdCustomProvider provider) {
        return this;
    }

    public DJXDramaDetailConfig setTopOffset(int topOffset) {
        return this;
    }
}
