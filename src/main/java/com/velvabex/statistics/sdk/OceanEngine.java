/*
 * Wraps the AppLog attribution SDK. init builds an InitConfig from the app id and channel, starts
 * AppLog and sets mInit. The register and purchase methods forward to GameReportHelper only once
 * that flag is set. Events sent earlier, or after an init skipped for an empty id, are silently
 * dropped.
 */
package com.velvabex.statistics.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.velvabex.lib.util.Logger;

public class OceanEngine {

    /**
     * Written only by init and never cleared.
     */
    private static boolean mInit = false;

    public static void init(Context context, String appId, String channel, boolean enableLog) {
        if (TextUtils.isEmpty(appId)) {
            Logger.e("OceanEngine app id is empty");
            return;
        }

        Logger.d("OceanEngine init");
        final InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        AppLog.setEnableLog(enableLog);
        config.setEnablePlay(true);
        AppLog.init(context, config);

        // There is no guard against calling init again; each call builds a fresh config and calls
        // AppLog.init again.
        mInit = true;
    }


    public static void registerEvent(String method, boolean isSuccess) {
        if (!mInit) return;

        Logger.d("OceanEngine registerEvent");
        GameReportHelper.onEventRegister(method, isSuccess);
    }

    public static void payEvent(String paymentType, String currencyType, String productId, int amount,
                                String purchaseCount, String productType, boolean isSuccess, int channelNumber) {
        if (!mInit) return;

        Logger.d("OceanEngine payEvent");
        GameReportHelper.onEventPurchase(paymentType, currencyType, productId, amount, purchaseCount, productType,
                isSuccess, channelNumber);
    }
}
