/*
 * Relays an interstitial manager's events to SdkManager's Java callback, tagged with the index
 * AdManager assigned. onLoad carries a flag and goes to interstitialAdLoad, while onLoaded goes to
 * onInterstitialAdLoad. The callback is fetched on every event, so one set after creation still
 * receives them.
 */
package com.velvabex.sdk.core;

import com.velvabex.ad.AdCallbacks;

class InterstitialListener implements AdCallbacks.InterstitialCallback {
    private int adId;
    InterstitialListener(int adId) {
        this.adId = adId;
    }
    @Override
    public void onLoad(boolean isLoaded) {
        SdkManager.getInstance().getJavaCallback().interstitialAdLoad(adId, isLoaded);
    }

    @Override
    public void onLoaded() {
        SdkManager.getInstance().getJavaCallback().onInterstitialAdLoad(adId);
    }

    @Override
    public void onShow(boolean isShow) {
        SdkManager.getInstance().getJavaCallback().interstitialAdShow(adId, isShow);
    }

    @Override
    public void onError(int code, String msg) {
        SdkManager.getInstance().getJavaCallback().onInterstitialAdError(adId, code, msg);
    }

    @Override
    public void onClose() {
        SdkManager.getInstance().getJavaCallback().onInterstitialAdClose(adId);
    }
}
