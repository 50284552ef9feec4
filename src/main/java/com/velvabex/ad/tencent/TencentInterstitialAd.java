/*
 * Wraps a Tencent UnifiedInterstitialAD behind the shared InterstitialAd type. attach() checks SDK
 * initialization and the ad unit id, builds the ad with default video options and a play policy,
 * and starts a load. The listener sets the inherited loaded flag from onADReceive and onNoAD and
 * passes load, error and close events to the callback. show() reaches the SDK only when loaded is
 * true. hide() destroys the ad, so attach() must run again before anything can be shown.
 */
package com.velvabex.ad.tencent;

import android.app.Activity;
import android.text.TextUtils;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.core.AdSdkManager;
import com.velvabex.ad.instance.InterstitialAd;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.b.util.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Interstitial backed by UnifiedInterstitialAD. interstitialAd stays null until attach() runs
 * past both checks, and again after hide(), so show, hide and doLoad return early then.
 */
public class TencentInterstitialAd extends InterstitialAd {

    private UnifiedInterstitialAD interstitialAd = null;

    public TencentInterstitialAd(Activity activity, String adUnitId, int width, int height, AdCallbacks.InterstitialCallback listener) {
        super(activity, adUnitId, width, height, listener);
    }

    @Override
    public AdNetwork getNetwork() {
        return AdNetwork.TX;
    }

    @Override
    public void attach() {
        if (!AdSdkManager.getInstance().isInitialized()) {
            Logger.error("onError code=%d,message=%s", -404, "请先初始化腾讯广告");
            listener.onError(-404, "请先初始化腾讯广告");
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            Logger.error("onError code=%d,message=%s", -404, "腾讯插屏广告位为空");
            listener.onError(-404, "腾讯插屏广告位为空");
            return;
        }
        // The ad must exist before configureVideo, which dereferences it, and before load.
        interstitialAd = new UnifiedInterstitialAD(activity, adUnitId, new InterstitialAdListener());

        configureVideo();

        load();
    }

    @Override
    public void doLoad() {
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.loadAD();
    }

    @Override
    public void show() {
        if (interstitialAd == null) {
            return;
        }
        // Before onADReceive, or after onNoAD, there is nothing to show.
        if (!loaded) {
            listener.onShow(false);
            return;
        }
        // onShow(true) is reported straight after the SDK show call, without waiting for any SDK
        // callback.
        interstitialAd.show();
        listener.onShow(true);
    }

    @Override
    public void hide() {
        if (interstitialAd == null) {
            return;
        }
        // hide releases the SDK object and resets loaded. With the field null, later show, doLoad
        // and hide return at once until attach() builds a new ad.
        interstitialAd.destroy();
        interstitialAd = null;
        loaded = false;
    }

    @Override
    public void destroy() {
        if (interstitialAd == null) {
            return;
        }
        // Unlike hide, destroy leaves the field and loaded unchanged.
        interstitialAd.destroy();
    }

    private void configureVideo() {
        // An empty builder gives the SDK's default video options.
        VideoOption option = new VideoOption.Builder()
                .build();
        interstitialAd.setVideoOption(option);
        interstitialAd.setVideoPlayPolicy(0);
    }

    private class InterstitialAdListener implements UnifiedInterstitialADListener {

        @Override
        public void onNoAD(AdError adError) {
            loaded = false;
            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            // Closing only notifies the callback. loaded stays true and no reload is started here.
            listener.onClosed();
        }

        @Override
        public void onADReceive() {
            // loaded is set before onLoaded, so a show() called from inside that callback reaches
            // the SDK.
            loaded = true;
            listener.onLoaded();
        }

        @Override
        public void onVideoCached() {

        }
    }

}
