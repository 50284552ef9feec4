/*
 * Forwards each banner callback from KrqAdAgent to the eval object of KrqManager, tagged with the
 * handle that createBannerAd assigned, so the receiver can tell several banners apart.
 */
package com.velvabex.sdk.manager;

import com.velvabex.ad.KrqAdAgent;

class KrqBannerAdListener implements KrqAdAgent.BannerAdListener {

    private int id;

    KrqBannerAdListener(int id) {
        this.id = id;
    }

    @Override
    public void onResize(int width, int height) {
        // The eval object is looked up again on every callback rather than cached here.
        KrqManager.getInstance().getEval().onBannerAdResize(id, width, height);
    }

    @Override
    public void onLoad() {
        KrqManager.getInstance().getEval().onBannerAdLoad(id);
    }

    @Override
    public void onError(int code, String message) {
        KrqManager.getInstance().getEval().onBannerAdError(id, code, message);
    }

    @Override
    public void show(boolean shown) {
        KrqManager.getInstance().getEval().bannerAdShow(id, shown);
    }
}
