/*
 * Wraps TalkingDataGA. initSdk starts the SDK at most once with an app id and channel and sets the
 * device id as the account. onEvent forwards events only after that. getDeviceId calls the library
 * directly and has no init check.
 */
package com.velvabex.statistics.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.velvabex.lib.util.Logger;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

public class TalkingData {

    private static boolean mInit = false;

    public static void initSdk(Application application, String appId, String channel) {
        // After a successful init, repeat calls return at once. A call that failed on an empty id
        // or channel leaves mInit false, so it can be retried.
        if (mInit) return;

        if (TextUtils.isEmpty(appId)) {
            Logger.e("TalkingData appId is empty");
            return;
        }

        if (TextUtils.isEmpty(channel)) {
            Logger.e("TalkingData channel is empty");
            return;
        }

        Logger.d("TalkingData initSdk");
        TalkingDataGA.init(application, appId, channel);
        // The no-argument getDeviceId is called only after TalkingDataGA.init, and its result
        // becomes the account id.
        TDGAAccount.setAccount(TalkingDataGA.getDeviceId());
        mInit = true;
    }

    public static String getDeviceId(Context context) {
        return TalkingDataGA.getDeviceId(context);
    }

    public static void onEvent(Activity activity, String eventID, Map<String, Object> paramMap) {
        // The event is dropped before init; the activity argument is not used.
        if (!mInit) return;

        Logger.d("TalkingData onEvent");
        TalkingDataGA.onEvent(eventID, paramMap);
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
