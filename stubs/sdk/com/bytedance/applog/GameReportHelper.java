/*
 * Stand-in for OceanEngine's AppLog (com.bytedance.applog), in stubs/: only the members that the
 * Krq SDK calls; it keeps what it was given, where a run can read it, and logs it. Not part of the
 * SDK jar.
 */
package com.bytedance.applog;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {

    private static final List<String> events = new ArrayList<>();

    public static void onEventRegister(String method, boolean isSuccess) {
        record("register method=" + method + ",success=" + isSuccess);
    }

    public static void onEventPurchase(String paymentType, String currencyType, String productId, int amount,
                                       String purchaseCount, String productType, boolean isSuccess, int channelNumber) {
        record("purchase paymentType=" + paymentType + ",currencyType=" + currencyType + ",productId=" + productId
                + ",amount=" + amount + ",count=" + purchaseCount + ",productType=" + productType
                + ",success=" + isSuccess + ",channel=" + channelNumber);
    }

    private static void record(String event) {
        events.add(event);
        Log.i("AppLog", event);
    }

    /** The events reported so far, oldest first. */
    public static List<String> getEvents() {
        return events;
    }
}
