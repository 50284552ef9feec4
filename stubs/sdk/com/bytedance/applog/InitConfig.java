/*
 * Stand-in for OceanEngine's AppLog (com.bytedance.applog), in stubs/: only the members that the
 * Krq SDK calls; it keeps what it was given, where a run can read it, and logs it. Not part of the
 * SDK jar.
 */
package com.bytedance.applog;

public class InitConfig {

    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int config) {
    }

    public void setEnablePlay(boolean enable) {
    }
}
