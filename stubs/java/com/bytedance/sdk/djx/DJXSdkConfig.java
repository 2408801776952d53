// Stand-in for the ByteDance short drama SDK (DJX): the start-up configuration; nothing reads it.
package com.bytedance.sdk.djx;

public final class DJXSdkConfig {

    private DJXSdkConfig() {
    }

    public static class Builder {

        public DJXSdkConfig build() {
            return new DJXSdkConfig();
        }
    }
}
