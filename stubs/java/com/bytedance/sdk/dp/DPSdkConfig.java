// Stand-in for the ByteDance content SDK (DP): the start-up configuration; nothing reads it.
package com.bytedance.sdk.dp;

public final class DPSdkConfig {

    private DPSdkConfig() {
    }

    public static class Builder {

        public Builder debug(boolean debug) {
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig();
        }
    }
}
