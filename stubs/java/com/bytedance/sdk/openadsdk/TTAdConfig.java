// Stand-in for the CSJ (Pangle) ad SDK: the start-up configuration; the stand-in SDK reads none of it.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    private TTAdConfig() {
    }

    public static class Builder {

        /**
         * Each setter here drops its argument, and build gives an empty config; the real builder
         * keeps the values.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder useMediation(boolean use) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
