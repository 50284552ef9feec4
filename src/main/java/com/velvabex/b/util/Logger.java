/*
 * Formats messages with String.format and writes them to Logcat under one fixed tag, but only
 * while DebugConfig reports debug on. Each level checks the flag before formatting, so disabled
 * logging skips the formatting cost. A mismatch between format and arguments throws only when
 * debug is on.
 */
package com.velvabex.b.util;

import android.util.Log;

import com.velvabex.config.DebugConfig;

public class Logger {

    public static void verbose(String format, Object... args) {
        if (DebugConfig.getDebug()) {
            Log.v("KRQ_SDK", String.format(format, args));
        }
    }

    public static void warn(String format, Object... args) {
        if (DebugConfig.getDebug()) {
            Log.w("KRQ_SDK", String.format(format, args));
        }
    }

    public static void error(String format, Object... args) {
        if (DebugConfig.getDebug()) {
            Log.e("KRQ_SDK", String.format(format, args));
        }
    }

    public static void debug(String format, Object... args) {
        if (DebugConfig.getDebug()) {
            Log.d("KRQ_SDK", String.format(format, args));
        }
    }
}
