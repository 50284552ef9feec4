/*
 * Bridges the game page to the SDK: each @JavascriptInterface method can be called from page
 * script and hands its arguments straight to KrqAdManager, KrqStatisticsAgent or KrqManager,
 * returning whatever they return. The ad methods return an id or a flag that the page passes back
 * to later show, hide, move or destroy calls. Results arrive later as events through the manager's
 * eval rather than as return values. Android runs bridge calls on a WebView thread, not the UI
 * thread.
 */
package com.velvabex.sdk;

import android.webkit.JavascriptInterface;

import com.velvabex.lib.KrqConfig;
import com.velvabex.lib.util.KrqUtils;
import com.velvabex.sdk.manager.KrqAdManager;
import com.velvabex.sdk.manager.KrqManager;
import com.velvabex.sdk.model.KrqParam;
import com.velvabex.statistics.KrqStatisticsAgent;

/**
 * The object that KrqWebActivity adds to the page as "KrqSdkProxy": the page's calls reach the
 * SDK here. The static calls serve the SDK itself too.
 */
public class KrqSdkProxy {

    /**
     * The activation event, with the ids from the params: report_channel picks the receiver.
     */
    public static void activeEvent() {
        // Reads the ids from KrqParam at call time, along with the app as context and the debug
        // flag, so whatever params are loaded at that moment are the ones reported.
        KrqStatisticsAgent.activeEvent(KrqManager.getInstance().getApp(), KrqParam.ocean_engine_id,
                KrqParam.gdt_action_secret_id, KrqParam.gdt_action_secret_key, KrqUtils.getUUID(KrqManager.getInstance().getApp(), null),
                KrqConfig.isDebugEnable());
    }

    /**
     * A statistics event; json holds its parameters and may be null.
     */
    @JavascriptInterface
    public static void onEvent(String name, String json) {
        // Uses the current activity, which is null when onCreate was refused for lack of an app
        // id.
        KrqStatisticsAgent.onEvent(KrqManager.getInstance().getActivity(), name, json);
    }

    @JavascriptInterface
    public void gameLoadResult() {
        // Goes through the eval, which runs the host's GameLoadResult on the UI thread even though
        // this call arrives on another thread; StartTest shows the first call starts statistics
        // and a second one does not.
        KrqManager.getInstance().getEval().gameLoadResult();
    }

    /**
     * Answered through onClipBoardData.
     */
    @JavascriptInterface
    public void getClipBoardData() {
        // Reads the clipboard now and answers through onClipBoardData; the page gets the text as
        // Base64 of its UTF-8 bytes inside callOnClipBoardData('...').
        KrqManager.getInstance().getEval().onClipBoardData(KrqUtils.getClipboardData(KrqManager.getInstance().getApp()));
    }

    @JavascriptInterface
    public int createBannerAd(int adIntervals, int left, int top, int width, int height) {
        // Returns the new banner's id, 0 for the first banner in the tests; the load and show
        // events carry that id back, as in callOnBannerAdLoad(0).
        return KrqAdManager.getInstance().createBannerAd(adIntervals, left, top, width, height);
    }

    @JavascriptInterface
    public void showBannerAd(int id) {
        // Answered as callBannerAdShow(id, loaded) once handled.
        KrqAdManager.getInstance().showBannerAd(id);
    }

    @JavascriptInterface
    public void hideBannerAd(int id) {
        KrqAdManager.getInstance().hideBannerAd(id);
    }

    @JavascriptInterface
    public void destroyBannerAd(int id) {
        KrqAdManager.getInstance().destroyBannerAd(id);
    }

    @JavascriptInterface
    public void setBannerAdLeft(int id, int left) {
        KrqAdManager.getInstance().setBannerAdLeft(id, left);
    }

    @JavascriptInterface
    public void setBannerAdTop(int id, int top) {
        KrqAdManager.getInstance().setBannerAdTop(id, top);
    }

    @JavascriptInterface
    public int createInterstitialAd(int width, int height) {
        // Returns the interstitial's id for the load, show and destroy calls that follow.
        return KrqAdManager.getInstance().createInterstitialAd(width, height);
    }

    @JavascriptInterface
    public void loadInterstitialAd(int id) {
        KrqAdManager.getInstance().loadInterstitialAd(id);
    }

    @JavascriptInterface
    public void showInterstitialAd(int id) {
        KrqAdManager.getInstance().showInterstitialAd(id);
    }

    @JavascriptInterface
    public void destroyInterstitialAd(int id) {
        KrqAdManager.getInstance().destroyInterstitialAd(id);
    }

    @JavascriptInterface
    public boolean createRewardedVideoAd() {
        // Unlike the other ad kinds, the rewarded video has no id: creation returns a boolean, and
        // the load, show and destroy calls and its events take none.
        return KrqAdManager.getInstance().createRewardedVideoAd();
    }

    @JavascriptInterface
    public void loadRewardedVideoAd() {
        KrqAdManager.getInstance().loadRewardedVideoAd();
    }

    @JavascriptInterface
    public void showRewardedVideoAd(int flag) {
        KrqAdManager.getInstance().showRewardedVideoAd(flag);
    }

    @JavascriptInterface
    public void destroyRewardedAd() {
        KrqAdManager.getInstance().destroyRewardedAd();
    }

    @JavascriptInterface
    public int createNativeAd(int left, int top, int width, int height) {
        // Native ads follow the banner pattern: an id comes back, then show, hide, move by left or
        // top, and destroy.
        return KrqAdManager.getInstance().createNativeAd(left, top, width, height);
    }

    @JavascriptInterface
    public void showNativeAd(int id) {
        KrqAdManager.getInstance().showNativeAd(id);
    }

    @JavascriptInterface
    public void hideNativeAd(int id) {
        KrqAdManager.getInstance().hideNativeAd(id);
    }

    @JavascriptInterface
    public void destroyNativeAd(int id) {
        KrqAdManager.getInstance().destroyNativeAd(id);
    }

    @JavascriptInterface
    public void setNativeAdLeft(int id, int left) {
        KrqAdManager.getInstance().setNativeAdLeft(id, left);
    }

    @JavascriptInterface
    public void setNativeAdTop(int id, int top) {
        KrqAdManager.getInstance().setNativeAdTop(id, top);
    }
}
