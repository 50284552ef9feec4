/*
 * Stand-in for OceanEngine's AppLog (com.bytedance.applog), in stubs/: only the members that the
 * Krq SDK calls; it keeps what it was given, where a run can read it, and logs it. Not part of the
 * SDK jar.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    private static InitConfig initConfig;

    public static void setEnableLog(boolean enable) {
    }

    /** Starting AppLog reports the activation. */
    public static void init(Context context, InitConfig config) {
        initConfig = config;
        Log.i("AppLog", "init aid=" + config.getAid() + ",channel=" + config.getChannel());
    }

    /** The config of the last init, or null before it. */
    public static InitConfig getInitConfig() {
        return initConfig;
    }
}
