/*
 * Loads one native express ad through the openadsdk and places its rendered view in the inherited
 * adContainer. init gets the TTAdNative from KrqManager, checks it and the ad unit id, and calls
 * load(). loadAd sends a single-ad request, and its callback swaps in the new ad, binds the
 * interaction, dislike and download listeners, and renders it. Render success fills adContainer
 * and reports the rendered size through onResize, while request and render failures clear valid
 * and reach listener.onError. destroy frees the held ad and detaches adContainer from its parent.
 */
package com.velvabex.ad.tt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.manager.KrqManager;
import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.NativeAdSdk;
import com.velvabex.lib.util.KrqUtils;
import com.velvabex.lib.util.Logger;

import java.util.List;

/**
 * 穿山甲Native广告联盟
 */
public class TTNativeAdSdk extends NativeAdSdk {
    /**
     * Obtained from KrqManager in init; when it is null, init reports an error and loadAd does
     * nothing.
     */
    private TTAdNative ttAdNative;
    /**
     * Ad currently shown; each successful load destroys the old one before storing the new one,
     * and destroy releases it.
     */
    private TTNativeExpressAd ttNativeExpressAd;

    public TTNativeAdSdk(Activity activity, String adUnitId, int left, int top, int width, int height, KrqAdAgent.NativeAdListener listener) {
        super(activity, adUnitId, left, top, width, height, listener);
    }

    @Override
    public void init() {
        super.init();
        ttAdNative = KrqManager.getInstance().getTTAdNative(activity);
        // Both failures report -404 through listener.onError and return before load(), so no
        // request is sent.
        if(ttAdNative == null){
            int code = -404;
            String message = "穿山甲初始化错误";
            Logger.e("onError code=%d,message=%s",code,message);
            listener.onError(code,message);
            return;
        }
        if(TextUtils.isEmpty(adUnitId)){
            int code = -404;
            String message = "穿山甲Banner广告位id为空";
            Logger.e("onError code=%d,message=%s",code,message);
            listener.onError(code,message);
            return;
        }
        load();
    }

    @Override
    protected void loadAd() {
        // These guards repeat init's checks, so a load after a failed init returns without
        // reporting again.
        if(ttAdNative == null){
            return;
        }
        if(TextUtils.isEmpty(adUnitId)){
            return;
        }
        // Width and height go through px2dp before being used as the accepted express size. Only
        // one ad is requested and ads.get(0) is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(KrqUtils.px2dp(activity, width) ,KrqUtils.px2dp(activity, height))
                .build();

        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("onError code=%d,message=%s",code,message);
                // The container is emptied on a failed request, so an older ad does not remain
                // visible while valid is false.
                adContainer.removeAllViews();
                valid = false;
                listener.onError(code,message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    int code = -400;
                    String message = "未请求到广告";
                    Logger.e("onError code=%d,message=%s", code, message);
                    adContainer.removeAllViews();
                    valid = false;
                    listener.onError(code, message);
                    return;
                }
                // The ad of the previous load is released before it is replaced.
                if(ttNativeExpressAd != null){
                    ttNativeExpressAd.destroy();
                }
                ttNativeExpressAd = ads.get(0);
                // Listeners go on before render() so that the render success or failure is handled
                // by this wrapper.
                bindAdListener(ttNativeExpressAd);
                ttNativeExpressAd.render();
                // valid and onLoad mean the ad arrived; the view reaches adContainer only in
                // onRenderSuccess.
                valid = true;
                listener.onLoad();
            }
        });
    }

    @Override
    public void destroy() {
        // The ad is released first, and then adContainer is removed from its parent ViewGroup,
        // which must exist at that point.
        if(ttNativeExpressAd != null){
            ttNativeExpressAd.destroy();
        }
        ((ViewGroup)adContainer.getParent()).removeView(adContainer);
    }

    /**
     * 设置广告的交互监听回调
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.d("onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.d("onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure marks the ad invalid and is reported. The container stays as
                // it is.
                Logger.e("onRenderFail code="+code+",msg="+msg);
                valid = false;
                listener.onError(code,msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.d("Native onRenderSuccess");
                // adContainer is left holding only the new view, and the size is reported on each
                // render success, truncated to int, so 300.5 by 250.9 becomes 300 by 250.
                adContainer.removeAllViews();
                adContainer.addView(view);
                listener.onResize((int)width,(int)height);
            }
        });

        // Dislike handling is bound for each loaded ad, while the download listener below is bound
        // only for interaction type 4.
        bindDislike(ad);

        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.d("点击开始下载");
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

    private void bindDislike(TTNativeExpressAd ad) {
        // A chosen dislike reason only clears adContainer; valid and the held ad are unchanged,
        // and cancel or refuse do nothing.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                adContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    public AdType getAdType() {
        return AdType.NATIVE;
    }

    @Override
    public AdUnion getUnionType() {
        return AdUnion.TT;
    }
}
