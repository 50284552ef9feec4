/*
 * Loads and shows an interstitial ad through the ad SDK's UnifiedInterstitialAD and reports to the
 * KrqAdAgent listener. init checks that the SDK was initialised and that the unit id is set. It
 * then creates the ad with its callback listener, applies the video options and calls load, after
 * which loadAd asks the SDK for an ad. onADReceive and onNoAD set and clear the inherited valid
 * flag that show checks, and onADClosed forwards the close.
 */
package com.velvabex.ad.tx;

import android.app.Activity;
import android.text.TextUtils;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.manager.KrqManager;
import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.InterstitialAdSdk;
import com.velvabex.lib.util.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 腾讯插屏广告
 */
public class TXInterstitialAdSdk extends InterstitialAdSdk {

    /**
     * Stays null if init fails. loadAd, show and destroy return at once while it is null, so in
     * that case show reports nothing to the listener.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD=null;

    public TXInterstitialAdSdk(Activity activity, String adUnitId,
                               int width, int height,
                               KrqAdAgent.InterstitialAdListener listener) {
        super(activity,adUnitId,width,height,listener);
    }

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

    @Override
    public AdUnion getUnionType() {
        return AdUnion.TX;
    }

    @Override
    public void init() {
        // Unlike the banner and native classes, this init does not call super.init.
        if(!KrqManager.getInstance().isTxInit())
        {
            Logger.e("onError code=%d,message=%s",-404,"请先初始化腾讯广告");
            listener.onError(-404,"请先初始化腾讯广告");
            return;
        }

        if(TextUtils.isEmpty(adUnitId))
        {
            Logger.e("onError code=%d,message=%s",-404,"腾讯插屏广告位为空");
            listener.onError(-404,"腾讯插屏广告位为空");
            return;
        }

        unifiedInterstitialAD = new UnifiedInterstitialAD(activity,
                adUnitId, new KrqUnifiedInterstitialADListener());

        // 设置视频素材的参数
        setVideoOption();

        // The video options are applied before load, so they are in place for the first request.
        load();
    }

    @Override
    public void loadAd() {
        if(unifiedInterstitialAD==null) return;
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public void show() {
        if(unifiedInterstitialAD==null) return;

        // Before onADReceive, or after a no-ad error, there is nothing to show.
        if(!valid)
        {
            listener.show(false);
            return;
        }

        unifiedInterstitialAD.show();

        // show(true) is reported as soon as show() returns. It does not wait for exposure.
        listener.show(true);
    }


    @Override
    public void destroy() {
        if(unifiedInterstitialAD==null) return;

        unifiedInterstitialAD.destroy();

    }

    /**
     * Applies a default-built VideoOption and play policy 0 to unifiedInterstitialAD. It must run
     * after init has created the ad.
     */
    private void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .build();
        unifiedInterstitialAD.setVideoOption(videoOption);
        unifiedInterstitialAD.setVideoPlayPolicy(0);
    }

    //callback
    private class KrqUnifiedInterstitialADListener implements UnifiedInterstitialADListener {

        @Override
        public void onADReceive() {
            // valid is set before onLoad, so a show called from inside the listener's onLoad is
            // accepted.
            valid = true;
            listener.onLoad();
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADOpened() {

        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onNoAD(AdError error) {
            // Clearing valid makes show report show(false) until a later onADReceive.
            valid = false;
            listener.onError(error.getErrorCode(),error.getErrorMsg());
        }

        @Override
        public void onADClosed() {
            // The close is forwarded without changing valid and without starting a new load.
            listener.onClose();
        }
    }
}
