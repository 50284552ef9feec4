/*
 * Relays a native ad manager's resize, load, error and show events to SdkManager's Java callback,
 * each tagged with the native ad index AdManager assigned. The callback is fetched anew on every
 * event.
 */
package com.velvabex.sdk.core;

import com.velvabex.ad.AdCallbacks;

class NativeAdListener implements AdCallbacks.NativeCallback {
    private int adId;
    NativeAdListener(int adId) {
        this.adId = adId;
    }
    @Override
    public void onResize(int width, int height) {
        SdkManager.getInstance().getJavaCallback().onNativeAdResize(adId, width, height);
    }

    @Override
    public void onLoaded() {
        SdkManager.getInstance().getJavaCallback().onNativeAdLoad(adId);
    }

    @Override
    public void onError(int code, String msg) {
        SdkManager.getInstance().getJavaCallback().onNativeAdError(adId, code, msg);
    }

    @Override
    public void onShow(boolean shown) {
        SdkManager.getInstance().getJavaCallback().nativeAdShow(adId, shown);
    }
}
