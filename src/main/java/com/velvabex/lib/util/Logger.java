/*
 * Writes formatted messages to the Android log under one tag, only while KrqConfig's debug flag is
 * on. When it is off, String.format never runs, so a bad format string throws only with debug
 * enabled.
 */
package com.velvabex.lib.util;

import android.util.Log;

import com.velvabex.lib.KrqConfig;

public class Logger {

    private static final String TAG = "KRQ_SDK";

    /**
     * Callers still evaluate and box their arguments even when logging is disabled.
     */
    public static void v(String format, Object... args) {
        if (KrqConfig.isDebugEnable()) {
            String msg = String.format(format, args);
            Log.v(TAG, msg);
        }
    }

    public static void w(String format, Object... args) {
        if (KrqConfig.isDebugEnable()) {
            String msg = String.format(format, args);
            Log.w(TAG, msg);
        }
    }

    public static void e(String format, Object... args) {
        if (KrqConfig.isDebugEnable()) {
            String msg = String.format(format, args);
            Log.e(TAG, msg);
        }
    }

    public static void d(String format, Object... args) {
        if (KrqConfig.isDebugEnable()) {
            String msg = String.format(format, args);
            Log.d(TAG, msg);
        }
    }
}
