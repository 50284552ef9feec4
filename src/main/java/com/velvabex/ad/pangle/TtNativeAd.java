/*
 * Wraps a native express ad from the ad SDK in the NativeAd base class, drawing into container.
 * attach() runs the base setup, gets a TTAdNative from AdSdkManager and, with a non-empty ad unit
 * id, calls load(). doLoad() requests one ad via loadNativeExpressAd. On arrival it destroys the
 * old ad, binds the listeners, renders, and sets loaded before onLoaded. The view joins container
 * in onRenderSuccess, which always tells the listener; unlike the banner there is no visibility
 * check and no slide interval.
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
import com.velvabex.ad.instance.NativeAd;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.b.util.AppUtils;
import com.velvabex.b.util.Logger;

import java.util.List;

public class TtNativeAd extends NativeAd {
    /**
     * The ad in use; the next successful load or destroy() destroys it.
     */
    private TTNativeExpressAd expressAd;

    /**
     * width and height are pixels; leftMargin and topMargin go only to the base class.
     */
    public TtNativeAd(Activity activity, String adUnitId, int leftMargin, int topMargin,
                      int width, int height, AdCallbacks.NativeCallback listener) {
        super(activity, adUnitId, leftMargin, topMargin, width, height, listener);
    }

    /**
     * Null until attach() succeeds; while null, doLoad() sends nothing.
     */
    private TTAdNative adNative;

    @Override
    public void attach() {
        // The base attach runs even when the checks below fail.
        super.attach();

        adNative = AdSdkManager.getInstance().createAdNative(activity);
        // Both failures report -404 and skip load(); the empty-id message is the same text the
        // banner class uses.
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
        // A failed check here returns without calling the listener; attach() is where these cases
        // are reported.
        if (null == adNative) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // width and height are pixels, converted to dp. One ad is requested, so only ads.get(0) is
        // used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(AppUtils.pxToDp(activity, width), AppUtils.pxToDp(activity, height))
                .build();

        // Both failure paths below empty container, so an ad from an earlier load does not stay on
        // screen after a failed reload.
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.error("onError code=%d,message=%s", code, msg);

                container.removeAllViews();

                loaded = false;
                listener.onError(code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a failure with the local code -400.
                if (null == ads || ads.isEmpty()) {
                    Logger.error("onError code=%d,message=%s", -400, "未请求到广告");

                    container.removeAllViews();

                    loaded = false;
                    listener.onError(-400, "未请求到广告");
                    return;
                } else {
                    // The ad this one replaces is destroyed first.
                    if (null != expressAd) {
                        expressAd.destroy();
                    }
                    expressAd = ads.get(0);

                    // Binding before render() lets the render callbacks report to this object.
                    bindInteraction(expressAd);

                    expressAd.render();

                    // loaded means fetched. The view appears only in onRenderSuccess; a render
                    // failure clears loaded and is reported.
                    loaded = true;
                    // onLoaded fires before the render result, so the listener may get onError
                    // later for this same ad.
                    listener.onLoaded();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Destroys the held ad, then removes container from its parent ViewGroup.
        if (null != expressAd) {
            expressAd.destroy();
        }

        ((ViewGroup) container.getParent()).removeView(container);
    }

    /**
     * 绑定广告交互
     *
     * @param ad 广告
     */
    private void bindInteraction(TTNativeExpressAd ad) {
        // Click and show are only logged; the render callbacks drive loaded and the view.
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
                Logger.debug("Native onRenderSuccess");

                // Replacing the children keeps only the newest rendered ad in container.
                container.removeAllViews();
                container.addView(view);

                // Always reported; the float sizes are cut to int, e.g. 250.9 becomes 250.
                listener.onRenderSuccess((int) width, (int) height);
            }
        });

        // Dislike is bound for every ad; the download listener only for download-type ads.
        bindDislike(ad);

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        // Only onIdle does anything here, and it only logs.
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
        // A chosen dislike reason empties container but keeps expressAd and loaded; cancel and
        // refuse do nothing.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                container.removeAllViews();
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
