/*
 * Holds a process-wide debug flag, off by default, which Logger checks before each call.
 */
package com.velvabex.config;

public class DebugConfig {

    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        DebugConfig.debug = debug;
    }

    public static boolean getDebug() {
        return debug;
    }
}
