/*
 * Relays the rewarded video's events to SdkManager's Java callback without an id, because
 * AdManager keeps only one rewarded video at a time. onLoad and onShow pass their flags through,
 * and onClose passes on the rewarded flag.
 */
package com.velvabex.sdk.core;

import com.velvabex.ad.AdCallbacks;

class RewardedVideoListener implements AdCallbacks.RewardedCallback {
    @Override
    public void onLoad(boolean isLoaded) {
        SdkManager.getInstance().getJavaCallback().rewardedVideoAdLoad(isLoaded);
    }

    @Override
    public void onLoaded() {
        SdkManager.getInstance().getJavaCallback().onRewardedVideoAdLoad();
    }

    @Override
    public void onError(int code, String msg) {
        SdkManager.getInstance().getJavaCallback().onRewardedVideoAdError(code, msg);
    }

    @Override
    public void onShow(boolean isShow) {
        SdkManager.getInstance().getJavaCallback().rewardedVideoAdShow(isShow);
    }

    @Override
    public void onClose(boolean rewarded) {
        SdkManager.getInstance().getJavaCallback().onRewardedVideoAdClose(rewarded);
    }
}
