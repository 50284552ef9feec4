package com.velvabex.statistics.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.velvabex.lib.util.Logger;

public class GDT {

    /**
     * Starts GDT's user-action reporting, which counts the activation. An empty id logs and
     * starts nothing.
     */
    public static void initSdk(Context context, String appId, String appKey, String deviceId) {
        if (TextUtils.isEmpty(appId)) {
            Logger.e("GDT action id is empty");
            return;
        }

        Logger.d("GDT initSdk");
        GDTAction.init(context, appId, appKey, deviceId);
    }
}
