package com.velvabex.sdk.manager;

import com.velvabex.ad.KrqAdAgent;

/**
 * Carries no id because the manager holds only one rewarded video at a time. Every event goes to
 * getEval() as received.
 */
class KrqRewardedVideoAdListener implements KrqAdAgent.RewardedVideoAdListener {

    @Override
    public void load(boolean bool) {
        KrqManager.getInstance().getEval().rewardedVideoAdLoad(bool);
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
    public void show(boolean bool) {
        KrqManager.getInstance().getEval().rewardedVideoAdShow(bool);
    }

    @Override
    public void onClose(boolean bool) {
        KrqManager.getInstance().getEval().onRewardedVideoAdClose(bool);
    }
}
