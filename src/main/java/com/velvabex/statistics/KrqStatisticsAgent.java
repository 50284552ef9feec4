/*
 * Routes app statistics calls to third-party SDK wrappers. Page events and custom events go to
 * TalkingData, while register and pay events go to OceanEngine. activeEvent chooses one
 * attribution SDK from KrqParam.report_channel. Each wrapper drops calls made before its own init
 * has succeeded. So initSdk, and activeEvent with report_channel 1, must run before events are
 * recorded.
 */
package com.velvabex.statistics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.velvabex.lib.util.KrqUtils;
import com.velvabex.sdk.model.KrqParam;
import com.velvabex.statistics.sdk.GDT;
import com.velvabex.statistics.sdk.OceanEngine;
import com.velvabex.statistics.sdk.TalkingData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 统计
 */
public class KrqStatisticsAgent {

    /**
     * 第三方接入统计调用
     *
     * @param application Application类
     */
    public static void initSdk(Application application) {
        // App id and channel are read from KrqParam static fields at call time, so these must
        // already be set. If either value is empty, TalkingData logs an error and stays
        // uninitialised.
        TalkingData.initSdk(application, KrqParam.td_app_id, KrqParam.appChannel);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPageStart(Activity activity, String pageName) {
        TalkingData.onPageStart(activity, pageName);
    }

    public static void onPageEnd(Activity activity, String pageName) {
        TalkingData.onPageEnd(activity, pageName);
    }

    public static void onPause(Activity activity) {
    }

    /**
     * report_channel picks the attribution SDK: 1 goes to OceanEngine, 2 to GDT, any other value
     * initialises neither. OceanEngine gets the app channel and enableLog, GDT the device id.
     */
    public static void activeEvent(Application application, String oceanEngineId, String appId, String appKey, String deviceId, boolean enableLog) {
        switch (KrqParam.report_channel) {
            case 1:
                OceanEngine.init(application, oceanEngineId, KrqParam.appChannel, enableLog);
                break;
            case 2:
                GDT.initSdk(application, appId, appKey, deviceId);
                break;
            default:
                break;
        }
    }

    public static void reportCustomProperty(Activity activity, JSONObject property) {
    }

    public static void eventBegin(Activity activity, String name, String label) {
    }

    public static void eventEnd(Activity activity, String name, String label) {
    }

    public static void loginEvent(String method) {
    }

    public static void registerEvent(String method, String pkgName, boolean isSuccess) {
        // This reaches OceanEngine only if activeEvent ran earlier with report_channel 1;
        // otherwise the call returns without effect.
        OceanEngine.registerEvent(method, isSuccess);
    }

    public static void payEvent(String paymentType, String currencyType, String productId, int amount,
                                String purchaseCount, String productType, boolean isSuccess, int channelNumber) {
        // Every argument is forwarded unchanged. With report_channel 2 or any other value,
        // OceanEngine is never initialised, so purchases are dropped.
        OceanEngine.payEvent(paymentType, currencyType, productId, amount, purchaseCount, productType, isSuccess, channelNumber);
    }

    public static void onEvent(Activity activity, String eventName, String jsonObj) {
        Map<String, Object> map;
        // A null or empty jsonObj, or any exception thrown by KrqUtils.convertToHashMap, still
        // sends the event, just with a null parameter map.
        if (!TextUtils.isEmpty(jsonObj)) {
            try {
                map = KrqUtils.convertToHashMap(jsonObj);
            } catch (Exception e) {
                map = null;
            }
        } else {
            map = null;
        }
        // TalkingData.onEvent ignores the activity and drops the event if TalkingData was never
        // initialised.
        TalkingData.onEvent(activity, eventName, map);
    }
}
