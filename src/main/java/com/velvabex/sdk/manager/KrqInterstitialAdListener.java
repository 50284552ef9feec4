/*
 * Relays interstitial events from KrqAdAgent to KrqManager's eval object. It adds the handle
 * assigned by createInterstitialAd and passes on load results, show state, errors and closing.
 */
package com.velvabex.sdk.manager;

import com.velvabex.ad.KrqAdAgent;

class KrqInterstitialAdListener implements KrqAdAgent.InterstitialAdListener {

    private int id;

    KrqInterstitialAdListener(int id) {
        this.id = id;
    }

    @Override
    public void load(boolean success) {
        // The success flag is passed through as is, so failed loads also reach the receiver under
        // the same id.
        KrqManager.getInstance().getEval().interstitialAdLoad(id, success);
    }

    @Override
    public void onLoad() {
        KrqManager.getInstance().getEval().onInterstitialAdLoad(id);
    }

    @Override
    public void show(boolean shown) {
        KrqManager.getInstance().getEval().interstitialAdShow(id, shown);
    }

    @Override
    public void onError(int code, String message) {
        KrqManager.getInstance().getEval().onInterstitialAdError(id, code, message);
    }

    @Override
    public void onClose() {
        KrqManager.getInstance().getEval().onInterstitialAdClose(id);
    }
}
