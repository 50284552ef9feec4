/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), in stubs/: only the members that
 * the Krq SDK calls, answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private final String appId;
    private final String appName;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * From here to needClearTaskReset the settings are ignored in this stub, which keeps only
         * the app id and name, whereas Pangle's builder stores them in the config.
         */
        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
