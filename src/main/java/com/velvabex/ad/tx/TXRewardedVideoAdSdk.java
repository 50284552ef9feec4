package com.velvabex.ad.tx;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.manager.KrqManager;
import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.RewardedVideoAdSdk;
import com.velvabex.lib.util.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;

/**
 * Wraps one RewardVideoAD for a single ad unit. The ad counts as ready only when valid is set,
 * it has not been shown, and it is more than delta ms from expiry.
 */
public class TXRewardedVideoAdSdk extends RewardedVideoAdSdk {

    private RewardVideoAD rewardVideoAD = null; // 激励视频广告
    private int errCode = 0; // 错误码
    /**
     * Safety margin before expiry. With an expire timestamp of 50 000, the ad counts as usable
     * only while the clock reads below 49 000.
     */
    private int delta = 1000; // 广告过期前预留的时间(毫秒)，进入该时间段后视为不可用

    public TXRewardedVideoAdSdk(Activity activity, String adUnitId, KrqAdAgent.RewardedVideoAdListener listener) {
        super(activity, adUnitId, listener);
    }

    /**
     * Needs the SDK initialised through KrqManager and a non-empty adUnitId. Otherwise it reports
     * -404 and creates no ad, so load() does nothing and show() reports show(false).
     */
    @Override
    public void init() {
        if (!KrqManager.getInstance().isTxInit()) {
            Logger.e("onError code=%d,message=%s", -404, "请先初始化腾讯广告");
            listener.onError(-404, "请先初始化腾讯广告");
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            Logger.e("onError code=%d,message=%s", -404, "腾讯激励视频广告位为空");
            listener.onError(-404, "腾讯激励视频广告位为空");
            return;
        }

        // 1. 创建广告并设置监听器
        rewardVideoAD = new RewardVideoAD(activity, adUnitId, new KrqRewardVideoADListener());

        // 2. 加载广告
        load();
    }

    @Override
    public boolean isValid() {
        if (!valid) {
            return false;
        }
        if (rewardVideoAD == null) {
            return false;
        }
        if (rewardVideoAD.hasShown()) {
            // 此条广告已经展示过，请再次请求广告后进行广告展示！
            return false;
        }
        // This compares getExpireTimestamp() against elapsedRealtime, so both must be on the same
        // clock.
        long currentTimeStamp = SystemClock.elapsedRealtime();
        return currentTimeStamp < (rewardVideoAD.getExpireTimestamp() - delta);
    }

    @Override
    public void load() {
        if (rewardVideoAD == null) {
            return;
        }

        // After error 5004 or 6000, until a load goes through, loads are limited to one per
        // 30 000 ms of wall-clock time. loadTime only advances inside this branch.
        if (errCode == 5004 || errCode == 6000) { // 这些错误码下限制重试频率
            long time = new Date().getTime();
            if (time - loadTime < 30000L) {
                Logger.e("TXRewardedVideoAd重试过快");
                return;
            }
            loadTime = time;
        }

        // Stays false until onVideoCached, so isValid() reports not ready for the whole load.
        valid = false;
        rewardVideoAD.loadAD();
    }

    @Override
    public void show() {
        if (rewardVideoAD == null) {
            valid = false;
            listener.show(false);
            return;
        }

        // Same test as isValid() except valid. A shown or nearly expired ad answers
        // show(false) and starts a fresh load.
        if (!rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
            // Marks a show in progress, so an error raised before onADShow still answers
            // show(false) once.
            showPending = true;
            rewardVideoAD.showAD();
        } else {
            listener.show(false);
            load();
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.REWARDED_VIDEO;
    }

    @Override
    public AdUnion getUnionType() {
        return AdUnion.TX;
    }

    @Override
    public void destroy() {}

    private class KrqRewardVideoADListener implements RewardVideoADListener {

        @Override
        public void onVideoCached() {
            // Readiness waits for the video cache, not onADLoad, so a shown ad does not have to
            // stream.
            valid = true;
        }

        @Override
        public void onADLoad() {
            // A load went through, so the retry limit of an earlier error no longer applies.
            errCode = 0;
        }

        @Override
        public void onADShow() {
            // 展示一次认为是有效展示
            listener.show(true);
            showPending = false;
        }

        @Override
        public void onReward() {
            rewarded = true;
        }

        @Override
        public void onADClick() {

        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onADClose() {
            // Reports whether onReward fired during this showing, then clears the flag so the next
            // ad starts unrewarded. The following load() prepares the next ad.
            listener.onClose(rewarded);
            rewarded = false;
            load();
        }

        @Override
        public void onError(AdError adError) {
            Logger.d("TX RewardedVideoAd adUnitId=%s,errCode=%d,errMsg=%s", adUnitId, adError.getErrorCode(), adError.getErrorMsg());
            valid = false;
            errCode = adError.getErrorCode();
            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            // Errors outside a show step, such as load failures, report only onError and no
            // show(false).
            if (showPending) {
                listener.show(false);
                showPending = false;
            }
        }
    }
}
