/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), in stubs/: only the members that
 * the Krq SDK calls, answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public String getSDKVersion() {
        return "stand-in";
    }

    /** Null until TTAdSdk.init has run. */
    public TTAdNative createAdNative(Context context) {
        if (TTAdSdk.getConfig() == null) {
            return null;
        }
        return new TTAdNative(context);
    }
}
