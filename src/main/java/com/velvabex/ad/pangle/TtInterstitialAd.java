/*
 * Loads and shows an interstitial express ad through the ad SDK for the InterstitialAd base class.
 * attach() gets a TTAdNative straight from TTAdSdk's manager and, if the ad unit id is not empty,
 * calls load(). doLoad() then requests one ad, with an express size converted from pixels to dp
 * and a fixed 640x320 image size. When the ad arrives, the old one is destroyed, listeners are
 * bound, render() starts, and loaded is set before onLoaded. show() displays the held ad, hide()
 * destroys and drops it, and a dismiss from the SDK reaches the listener as onClosed.
 */
package com.velvabex.ad.pangle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.instance.InterstitialAd;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.b.util.AppUtils;
import com.velvabex.b.util.Logger;

import java.util.List;

public class TtInterstitialAd extends InterstitialAd {
    /**
     * The ad that show() displays; null before the first load and after hide().
     */
    private TTNativeExpressAd interactionAd;

    /**
     * width and height are pixels; doLoad converts them to dp.
     */
    public TtInterstitialAd(Activity activity, String adUnitId, int width, int height, AdCallbacks.InterstitialCallback listener) {
        super(activity, adUnitId, width, height, listener);
    }

    /**
     * Null until attach() succeeds; doLoad() returns early while it is null.
     */
    private TTAdNative adNative = null;

    @Override
    public void attach() {
        // Unlike the banner and native classes, this gets TTAdNative from TTAdSdk directly and
        // does not call super.attach().
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        if (null == adNative) {
            Logger.error("onError code=%d,message=%s", -404, "穿山甲初始化错误");
            listener.onError(-404, "穿山甲初始化错误");
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.error("onError code=%d,message=%s", -404, "穿山甲插屏广告位id为空");
            listener.onError(-404, "穿山甲插屏广告位id为空");
            return;
        }

        load();
    }

    private TTNativeExpressAd loadedAd = null;

    @Override
    public void doLoad() {
        if (null == adNative) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // These are passed as given, while the express size is converted from pixels to dp.
        int imageWidth = 640;
        int imageHeight = 320;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(AppUtils.pxToDp(activity, width), AppUtils.pxToDp(activity, height))
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();

        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.error("onError code=%d,message=%s", code, msg);

                // There is no view to clear here, so only loaded and the listener are touched.
                loaded = false;
                listener.onError(code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result is reported with the local code -400, like a load error.
                if (null == ads || ads.isEmpty()) {
                    Logger.error("onError code=%d,message=%s", -400, "未请求到广告");

                    loaded = false;
                    listener.onError(-400, "未请求到广告");
                    return;
                } else {
                    // setAdCount(1) is used, so only the first ad is taken. The ad it replaces
                    // is destroyed first.
                    if (null != interactionAd) {
                        interactionAd.destroy();
                    }
                    interactionAd = ads.get(0);

                    // Bound before render() so a render failure from this ad reaches the listener.
                    bindInteraction(interactionAd);

                    interactionAd.render();

                    // loaded is set once the ad is fetched, before the render result; onRenderFail
                    // may clear it later.
                    loaded = true;
                    listener.onLoaded();
                }
            }
        });
    }

    /**
     * 展示插屏广告
     */
    @Override
    public void show() {
        // Displays the held ad on the stored activity; loaded is not read here.
        interactionAd.showInteractionExpressAd(activity);
    }

    @Override
    public void hide() {
        // hide() destroys the ad object itself and drops it, so the next show needs a new load.
        if (null != interactionAd) {
            interactionAd.destroy();
            interactionAd = null;
        }
        loaded = false;
    }

    @Override
    public void destroy() {
        // Unlike hide(), this keeps the interactionAd reference and leaves loaded unchanged.
        if (null != interactionAd) {
            interactionAd.destroy();
        }
    }

    /**
     * 绑定广告交互
     *
     * @param ad 广告
     */
    private void bindInteraction(TTNativeExpressAd ad) {
        // Only dismiss and render failure act: a dismiss reaches the caller as onClosed without
        // changing loaded.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                listener.onClosed();
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Nothing can be shown, so the ad is no longer ready.
                loaded = false;
                listener.onError(code, msg);
            }
        });

        // The download listener is bound only for download-type ads, and all of its callbacks are
        // empty.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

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
    public AdNetwork getNetwork() {
        return AdNetwork.TT;
    }
}
