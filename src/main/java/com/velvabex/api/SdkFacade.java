/*
 * Routes app lifecycle, page, event and payment callbacks to the analytics and advertising wrapper
 * classes. TalkingDataSdk receives initialization, page enter/exit and custom events.
 * OceanEngineSdk receives orders and registration results. initChannel starts one advertising SDK
 * chosen by SdkConfig.channelType. The class keeps no state of its own, and several hooks such as
 * onResume, onLogin and onRoleChange have empty bodies, so calling them has no effect.
 */
package com.velvabex.api;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.velvabex.sdk.thirdparty.GdtSdk;
import com.velvabex.sdk.thirdparty.OceanEngineSdk;
import com.velvabex.sdk.thirdparty.TalkingDataSdk;
import com.velvabex.b.util.AppUtils;
import com.velvabex.sdk.config.SdkConfig;

import java.util.Map;

import org.json.JSONObject;

public class SdkFacade {

    public static void init(Application application) {
        // The app id and channel are read from SdkConfig's static fields at call time, so they
        // must already hold their values when init runs.
        TalkingDataSdk.init(application, SdkConfig.talkingDataAppId, SdkConfig.talkingDataChannel);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(Activity activity, String pageName) {
        // This pairs with detachContext in onPageEnd, and both pass the activity and page name
        // through unchanged.
        TalkingDataSdk.attachContext(activity, pageName);
    }

    public static void onPageEnd(Activity activity, String pageName) {
        TalkingDataSdk.detachContext(activity, pageName);
    }

    public static void onLogin(String openId) {
    }

    public static void onEventData(Activity activity, JSONObject eventData) {
    }

    public static void reportEvent(Activity activity, String eventId, String eventValue) {
        // The map stays null when eventValue is null or empty, and also when parsing fails:
        // jsonToMap returns null on malformed JSON, and any other exception is caught below.
        Map<String, Object> eventValueMap = null;
        if (!TextUtils.isEmpty(eventValue)) {
            try {
                eventValueMap = AppUtils.jsonToMap(eventValue);
            } catch (Exception e) {
            }
        }
        // The event is sent even without a map. For example, eventValue "{\"lv\":3}" yields
        // {lv=3}, while "abc" or "" yields null.
        TalkingDataSdk.onEvent(activity, eventId, eventValueMap);
    }

    public static void reportOrder(String orderId, String itemId, String currencyType, int currencyAmount, String cashAmount, String iapId, boolean isIap, int payType) {
        // Every order field is passed unchanged to OceanEngineSdk, whatever SdkConfig.channelType
        // is.
        OceanEngineSdk.payEvent(orderId, itemId, currencyType, currencyAmount, cashAmount, iapId, isIap, payType);
    }

    /**
     * SdkConfig.channelType selects the SDK. 1 starts OceanEngine, 2 starts GDT, and any other
     * value starts neither.
     */
    public static void initChannel(Application application, String oceanEngineId, String gdtActionSecretId, String gdtActionSecretKey, String eventName, boolean isDebug) {
        // channelType is read when this method runs. For example, a value of 2 uses only the two
        // GDT secrets and eventName, and ignores oceanEngineId and isDebug.
        switch (SdkConfig.channelType) {
            case 1:
                OceanEngineSdk.init(application, oceanEngineId, eventName, isDebug);
                break;
            case 2:
                GdtSdk.init(application, gdtActionSecretId, gdtActionSecretKey, eventName);
                break;
            default:
                break;
        }
    }

    /**
     * Only OceanEngineSdk.registerEvent is called, with method and isSuccess.
     */
    public static void setChannelOption(String method, String pkgName, boolean isSuccess) {
        OceanEngineSdk.registerEvent(method, isSuccess);
    }

    public static void onAccountChange(Activity activity, String oldAccountId, String newAccountId) {
    }

    public static void onRoleChange(Activity activity, String accountId, String roleName) {
    }
}
