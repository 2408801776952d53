// Stand-in for the ByteDance short drama SDK (DJX): who supplies the episode-unlock ad.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_COMMON,
    MODE_SPECIFIC
}
