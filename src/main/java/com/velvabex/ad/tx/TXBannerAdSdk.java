/*
 * Shows a banner ad from the ad SDK's UnifiedBannerView inside the adContainer provided by
 * BannerAdSdk. init runs super.init first, then checks in KrqManager that the SDK was initialised
 * and that the unit id is set. It then creates the view, adds it to the container at width by
 * height, sets the rotation interval and calls the inherited load; loadAd sends the actual
 * request. onADReceive and onNoAD set and clear the shared valid flag, and a no-ad error empties
 * the container until loadAd attaches the view again.
 */
package com.velvabex.ad.tx;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.manager.KrqManager;
import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.BannerAdSdk;
import com.velvabex.lib.util.Logger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 腾讯横幅广告
 */
public class TXBannerAdSdk extends BannerAdSdk {

    /**
     * Null until init succeeds, and null again after destroy. loadAd returns early while it is
     * null.
     */
    private UnifiedBannerView unifiedBannerView;

    public TXBannerAdSdk(Activity activity, String adUnitId, int adIntervals, int left,
                         int top, int width, int height, KrqAdAgent.BannerAdListener listener) {
        super(activity,adUnitId,adIntervals,left,top,width,height,listener);
    }

    @Override
    public AdType getAdType() {
        return AdType.BANNER;
    }

    @Override
    public AdUnion getUnionType() {
        return AdUnion.TX;
    }

    @Override
    public void init() {
        // super.init runs before the checks, so it takes effect even when init then reports -404.
        super.init();

        if(!KrqManager.getInstance().isTxInit())
        {
            Logger.e("onError code=%d,message=%s",-404,"请先初始化腾讯广告");
            listener.onError(-404,"请先初始化腾讯广告");
            return;
        }

        if(TextUtils.isEmpty(adUnitId))
        {
            Logger.e("onError code=%d,message=%s",-404,"腾讯Banner广告位为空");
            listener.onError(-404,"腾讯Banner广告位为空");
            return;
        }

        unifiedBannerView = new UnifiedBannerView(activity, adUnitId, new KrqUnifiedBannerADListener());

        // width and height are used directly as layout sizes, unlike the native ad, which converts
        // them with px2dp.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        adContainer.addView(unifiedBannerView, lp);

        // 设置广告轮播时的切换时间间隔
        unifiedBannerView.setRefresh(adIntervals);

        // 请求广告
        load();
    }

    @Override
    protected void loadAd() {
        if(unifiedBannerView==null) return;

        // A no-ad error took the view out of the container; it goes back before the next request.
        if(unifiedBannerView.getParent()==null)
        {
            adContainer.addView(unifiedBannerView, new FrameLayout.LayoutParams(width, height));
        }
        unifiedBannerView.loadAD();
    }

    @Override
    public void destroy() {
        // The banner view is destroyed and nulled first, so a later loadAd does nothing. Then the
        // container is removed from its parent, which must be non-null.
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
            unifiedBannerView = null;
        }

        ((ViewGroup) adContainer.getParent()).removeView(adContainer);
    }

    //callback
    private class KrqUnifiedBannerADListener implements UnifiedBannerADListener {

        @Override
        public void onNoAD(AdError error) {
            valid = false;
            // Clearing the container also removes unifiedBannerView from it. loadAd adds it back.
            adContainer.removeAllViews();
            listener.onError(error.getErrorCode(),error.getErrorMsg());
        }

        @Override
        public void onADReceive() {
            Logger.d("TX BannerAd onADReceive");
            // A received banner only sets valid. No onLoad is sent to the listener.
            valid=true;
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClosed() {

        }

        @Override
        public void onADClicked() {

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
