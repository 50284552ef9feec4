/*
 * Relays a banner manager's resize, load, error and show events to SdkManager's Java callback,
 * each tagged with the banner index AdManager assigned. The callback is looked up on every event
 * rather than stored.
 */
package com.velvabex.sdk.core;

import com.velvabex.ad.AdCallbacks;

class BannerListener implements AdCallbacks.BannerCallback {
    private int adId;
    BannerListener(int adId) {
        this.adId = adId;
    }

    @Override
    public void onResize(int width, int height) {
        SdkManager.getInstance().getJavaCallback().onBannerAdResize(adId, width, height);
    }

    @Override
    public void onLoad() {
        SdkManager.getInstance().getJavaCallback().onBannerAdLoad(adId);
    }

    @Override
    public void onError(int code, String msg) {
        SdkManager.getInstance().getJavaCallback().onBannerAdError(adId, code, msg);
    }

    @Override
    public void onShow(boolean shown) {
        SdkManager.getInstance().getJavaCallback().bannerAdShow(adId, shown);
    }
}
