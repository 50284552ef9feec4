/*
 * Wraps a banner express ad from the ad SDK in the BannerAd base class. attach() runs the base
 * setup and gets a TTAdNative from AdSdkManager. With that object and a non-empty ad unit id it
 * calls load(), and doLoad() sends a request for one ad sized from the pixel width and height.
 * When the ad arrives, the previous one is destroyed, the interaction, dislike and download
 * listeners are bound, and render() starts. The rendered view goes into bannerView only in
 * onRenderSuccess, and each failure path clears loaded and tells the listener.
 */
package com.velvabex.ad.pangle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.manager.AdSdkManager;
import com.velvabex.ad.instance.BannerAd;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.b.util.AppUtils;
import com.velvabex.b.util.Logger;

import java.util.List;

public class TtBannerAd extends BannerAd {
    /**
     * The ad currently held, kept so that the next successful load or destroy() can destroy it.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Only forwards the arguments; doLoad later reads width, height and adIntervals from the base
     * class.
     */
    public TtBannerAd(Activity activity, String adUnitId, int adIntervals, int leftMargin,
                      int topMargin, int width, int height, AdCallbacks.BannerCallback listener) {
        super(activity, adUnitId, adIntervals, leftMargin, topMargin, width, height, listener);
    }

    /**
     * Set in attach(); if it stays null, doLoad() returns without sending a request.
     */
    private TTAdNative adNative;

    @Override
    public void attach() {
        // The base attach runs before the checks below, so it happens even when a check fails and
        // no ad is requested.
        super.attach();

        adNative = AdSdkManager.getInstance().createAdNative(activity);
        // A null TTAdNative and an empty ad unit id both end attach with code -404 and no request;
        // only the message differs.
        if (null == adNative) {
            Logger.error("onError code=%d,message=%s", -404, "穿山甲初始化错误");
            listener.onError(-404, "穿山甲初始化错误");
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.error("onError code=%d,message=%s", -404, "穿山甲Banner广告位id为空");
            listener.onError(-404, "穿山甲Banner广告位id为空");
            return;
        }

        load();
    }

    @Override
    protected void doLoad() {
        // Same checks as attach(), but a failure here returns without calling the listener.
        if (null == adNative) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // width and height are in pixels and are converted to dp for the accepted express size.
        // Only one ad is requested, so only ads.get(0) is used below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(AppUtils.pxToDp(activity, width), AppUtils.pxToDp(activity, height))
                .build();

        // Results arrive in the listener below; both failure paths clear bannerView and set loaded
        // to false before reporting.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.error("onError code=%d,message=%s", code, msg);

                // Clearing drops a view rendered by an earlier load, so a failed reload leaves the
                // banner empty instead of showing the old ad.
                bannerView.removeAllViews();

                loaded = false;
                TtBannerAd.this.listener.onError(code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is handled like a load error, with the local code -400.
                if (null == ads || ads.isEmpty()) {
                    Logger.error("onError code=%d,message=%s", -400, "未请求到广告");

                    bannerView.removeAllViews();

                    loaded = false;
                    listener.onError(-400, "未请求到广告");
                    return;
                } else {
                    // The ad this one replaces is destroyed first.
                    if (null != expressAd) {
                        expressAd.destroy();
                    }
                    expressAd = ads.get(0);

                    // 轮播间隔（秒转毫秒）
                    if (adIntervals > 0) {
                        // adIntervals is in seconds: 30 gives 30000 ms. A value of 0 or less
                        // skips the call, leaving the interval unset here.
                        expressAd.setSlideIntervalTime(adIntervals * 1000);
                    }

                    // Listeners are bound before render() so the render result reaches this
                    // object.
                    bindInteraction(expressAd);

                    expressAd.render();

                    // loaded means the ad was fetched. The view is attached later, in
                    // onRenderSuccess; a render failure clears loaded and is reported.
                    loaded = true;
                    // A listener can therefore get onLoaded and later onError for the same ad, if
                    // rendering fails.
                    listener.onLoaded();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Destroys the held ad, then takes bannerView out of the ViewGroup that contains it.
        if (null != expressAd) {
            expressAd.destroy();
        }

        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
    }

    /**
     * 绑定广告交互
     *
     * @param ad 广告
     */
    private void bindInteraction(TTNativeExpressAd ad) {
        // Only the render callbacks change state; click and show are only logged.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                Logger.debug("onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.debug("onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.error("onRenderFail code=" + code + ",msg=" + msg);
                loaded = false;
                listener.onError(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.debug("Banner onRenderSuccess");

                // Replaces any earlier view, so bannerView holds only the newest rendered ad.
                bannerView.removeAllViews();
                bannerView.addView(view);

                // When not visible, the view is still added but the listener is not told; sizes
                // are cut to int, e.g. 320.7 becomes 320.
                if (visible) {
                    listener.onRenderSuccess((int) width, (int) height);
                }
            }
        });

        // Dislike handling is bound for every ad; the download listener is bound only for
        // download-type ads, and the others return here.
        bindDislike(ad);

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        // Of these callbacks only onIdle does anything, and it only logs.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.debug("点击开始下载");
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

    /**
     * 绑定丢弃
     *
     * @param ad 广告
     */
    private void bindDislike(TTNativeExpressAd ad) {
        // Choosing a dislike reason empties bannerView but leaves expressAd and loaded as they
        // were; cancel and refuse do nothing.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                bannerView.removeAllViews();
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
    public AdNetwork getNetwork() {
        return AdNetwork.TT;
    }
}
