/*
 * Loads one express interstitial ad through the openadsdk and shows it as a popup over the
 * activity. init creates its own TTAdNative from TTAdSdk's ad manager, checks it and the ad unit
 * id, and then calls load(). loadAd requests the ad, and its callback replaces the held ad, binds
 * the listeners and starts rendering. show() displays the held ad, and when it is dismissed,
 * listener.onClose fires. Request and render failures clear valid and go to listener.onError, and
 * destroy releases the held ad.
 */
package com.velvabex.ad.tt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.InterstitialAdSdk;
import com.velvabex.lib.util.KrqUtils;
import com.velvabex.lib.util.Logger;

import java.util.List;

public class TTInterstitialAdSdk extends InterstitialAdSdk {

    /**
     * Created in init from TTAdSdk.getAdManager(). When it is null, init reports an error and
     * loadAd returns without making a request.
     */
    private TTAdNative ttAdNative = null;
    /**
     * Latest loaded interstitial. show() and destroy() act on it, and a new load destroys the
     * previous one first.
     */
    private TTNativeExpressAd ttNativeExpressAd;


    public TTInterstitialAdSdk(Activity activity, String adUnitId, int width, int height, KrqAdAgent.InterstitialAdListener listener) {
        super(activity, adUnitId, width, height, listener);
    }

    @Override
    public void init() {
        ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Either a null loader or a null or empty ad unit id is reported as -404 through
        // listener.onError, and load() is then skipped.
        if(ttAdNative == null){
            int code = -404;
            String message = "穿山甲初始化错误";
            Logger.e("onError code=%d,message=%s",code,message);
            listener.onError(code,message);
            return;
        }
        if(TextUtils.isEmpty(adUnitId)){
            int code = -404;
            String message = "穿山甲插屏广告位id为空";
            Logger.e("onError code=%d,message=%s",code,message);
            listener.onError(code,message);
            return;
        }
        load();
    }

    @Override
    public void loadAd() {
        if(ttAdNative == null){
            return;
        }
        if(TextUtils.isEmpty(adUnitId)){
            return;
        }
        // Asks for one ad, with the express size converted from pixels by KrqUtils.px2dp and an
        // image size of 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(KrqUtils.px2dp(activity, width) ,KrqUtils.px2dp(activity, height))
                .setImageAcceptedSize(640,320)
                .build();
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("onError code=%d,message=%s",code,message);
                // There is no container in this wrapper, so a failed request only clears valid and
                // reports the code and message.
                valid = false;
                listener.onError(code,message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if(ads == null || ads.isEmpty()){
                    int code = -400;
                    String message = "未请求到广告";
                    Logger.e("onError code=%d,message=%s",code,message);
                    valid = false;
                    listener.onError(code,message);
                    return;
                }
                // The ad of the previous load is released before it is replaced.
                if(ttNativeExpressAd != null){
                    ttNativeExpressAd.destroy();
                }
                ttNativeExpressAd = ads.get(0);
                // Listeners are attached before render() so that onAdDismiss and the render
                // results are delivered to this wrapper.
                bindAdListener(ttNativeExpressAd);
                ttNativeExpressAd.render();
                // valid and onLoad are set as soon as render() starts. A render failure below
                // clears valid and is reported.
                valid = true;
                listener.onLoad();
            }
        });
    }

    @Override
    public void show() {
        // Requires a load to have delivered an ad first; closing the popup later reaches
        // listener.onClose through onAdDismiss.
        ttNativeExpressAd.showInteractionExpressAd(activity);
    }

    @Override
    public void destroy() {
        // Only the ad is released here, since this wrapper has no view container to detach.
        if(ttNativeExpressAd != null){
            ttNativeExpressAd.destroy();
        }
    }

    /**
     * 设置广告的交互监听回调
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onAdDismiss() {
                // Besides render failure, dismissal is the only event forwarded; clicks,
                // impressions and render success are ignored.
                listener.onClose();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                valid = false;
                listener.onError(code,msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Bound only for interaction type 4, and each of its callbacks is empty.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

    @Override
    public AdUnion getUnionType() {
        return AdUnion.TT;
    }
}
