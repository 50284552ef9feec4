/*
 * Gives the host app one static call per SDK action and forwards each unchanged to
 * KrqManager.getInstance(), so all state lives in that singleton. The host calls
 * attachBaseContext, then initSdk, from its Application, and onCreate and the other lifecycle
 * hooks from its Activity. The nested interfaces are the callbacks the host registers: page
 * scripts, Java events, the game-loaded signal and the game-info answer.
 */
package com.velvabex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velvabex.gameportal.model.KrqGameInfo;
import com.velvabex.sdk.manager.KrqManager;

/**
 * Static facade that the host app calls from its Application and Activity. Every call goes to the
 * KrqManager singleton.
 */
public class KrqSdkAgent {

    /**
     * Called from Application.attachBaseContext, before initSdk, as ExampleApp and Host do.
     */
    public static void attachBaseContext(Context baseContext) {
        KrqManager.getInstance().attachBaseContext(baseContext);
    }

    /**
     * Reads the manifest's meta-data such as KRQ_APP_ID; StartTest shows that the app id and the
     * fetched params are set once start-up completes.
     */
    public static void initSdk(Application application) {
        KrqManager.getInstance().initSdk(application);
    }

    /**
     * Gives the SDK the current activity; with no KRQ_APP_ID in the manifest the SDK keeps no
     * activity and is not marked initialised, as StartTest checks.
     */
    public static void onCreate(Activity activity) {
        KrqManager.getInstance().onCreate(activity);
    }

    public static void onResume() {
        KrqManager.getInstance().onResume();
    }

    public static void onPause() {
        KrqManager.getInstance().onPause();
    }

    public static void onStop() {
        KrqManager.getInstance().onStop();
    }

    public static void onStart() {
        KrqManager.getInstance().onStart();
    }

    public static void onRestart() {
        KrqManager.getInstance().onRestart();
    }

    public static void onDestroy() {
        KrqManager.getInstance().onDestroy();
    }

    /**
     * Host.listen registers a recorder here to capture every script sent towards the page.
     */
    public static void onJSEvent(JSEvalCallback callback) {
        KrqManager.getInstance().onJSEvent(callback);
    }

    public static void offJSEvent(JSEvalCallback callback) {
        KrqManager.getInstance().offJSEvent(callback);
    }

    public static void onJAVAEvent(JAVAEvalCallback callback) {
        KrqManager.getInstance().onJAVAEvent(callback);
    }

    public static void offJAVAEvent(JAVAEvalCallback callback) {
        KrqManager.getInstance().offJAVAEvent(callback);
    }

    /**
     * The callback fires when the page calls KrqSdkProxy.gameLoadResult; it runs on the main
     * thread even when that call comes from another thread, and it works before any activity
     * exists.
     */
    public static void setGameLoad(GameLoadResult result) {
        KrqManager.getInstance().setGameLoad(result);
    }

    /**
     * The answer comes after a server request; it is null for an unknown app or a game without a
     * URL, and it never comes when the SDK refused to start.
     */
    public static void loadGameInfo(ReqGameInfoListener listener) {
        KrqManager.getInstance().loadGameInfo(listener);
    }

    /**
     * With the params already in, this starts statistics and the activation report at once; before
     * that, StartTest shows the params are fetched again and statistics start with the reply.
     */
    public static void afterPermission() {
        KrqManager.getInstance().afterPermission();
    }

    /**
     * Receives each event as a script for the page, such as "krq.callOnBannerAdLoad(0)".
     */
    public interface JSEvalCallback {
        /**
         * In KrqWebActivity these scripts reach the page as javascript: URLs, with string
         * arguments Base64-encoded, as the clipboard test shows.
         */
        void onCallJS(String js);
    }

    /**
     * Receives each event as a Java call, with strings as given (not Base64).
     */
    public interface JAVAEvalCallback {
        void onShow();

        void onHide();

        void onLogin(String data);

        void onBannerAdResize(int adId, int width, int height);

        void onBannerAdLoad(int adId);

        void bannerAdShow(int adId, boolean isLoad);

        void onBannerAdError(int adId, int code, String msg);

        void interstitialAdLoad(int adId, boolean isLoad);

        void onInterstitialAdLoad(int adId);

        void interstitialAdShow(int adId, boolean isLoad);

        void onInterstitialAdError(int adId, int code, String msg);

        void onInterstitialAdClose(int adId);

        void rewardedVideoAdLoad(boolean isLoad);

        void onRewardedVideoAdLoad();

        void rewardedVideoAdShow(boolean isLoad);

        void onRewardedVideoAdClose(boolean isRewarded);

        void onRewardedVideoAdError(int code, String msg);

        void onNativeAdResize(int adId, int width, int height);

        void onNativeAdLoad(int adId);

        void nativeAdShow(int adId, boolean isShow);

        void onNativeAdError(int adId, int code, String msg);

        void onNetworkStatusChange(boolean enable, String msg);

        void onClipBoardData(String data);

        void onGamePortalData(int code, String msg);

        void onGamePortalListener(int code, int listener);

        void gameLoadResult();

        void onAuthorize(int code, String openId, String userJson);
    }

    /**
     * Run on the UI thread when the game reports that it has loaded.
     */
    public interface GameLoadResult {
        void onResult();
    }

    /**
     * Receives the game info from the server, or null.
     */
    public interface ReqGameInfoListener {
        void response(KrqGameInfo gameInfo);
    }
}
