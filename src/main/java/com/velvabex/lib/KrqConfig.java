/*
 * Holds one process-wide debug flag, false until set, that Logger reads before every message.
 */
package com.velvabex.lib;

public class KrqConfig {

    private static boolean debugEnable;

    public static void setDebugEnable(boolean debugEnable) {
        KrqConfig.debugEnable = debugEnable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
