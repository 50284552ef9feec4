/*
 * Relays rewarded video events to KrqManager's eval object without any handle, because
 * KrqAdManager keeps only one rewarded ad at a time.
 */
package com.velvabex.sdk.manager;

import com.velvabex.ad.KrqAdAgent;

class KrqRewardedVideoAdListener implements KrqAdAgent.RewardedVideoAdListener {

    @Override
    public void load(boolean success) {
        KrqManager.getInstance().getEval().rewardedVideoAdLoad(success);
    }

    @Override
    public void onLoad() {
        KrqManager.getInstance().getEval().onRewardedVideoAdLoad();
    }

    @Override
    public void onError(int code, String message) {
        KrqManager.getInstance().getEval().onRewardedVideoAdError(code, message);
    }

    @Override
    public void show(boolean shown) {
        KrqManager.getInstance().getEval().rewardedVideoAdShow(shown);
    }

    @Override
    public void onClose(boolean rewarded) {
        // The rewarded flag from the closing event is passed through unchanged, so the receiver
        // decides what to do with it.
        KrqManager.getInstance().getEval().onRewardedVideoAdClose(rewarded);
    }
}
