/*
 * Runs a Tencent rewarded video through a load, cache and show cycle. The inherited ready,
 * showPending and rewardVerified flags and videoLoadStatus track progress. initialize() checks the
 * SDK state and ad unit id and creates the RewardVideoAD. load() starts an SDK load only from
 * state 0 or 2, and throttles retries after error codes 5004 and 6000. The listener sets ready and
 * state 3 on onVideoCached and records the reward. It reports the close and schedules a reload 800
 * ms later, and on onError it stores the code that load() checks. show() plays the cached ad, or,
 * if it was already shown or is near expiry, reports failure and reloads. Most steps also send
 * analytics events through KrqSdkProxy.
 */
package com.velvabex.ad.tencent;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.core.AdSdkManager;
import com.velvabex.ad.instance.RewardedAd;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.b.util.Logger;
import com.velvabex.sdk.KrqSdkProxy;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * videoLoadStatus: 0 fresh, 1 loading, 2 failed or stale and free to reload, 3
 * video cached.
 */
public class TencentRewardVideoAd extends RewardedAd {
    private RewardVideoAD rewardVideoAd = null;
    /**
     * Last SDK error code, reset to 0 by onADLoad. load() throttles only while it is 5004 or 6000.
     */
    private int errorCode = 0;
    /**
     * Margin in ms: isReady and show treat an ad as expired this long before its SDK expiry
     * timestamp.
     */
    private int expireThresholdMs = 1000;

    public TencentRewardVideoAd(Activity activity, String adUnitId, AdCallbacks.RewardedCallback listener) {
        super(activity, adUnitId, listener);
    }

    @Override
    public void initialize() {
        if (!AdSdkManager.getInstance().isInitialized()) {
            Logger.error("onError code=%d,message=%s", -404, "请先初始化腾讯广告");
            listener.onError(-404, "请先初始化腾讯广告");
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            Logger.error("onError code=%d,message=%s", -404, "腾讯激励视频广告位为空");
            listener.onError(-404, "腾讯激励视频广告位为空");
            return;
        }

        rewardVideoAd = new RewardVideoAD(activity, adUnitId, new RewardVideoAdListener());

        // Starting at state 0 lets the first load() pass the state check.
        videoLoadStatus = 0;
        load();
    }

    @Override
    public boolean isReady() {
        // ready is set true only in onVideoCached, so here it means a cached video.
        if (!this.ready) {
            return false;
        }

        if (rewardVideoAd == null) {
            return false;
        }

        // An ad that has already played cannot be shown again, so it is not ready.
        if (rewardVideoAd.hasShown()) {
            return false;
        }

        // Ready while the ad is still valid: more than one second must remain before
        // expiry. With expiry 50000 ms, 48999 is ready and 49000 is not.
        return SystemClock.elapsedRealtime() < rewardVideoAd.getExpireTimestamp() - expireThresholdMs;
    }

    @Override
    public void load() {
        if (rewardVideoAd == null) {
            return;
        }

        // The throttle applies only after these two codes. Any other last error lets a reload go
        // straight through.
        if (errorCode == 5004 || errorCode == 6000) {
            // Wall-clock ms. With lastLoadTime 10000, a call at 39999 is refused and one at 40000
            // proceeds and becomes the new lastLoadTime. lastLoadTime is updated only on this
            // path.
            long now = new Date().getTime();
            if (now - lastLoadTime < 30000) {
                // 错误码 5004、6000 时，30 秒内不重复加载
                Logger.error("TXRewardedVideoAd重试过快");
                return;
            }
            lastLoadTime = now;
        }

        KrqSdkProxy.onEvent("GDT-尝试加载", null);
        // Only a fresh or failed/stale ad may start a load. Clearing ready keeps isReady false
        // until onVideoCached.
        if (videoLoadStatus == 0 || videoLoadStatus == 2) {
            ready = false;
            videoLoadStatus = 1;
            rewardVideoAd.loadAD();
        } else {
            Logger.verbose("load Error:" + videoLoadStatus);
            // State 1 means a load is already running (-5000). Otherwise, by the states listed
            // above, a video is cached (-5001).
            if (videoLoadStatus == 1) {
                KrqSdkProxy.onEvent("GDT-加载失败-加载中", null);
                listener.onError(-5000, "load error, videoAd is loading");
            } else {
                KrqSdkProxy.onEvent("GDT-加载失败-已加载", null);
                listener.onError(-5001, "load error, videoAd is loaded.");
            }
        }
    }

