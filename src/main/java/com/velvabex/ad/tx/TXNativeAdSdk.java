/*
 * Shows a single express native ad from the ad SDK's NativeExpressAD inside the adContainer
 * provided by NativeAdSdk. init runs super.init, checks that the SDK was initialised and that the
 * unit id is set, and creates the loader with width and height passed through KrqUtils.px2dp. It
 * then calls the inherited load, and loadAd requests one ad per call. Each onADLoaded destroys the
 * previous view and swaps the new one into the container. The shared valid flag follows the load,
 * render-failure and no-ad callbacks.
 */
package com.velvabex.ad.tx;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.manager.KrqManager;
import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.NativeAdSdk;
import com.velvabex.lib.util.KrqUtils;
import com.velvabex.lib.util.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 腾讯原生广告
 */
public class TXNativeAdSdk extends NativeAdSdk {

    /**
     * Built once in init. While it is null, init has failed and loadAd does nothing.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * The view currently shown in adContainer. It is destroyed when a newer view arrives and in
     * destroy.
     */
    private NativeExpressADView nativeExpressADView;

    public TXNativeAdSdk(Activity activity, String adUnitId, int left, int top,
                         int width, int height, KrqAdAgent.NativeAdListener listener)
    {
        super(activity,adUnitId,left,top,width,height,listener);
    }

    @Override
    public AdType getAdType() {
        return AdType.NATIVE;
    }

    @Override
    public AdUnion getUnionType() {
        return AdUnion.TX;
    }

    @Override
    public void init() {
        super.init();

        if(!KrqManager.getInstance().isTxInit())
        {
            Logger.e("onError code=%d,message=%s",-404,"请先初始化腾讯广告");
            listener.onError(-404,"请先初始化腾讯广告");
            return;
        }

        if(TextUtils.isEmpty(adUnitId))
        {
            Logger.e("onError code=%d,message=%s",-404,"腾讯原生广告位为空");
            listener.onError(-404,"腾讯原生广告位为空");
            return;
        }

        nativeExpressAD = new NativeExpressAD(activity, new ADSize(KrqUtils.px2dp(activity, width), KrqUtils.px2dp(activity, height)),
                adUnitId, new KrqNativeADListener());
        load();
    }

    @Override
    protected void loadAd() {
        if(nativeExpressAD==null) return;

        // A count of 1 is requested, and onADLoaded takes the first view of the returned list.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Destroys the current ad view, if any, then detaches adContainer from its parent, which must
     * be non-null.
     */
    @Override
    public void destroy() {
        if(nativeExpressADView!=null){
            nativeExpressADView.destroy();
        }
        ((ViewGroup) adContainer.getParent()).removeView(adContainer);
    }

    //callback
    private class KrqNativeADListener implements NativeExpressAD.NativeExpressADListener{

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // The old view is destroyed before the field is overwritten, so only the newest view
            // stays alive.
            if(nativeExpressADView!=null){
                nativeExpressADView.destroy();
            }
            nativeExpressADView = list.get(0);
            // The view is rendered before it is added. valid is set here rather than in
            // onRenderSuccess, and onRenderFail clears it again.
            nativeExpressADView.render();
            // removeAllViews clears everything the container held, including the previous ad view.
            // The new view is then added with default layout params.
            adContainer.removeAllViews();
            adContainer.addView(nativeExpressADView);
            valid = true;
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // A render failure clears valid but sends no error to the listener. The failed view
            // stays in the container and in nativeExpressADView.
            valid = false;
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

        @Override
        public void onNoAD(AdError error) {
            // Any previously loaded view stays in the container.
            valid = false;
            listener.onError(error.getErrorCode(),error.getErrorMsg());
        }
    }

}
