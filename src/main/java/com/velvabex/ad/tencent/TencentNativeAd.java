/*
 * Loads one Tencent native express ad and puts its view in the container from the base class.
 * attach() runs the base attach, checks SDK initialization and the ad unit id, and creates a
 * NativeExpressAD sized in dp from the pixel width and height. It then calls load(), and doLoad
 * asks the SDK for a single ad. onADLoaded destroys any previous view, renders the new one, swaps
 * it into the container and sets loaded. onNoAD and onRenderFail clear loaded. destroy frees the
 * current view and detaches the container from its parent.
 */
package com.velvabex.ad.tencent;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.core.AdSdkManager;
import com.velvabex.ad.instance.NativeAd;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.b.util.AppUtils;
import com.velvabex.b.util.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Native express ad.
 */
public class TencentNativeAd extends NativeAd {

    /**
     * The view currently in the container. It is replaced, and the old one destroyed, on each
     * successful load.
     */
    private NativeExpressADView expressView;
    /**
     * Null until attach() passes both checks. doLoad does nothing while it is null.
     */
    private NativeExpressAD nativeExpressAd;

    public TencentNativeAd(Activity activity, String adUnitId, int leftMargin, int topMargin, int width, int height, AdCallbacks.NativeCallback listener) {
        super(activity, adUnitId, leftMargin, topMargin, width, height, listener);
    }

    @Override
    public AdNetwork getNetwork() {
        return AdNetwork.TX;
    }

    @Override
    public void attach() {
        super.attach();
        if (!AdSdkManager.getInstance().isInitialized()) {
            Logger.error("onError code=%d,message=%s", -404, "请先初始化腾讯广告");
            listener.onError(-404, "请先初始化腾讯广告");
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            Logger.error("onError code=%d,message=%s", -404, "腾讯原生广告位为空");
            listener.onError(-404, "腾讯原生广告位为空");
            return;
        }
        // Sizes are converted from px to dp, e.g. 300 on a density-2 screen gives a 150 dp
        // width.
        ADSize adSize = new ADSize(AppUtils.pxToDp(activity, width), AppUtils.pxToDp(activity, height));
        nativeExpressAd = new NativeExpressAD(activity, adSize, adUnitId, new NativeAdListener());

        load();
    }

    @Override
    protected void doLoad() {
        if (nativeExpressAd == null) {
            return;
        }
        // Requests exactly one ad, which is why onADLoaded reads only the first list entry.
        nativeExpressAd.loadAD(1);
    }

    @Override
    public void destroy() {
        // Only the displayed view is released here. nativeExpressAd keeps its value.
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
        ((ViewGroup) container.getParent()).removeView(container);
    }

    private class NativeAdListener implements NativeExpressAD.NativeExpressADListener {

        @Override
        public void onNoAD(AdError adError) {
            // A failed load clears loaded and forwards the SDK code and message.
            loaded = false;
            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // The previous view is destroyed before it is replaced, so each load leaves only one
            // SDK view in use.
            if (expressView != null) {
                expressView.destroy();
            }
            expressView = list.get(0);
            // render() is started before the view is attached. Its outcome arrives later in
            // onRenderSuccess or onRenderFail.
            expressView.render();
            // Clearing first keeps exactly one ad view in the container.
            container.removeAllViews();
            container.addView(expressView);

            // loaded is set before rendering reports back, so onRenderFail may reset it
            // afterwards.
            loaded = true;
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // Nothing was rendered, so there is no ad to show.
            loaded = false;
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }
    }
}