    @Override
    public void show() {
        // Without an SDK object, because initialize failed or never ran, show fails at once and
        // ready is cleared.
        if (rewardVideoAd == null) {
            this.ready = false;
            listener.onShow(false);
            return;
        }

        KrqSdkProxy.onEvent("DGT-尝试播放", null);
        // Uses the same expiry margin as isReady. A spent or expiring ad is set to state 2 so that
        // the load() right after it is allowed to start.
        if (rewardVideoAd.hasShown() || SystemClock.elapsedRealtime() >= rewardVideoAd.getExpireTimestamp() - expireThresholdMs) {
            videoLoadStatus = 2;
            listener.onShow(false);
            load();
        } else {
            // State 0 lets a later load(), such as the one onADClose schedules, start a new load.
            videoLoadStatus = 0;
            // showPending lets onError tell a play failure from a load
            // failure.
            showPending = true;
            rewardVideoAd.showAD();
        }
    }

    @Override
    public AdNetwork getNetwork() {
        return AdNetwork.TX;
    }

    @Override
    public void destroy() {
    }

    private class RewardVideoAdListener implements RewardVideoADListener {
        @Override
        public void onADClick() {
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onADLoad() {
            Logger.debug("TX RewardedVideoAd onADLoad");
            // A load went through, so the retry throttle of an earlier error no longer applies.
            errorCode = 0;
        }

        @Override
        public void onVideoCached() {
            Logger.debug("TX RewardedVideoAd onVideoCached");
            // With ready true and state 3, isReady can pass, and load() refuses with -5001 until
            // show() moves the state on.
            ready = true;
            listener.onLoaded();
            videoLoadStatus = 3;
            KrqSdkProxy.onEvent("DGT-加载成功", null);
        }

        @Override
        public void onADShow() {
            Logger.debug("TX RewardedVideoAd onADShow");
            // onShow(true) comes from the SDK confirming display. Clearing showPending makes a
            // later onError count as a load failure.
            listener.onShow(true);
            showPending = false;
            KrqSdkProxy.onEvent("DGT-播放成功", null);
        }

        @Override
        public void onReward() {
            // Held until onADClose passes it to the callback and resets it for the next ad.
            rewardVerified = true;
        }

        @Override
        public void onADClose() {
            Logger.debug("TX RewardedVideoAd onADClose");
            listener.onClose(rewardVerified);
            rewardVerified = false;
            KrqSdkProxy.onEvent("DGT-看完关闭", null);

            // 关闭后延迟 800ms 再加载下一个广告
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // State 0 from show() lets this start a fresh load, unless the error throttle
                    // in load() refuses it.
                    load();
                }
            }, 800);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onError(AdError adError) {
            Logger.debug("TX RewardedVideoAd adUnitId=%s,errCode=%d,errMsg=%s", adUnitId, adError.getErrorCode(), adError.getErrorMsg());
            // Any SDK error ends the current attempt. State 2 lets the next load() retry, and
            // errorCode feeds the throttle in load().
            ready = false;
            errorCode = adError.getErrorCode();
            String msg = adError.getErrorMsg();
            listener.onError(errorCode, msg);
            videoLoadStatus = 2;
            String event = "GDT-加载失败";
            // A pending show means the error happened during playback. The caller then also gets
            // onShow(false), and the play-failure event name is used.
            if (showPending) {
                listener.onShow(false);
                showPending = false;
                event = "GDT-播放失败";
            }

            try {
                JSONObject object = new JSONObject();
                // The code is sent as a string in the JSON event payload.
                object.put("errCode", errorCode + "");
                object.put("errMsg", msg);
                KrqSdkProxy.onEvent(event, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
