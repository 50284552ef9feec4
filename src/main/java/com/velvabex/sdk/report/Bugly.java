/*
 * Wraps the crash-report library in static calls that all depend on one flag. init sets up the
 * reporter with channel and version, then sets the flag. Every other method returns without effect
 * until that flag is set. Logs, user data and exceptions sent before a successful init, or after
 * an init skipped for an empty appId, are silently dropped.
 */
package com.velvabex.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.velvabex.lib.util.Logger;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

public class Bugly {

    /**
     * Set only at the end of a successful init and never reset, so once true it stays true for the
     * process.
     */
    private static boolean init = false;

    public static void init(Context context, String appId, String appChannel, String appVersion, boolean debug) {
        // An empty or null appId logs an error and leaves init false, which turns every later call
        // here into a no-op.
        if (TextUtils.isEmpty(appId)) {
            Logger.e("Bugly appId is empty");
            return;
        }

        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(appChannel);  //设置渠道
        strategy.setAppVersion(appVersion);
        // The flag is set only after this call returns, so if the library init throws, the wrapper
        // stays disabled.
        CrashReport.initCrashReport(context, appId, debug, strategy);
        init = true;
    }

    public static void setUserId(String uid) {
        if (!init) return;
        CrashReport.setUserId(uid);
    }

    public static void putUserData(Context context, String key, String value) {
        if (!init) return;
        CrashReport.putUserData(context, key, value);
    }

    public static void v(String tag, String msg) {
        if (!init) return;
        BuglyLog.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (!init) return;
        BuglyLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!init) return;
        BuglyLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!init) return;
        BuglyLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!init) return;
        BuglyLog.e(tag, msg);
    }

    /**
     * Shared by every call to postException and never filled here, so each posted exception
     * carries an empty extra-data map.
     */
    private static Map<String, String> map = new LinkedHashMap<>();

    public static void postException(String name, String message) {
        if (!init) return;
        // Sent with the fixed number 5 and the type "JSError"; only name and message vary per
        // call.
        CrashReport.postException(5, "JSError", name, message, map);
    }
}
