/*
 * Forwards native ad callbacks to KrqManager's eval object, adding the handle from createNativeAd,
 * in the same way the banner listener does.
 */
package com.velvabex.sdk.manager;

import com.velvabex.ad.KrqAdAgent;

class KrqNativeAdListener implements KrqAdAgent.NativeAdListener {

    private int id;

    KrqNativeAdListener(int id) {
        this.id = id;
    }

    @Override
    public void onResize(int width, int height) {
        // The new width and height are passed on unchanged together with the handle.
        KrqManager.getInstance().getEval().onNativeAdResize(id, width, height);
    }

    @Override
    public void onLoad() {
        KrqManager.getInstance().getEval().onNativeAdLoad(id);
    }

    @Override
    public void onError(int code, String message) {
        KrqManager.getInstance().getEval().onNativeAdError(id, code, message);
    }

    @Override
    public void show(boolean shown) {
        KrqManager.getInstance().getEval().nativeAdShow(id, shown);
    }
}
