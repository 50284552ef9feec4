/*
 * Shows a Tencent SDK banner inside the bannerView container. attach() runs the base attach,
 * checks that the SDK is initialized and the ad unit id is set, creates a UnifiedBannerView sized
 * width by height with the refresh interval, and calls the inherited load(). The listener sets the
 * inherited loaded flag on onADReceive and clears it on onNoAD. On onNoAD it also empties the
 * container, so doLoad must re-add the view before the next loadAD. destroy releases the SDK view
 * and detaches the container from its parent.
 */
package com.velvabex.ad.tencent;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.core.AdSdkManager;
import com.velvabex.ad.instance.BannerAd;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.b.util.Logger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class TencentBannerAd extends BannerAd {

    /**
     * Null until attach() passes both checks, and again after destroy(). doLoad returns early
     * while it is null.
     */
    private UnifiedBannerView unifiedBannerView;

    public TencentBannerAd(Activity activity, String adUnitId, int adIntervals, int leftMargin, int topMargin, int width, int height, AdCallbacks.BannerCallback listener) {
        super(activity, adUnitId, adIntervals, leftMargin, topMargin, width, height, listener);
    }

    @Override
    public AdNetwork getNetwork() {
        return AdNetwork.TX;
    }

    @Override
    public void attach() {
        // The base attach runs before the checks, so it happens even when they fail.
        super.attach();
        // Both checks report -404 and return before unifiedBannerView exists, so later doLoad calls
        // do nothing.
        if (!AdSdkManager.getInstance().isInitialized()) {
            Logger.error("onError code=%d,message=%s", -404, "请先初始化腾讯广告");
            listener.onError(-404, "请先初始化腾讯广告");
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            Logger.error("onError code=%d,message=%s", -404, "腾讯Banner广告位为空");
            listener.onError(-404, "腾讯Banner广告位为空");
            return;
        }
        unifiedBannerView = new UnifiedBannerView(activity, adUnitId, new BannerAdListener());

        // The SDK view gets this ad's width and height in the container. doLoad uses the same size
        // when it re-adds the view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.width, this.height);

        bannerView.addView(unifiedBannerView, params);

        // adIntervals is passed unchanged to the SDK as the banner's refresh setting.
        unifiedBannerView.setRefresh(adIntervals);

        load();
    }

    @Override
    protected void doLoad() {
        if (unifiedBannerView == null) {
            return;
        }
        // After an onNoAD the view is put back in the container, as attach() placed it.
        if (unifiedBannerView.getParent() == null) {
            bannerView.addView(unifiedBannerView, new FrameLayout.LayoutParams(this.width, this.height));
        }
        this.unifiedBannerView.loadAD();
    }

    @Override
    public void destroy() {
        // Releasing the SDK view and nulling the field makes any later doLoad a no-op.
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
            unifiedBannerView = null;
        }
        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
    }

    /**
     * Only failures reach the callback. A received ad just sets loaded, and click, exposure, close
     * and overlay events are ignored.
     */
    private class BannerAdListener implements UnifiedBannerADListener {

        @Override
        public void onNoAD(AdError adError) {
            // A failed load marks the banner as not loaded before the SDK code and message are
            // forwarded.
            loaded = false;
            // Clearing the container also removes unifiedBannerView; the field still holds the
            // view, and doLoad puts it back.
            bannerView.removeAllViews();
            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClosed() {

        }

        @Override
        public void onADReceive() {
            Logger.debug("TX BannerAd onADReceive");
            // This is the only place loaded becomes true. onNoAD clears it again.
            loaded = true;
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADOpenOverlay() {
        }

        @Override
        public void onADCloseOverlay() {

        }
    }

}
