/*
 * Wraps Bugly CrashReport. initBugly starts reporting with the given channel and version and sets
 * a static flag, and setUserId and putUserData do nothing until that flag is set. Calls made
 * before initBugly, or after it returned early, are dropped.
 */
package com.velvabex.sdk.crash;

import android.content.Context;
import android.text.TextUtils;

import com.velvabex.b.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 奔溃监听
 */
public class CrashReporter {
    private static Map<String, String> extraData = new LinkedHashMap<>();
    private static boolean initialized;

    public static void initBugly(Context context, String appId, String channel, String versionName, boolean debug) {
        // An empty appId only logs an error and leaves initialized false.
        if (TextUtils.isEmpty(appId)) {
            Logger.error("Bugly appId is empty");
            return;
        }
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
        strategy.setAppVersion(versionName);
        CrashReport.initCrashReport(context, appId, debug, strategy);
        // Set only after initCrashReport returns.
        initialized = true;
    }

    public static void setUserId(String userId) {
        if (!initialized) {
            return;
        }
        CrashReport.setUserId(userId);
    }

    public static void putUserData(Context context, String key, String value) {
        if (!initialized) {
            return;
        }
        CrashReport.putUserData(context, key, value);
    }
}
