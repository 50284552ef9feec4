/*
 * Keeps one process-wide SDK state object that reads the app id and channel from manifest
 * metadata, loads remote ad configuration, and sets up the ad, crash-reporting and facade modules.
 * Host code is expected to call attachBaseContext, then init with the Application, then
 * setActivity; setActivity and requestGameInfo refuse to work until init has passed its id and
 * channel checks. Each event reported through the callback returned by getJavaCallback becomes a
 * krq.* JavaScript call for every registered JS callback and is then forwarded unchanged to every
 * registered Java callback. The shared started flag is set by config-load completion or by
 * gameLoadResult, and once set it makes both paths skip ad and crash-reporting setup.
 */
package com.velvabex.sdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.model.AdSlot2;
import com.velvabex.api.SdkFacade;
import com.velvabex.b.util.AppUtils;
import com.velvabex.b.util.Logger;
import com.velvabex.config.DebugConfig;
import com.velvabex.sdk.KrqSdkAgent;
import com.velvabex.sdk.KrqSdkProxy;
import com.velvabex.sdk.R;
import com.velvabex.sdk.ads.AdConfigLoader;
import com.velvabex.sdk.config.SdkConfig;
import com.velvabex.sdk.crash.CrashReporter;

import java.util.ArrayList;

/**
 * Suppresses the lint warning for the String.format calls below, which all format with the default
 * locale.
 */
@SuppressLint("DefaultLocale")
public class SdkManager {
    /**
     * The static instance holds the Application and later an Activity, which lint reports as a
     * possible Context leak.
     */
    @SuppressLint("StaticFieldLeak")
    private static SdkManager instance;
    /**
     * Null until init runs; every module setup call below passes this value.
     */
    private Application application = null;
    /**
     * Stays empty until the identifier listener in initMsa reports support, so callers of getOaid
     * must handle an empty string.
     */
    private String oaid = "";
    private Activity activity = null;
    /**
     * Set only together with activity in setActivity, and only after init succeeded; isStarted
     * reads it.
     */
    private boolean activityAttached = false;
    /**
     * True once either config loading completed or gameLoadResult ran; it guards the one-time ad
     * and crash-reporting setup.
     */
    private boolean started = false;
    private KrqSdkAgent.GameLoadResult gameLoadListener = null;
    /**
     * Each method sends the JS snippet to all jsCallbacks first, then calls all javaCallbacks in
     * registration order. The lists are declared below, but this object only reads them when an
     * event fires, after construction has filled them. Both lists are walked with for-each loops,
     * so a callback that adds or removes a callback during dispatch makes the ArrayList iterator
     * throw ConcurrentModificationException.
     */
    private KrqSdkAgent.JAVAEvalCallback javaCallback = new KrqSdkAgent.JAVAEvalCallback() {
        @Override
        public void onShow() {
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS("krq.callOnShow();");
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onShow();
        }

        @Override
        public void onHide() {
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS("krq.callOnHide();");
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onHide();
        }

        @Override
        public void onLogin(String extendConfig) {
            // Text arguments are Base64-encoded with NO_WRAP so they can sit inside a
            // single-quoted JS literal. The Base64 alphabet has no quote or backslash, and NO_WRAP
            // keeps the output on one line; for example "ok" becomes 'b2s='. getBytes uses the
            // platform default charset.
            String base64Data = Base64.encodeToString(extendConfig.getBytes(), Base64.NO_WRAP);
            String javascript = String.format("krq.callLogin('%s');", base64Data);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onLogin(extendConfig);
        }

        @Override
        public void onBannerAdResize(int instanceId, int w, int h) {
            // For example, onBannerAdResize(3, 320, 50) produces
            // krq.callOnBannerAdResize(3,320,50);.
            String javascript = String.format("krq.callOnBannerAdResize(%d,%d,%d);", instanceId, w, h);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onBannerAdResize(instanceId, w, h);
        }

        @Override
        public void onBannerAdLoad(int instanceId) {
            String javascript = String.format("krq.callOnBannerAdLoad(%d)", instanceId);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onBannerAdLoad(instanceId);
        }

        @Override
        public void bannerAdShow(int instanceId, boolean success) {
            // %b writes the literal true or false, so bannerAdShow(2, true) gives
            // krq.callBannerAdShow(2,true);, which is a valid JS boolean argument.
            String javascript = String.format("krq.callBannerAdShow(%d,%b);", instanceId, success);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.bannerAdShow(instanceId, success);
        }

        @Override
        public void onBannerAdError(int instanceId, int code, String message) {
            // The error message is encoded the same way as the login data, while the numeric id
            // and code go in unquoted.
            String base64Data = Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
            String javascript = String.format("krq.callBannerAdError(%d,%d,'%s');",
                    instanceId, code, base64Data);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onBannerAdError(instanceId, code, message);
        }

        @Override
        public void interstitialAdLoad(int instanceId, boolean success) {
            String javascript = String.format("krq.callInterstitialAdLoad(%d,%b);",
                    instanceId, success);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.interstitialAdLoad(instanceId, success);
        }

        @Override
        public void onInterstitialAdLoad(int instanceId) {
            String javascript = String.format("krq.callOnInterstitialAdLoad(%d);", instanceId);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onInterstitialAdLoad(instanceId);
        }

        @Override
        public void interstitialAdShow(int instanceId, boolean success) {
            String javascript = String.format("krq.callInterstitialAdShow(%d,%b);",
                    instanceId, success);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.interstitialAdShow(instanceId, success);
        }

        @Override
        public void onInterstitialAdError(int instanceId, int code, String message) {
            String base64Data = Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
            String javascript = String.format("krq.callOnInterstitialAdError(%d,%d,'%s');",
                    instanceId, code, base64Data);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onInterstitialAdError(instanceId, code, message);
        }

        @Override
        public void onInterstitialAdClose(int instanceId) {
            String javascript = String.format("krq.callOnInterstitialAdClose(%d);", instanceId);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onInterstitialAdClose(instanceId);
        }

        @Override
        public void rewardedVideoAdLoad(boolean success) {
            String javascript = String.format("krq.callRewardedVideoAdLoad(%b);", success);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.rewardedVideoAdLoad(success);
        }

        @Override
        public void onRewardedVideoAdLoad() {
            // No arguments, so a constant snippet is used instead of String.format.
            String javascript = "krq.callOnRewardedVideoAdLoad();";
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onRewardedVideoAdLoad();
        }

        @Override
        public void rewardedVideoAdShow(boolean success) {
            String javascript = String.format("krq.callRewardedVideoAdShow(%b);", success);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.rewardedVideoAdShow(success);
        }

        @Override
        public void onRewardedVideoAdClose(boolean complete) {
            // complete is passed through as a JS boolean, for example
            // krq.callOnRewardedVideoAdClose(false);.
            String javascript = String.format("krq.callOnRewardedVideoAdClose(%b);", complete);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onRewardedVideoAdClose(complete);
        }

        @Override
        public void onRewardedVideoAdError(int code, String message) {
            // Rewarded video events carry no instance id, so this snippet has only the code and
            // the encoded message.
            String base64Data = Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
            String javascript = String.format("krq.callOnRewardedVideoAdError(%d,'%s');",
                    code, base64Data);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onRewardedVideoAdError(code, message);
        }

        @Override
        public void onNativeAdResize(int instanceId, int w, int h) {
            String javascript = String.format("krq.callOnNativeAdResize(%d,%d,%d);", instanceId, w, h);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onNativeAdResize(instanceId, w, h);
        }

        @Override
        public void onNativeAdLoad(int instanceId) {
            String javascript = String.format("krq.callOnNativeAdLoad(%d);", instanceId);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onNativeAdLoad(instanceId);
        }

        @Override
        public void nativeAdShow(int instanceId, boolean success) {
            String javascript = String.format("krq.callNativeAdShow(%d,%b);", instanceId, success);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.nativeAdShow(instanceId, success);
        }

        @Override
        public void onNativeAdError(int instanceId, int code, String message) {
            String base64Data = Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
            // The JS side is called as callNativeAdsAdError, which does not follow the pattern of
            // the other native calls; a handler renamed in script must match this exact name.
            String javascript = String.format("krq.callNativeAdsAdError(%d,%d,'%s');",
                    instanceId, code, base64Data);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onNativeAdError(instanceId, code, message);
        }

        @Override
        public void onNetworkStatusChange(boolean isConnected, String netType) {
            // The network type string is encoded, while the connection flag goes in as a bare
            // boolean.
            String base64Data = Base64.encodeToString(netType.getBytes(), Base64.NO_WRAP);
            String javascript = String.format("krq.callOnNetworkStatusChange(%b,'%s');",
                    isConnected, base64Data);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onNetworkStatusChange(isConnected, netType);
        }

        @Override
        public void onClipBoardData(String data) {
            // Clipboard text can hold any characters, which is why it is encoded rather than
            // inserted directly.
            String base64Data = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
            String javascript = String.format("krq.callOnClipBoardData('%s');", base64Data);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onClipBoardData(data);
        }

        @Override
        public void onGamePortalData(int portalId, String data) {
            String base64Data = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
            // For example, portal 4 with data "ok" gives krq.callOnGamePortalData(4,'b2s=');.
            String javascript = String.format("krq.callOnGamePortalData(%d,'%s');", portalId, base64Data);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onGamePortalData(portalId, data);
        }

        @Override
        public void onGamePortalListener(int portalId, int adType) {
            String javascript = String.format("krq.callOnGamePortalListener(%d,%d);", portalId, adType);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onGamePortalListener(portalId, adType);
        }

        @Override
        public void gameLoadResult() {
            // Unlike the other events, this one sends nothing to JS, and Java callbacks run before
            // the posted listener.
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.gameLoadResult();
            if (gameLoadListener != null) {
                // The listener always runs on the UI thread, whether or not setActivity has
                // succeeded, after the Java callbacks have already run on the calling thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        gameLoadListener.onResult();
                    }
                });
            }
            // If config loading has not completed yet, this path does the setup itself with
            // whatever SdkConfig currently holds. Unlike init's session, it also runs
            // SdkFacade.init and the active event, and when onComplete arrives later it finds
            // started true and skips ad and crash setup.
            if (!started) {
                AdCallbacks.init(application, new AdSlot2(SdkConfig.adAppId, SdkConfig.adAppKey));
                CrashReporter.initBugly(application, SdkConfig.buglyAppId, SdkConfig.channel,
                        AppUtils.getVersionName(application) + "." + AppUtils.getVersionCode(application), DebugConfig.getDebug());
                SdkFacade.init(application);
                // Mode 0 fires the active event right after facade init; any other value skips it
                // on this path.
                if (SdkConfig.activeEventMode == 0) {
                    KrqSdkProxy.activeEvent();
                }
                started = true;
            }
        }

        @Override
        public void onAuthorize(int status, String openId, String accessToken) {
            // openId and accessToken are encoded separately so each ends up in its own quoted JS
            // argument.
            String base64OpenId = Base64.encodeToString(openId.getBytes(), Base64.NO_WRAP);
            String base64AccessToken = Base64.encodeToString(accessToken.getBytes(), Base64.NO_WRAP);
            String javascript = String.format("krq.callOnAuthorize(%d,'%s','%s');", status, base64OpenId, base64AccessToken);
            for (KrqSdkAgent.JSEvalCallback callback : jsCallbacks)
                callback.onCallJS(javascript);
            for (KrqSdkAgent.JAVAEvalCallback callback : javaCallbacks)
                callback.onAuthorize(status, openId, accessToken);
        }
    };
    /**
     * Only affects the warning logged by init; nothing else checks it.
     */
    private boolean baseContextAttached = false;
    /**
     * Set only at the end of a successful init, after both metadata checks pass and the session
     * has begun loading.
     */
    private boolean initialized = false;
    /**
     * Both lists allow duplicates and keep insertion order, which is the order events are
     * delivered.
     */
    private ArrayList<KrqSdkAgent.JSEvalCallback> jsCallbacks = new ArrayList<>();
    private ArrayList<KrqSdkAgent.JAVAEvalCallback> javaCallbacks = new ArrayList<>();

    /**
     * Created on the first call; later calls return the same object.
     */
    public static SdkManager getInstance() {
        if (instance == null)
            instance = new SdkManager();
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public String getOaid() {
        return oaid;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isActivityAttached() {
        return activityAttached;
    }

    /**
     * Reports false until setActivity has run, even if module setup has already finished.
     */
    public boolean isStarted() {
        if (!activityAttached)
            return false;
        return started;
    }

    /**
     * Holds a single listener, so each call replaces the last one; passing null stops the
     * UI-thread notification.
     */
    public void setGameLoadListener(KrqSdkAgent.GameLoadResult gameLoadListener) {
        this.gameLoadListener = gameLoadListener;
    }

    public KrqSdkAgent.JAVAEvalCallback getJavaCallback() {
        return javaCallback;
    }

    /**
     * Any Exception from the library entry is swallowed, and the flag is still set, so init will
     * not warn even when that setup failed.
     */
    public void attachBaseContext(Context context) {
        try {
            JLibrary.InitEntry(context);
        } catch (Exception ignored) {
            // MSA library unavailable; continue without it
        }
        baseContextAttached = true;
    }

    /**
     * Logs a warning but continues if attachBaseContext was not called first.
     */
    public void init(Application application) {
        if (!baseContextAttached)
            Logger.warn("请先调用attachBaseContext方法，否则调用登录方法会失败");
        this.application = application;
        try {
            // GET_META_DATA is needed, otherwise the returned ApplicationInfo has no metaData
            // bundle to read.
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            SdkConfig.appId = appInfo.metaData.getString("KRQ_APP_ID");
            // A missing KRQ_APP_ID stays null and fails the empty check below.
            if (null == SdkConfig.appId && appInfo.metaData.containsKey("KRQ_APP_ID")) {
                // the id may be declared as a number in the manifest
                SdkConfig.appId = "" + appInfo.metaData.getInt("KRQ_APP_ID");
            }
            // Bundle.getString returns null when the stored value is not a String, so a channel
            // written as a plain number fails the check below; only the app id has a numeric
            // fallback.
            SdkConfig.channel = appInfo.metaData.getString("KRQ_APP_CHANNEL");
            Logger.verbose("Sdk Version:" + this.application.getResources().getString(R.string.version));
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure the checks below run against whatever values SdkConfig already
            // holds.
            e.printStackTrace();
        }
        // Returning here leaves initialized false, so setActivity and requestGameInfo will keep
        // refusing.
        if (TextUtils.isEmpty(SdkConfig.appId)) {
            Logger.error("KRQ_APP_ID为空");
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.channel)) {
            Logger.error("KRQ_APP_CHANNEL为空");
            return;
        }
        // The identifier request starts before the session; oaid is filled only when its listener
        // reports support.
        initMsa(application);
        // False means config completion does ad and crash setup but leaves the facade and active
        // event to start or gameLoadResult.
        startSession(false);
        initialized = true;
    }

    public void addJsCallback(KrqSdkAgent.JSEvalCallback callback) {
        // Adding the same callback twice makes it receive every event twice.
        jsCallbacks.add(callback);
    }

    public void removeJsCallback(KrqSdkAgent.JSEvalCallback callback) {
        // ArrayList.remove drops only the first matching entry, so a callback added twice needs
        // two removals.
        jsCallbacks.remove(callback);
    }

    public void addJavaCallback(KrqSdkAgent.JAVAEvalCallback callback) {
        javaCallbacks.add(callback);
    }

    public void removeJavaCallback(KrqSdkAgent.JAVAEvalCallback callback) {
        // As with JS callbacks, one call removes a single occurrence.
        javaCallbacks.remove(callback);
    }

    public void setActivity(Activity activity) {
        // Without a successful init the activity is not stored and activityAttached stays false.
        if (!initialized) {
            Logger.error("请先初始化SDK");
            return;
        }
        this.activity = activity;
        activityAttached = true;
    }

    public void onResume() {
        // Passes whatever activity is stored, which is null if setActivity was refused or never
        // called.
        SdkFacade.onResume(activity);
    }

    public void onPause() {
        SdkFacade.onPause(activity);
    }

    public void onStop() {

    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onDestroy() {

    }

    /**
     * Uses the app id read by init, so it needs the same initialized gate as setActivity.
     */
    public void requestGameInfo(KrqSdkAgent.ReqGameInfoListener listener) {
        if (!initialized) {
            Logger.error("请先初始化SDK");
            return;
        }
        AdConfigLoader.requestGameInfo(this.application, SdkConfig.appId, listener);
    }

    /**
     * When setup has already finished, only the facade and active event are run again; otherwise a
     * new session loads config and does them on completion.
     */
    public void start() {
        if (started) {
            SdkFacade.init(this.application);
            if (SdkConfig.activeEventMode == 0) {
                KrqSdkProxy.activeEvent();
            }
        } else {
            startSession(true);
        }
    }

    /**
     * Config loading calls onComplete later, and the adAppId, adAppKey and buglyAppId values used
     * there are read from SdkConfig only at that time.
     */
    private void startSession(boolean startStatistics) {
        AdConfigLoader.loadAdConfig(this.application, SdkConfig.appId, SdkConfig.channel,
                new AdConfigLoader.InitCallback() {
                    @Override
                    public void onComplete() {
                        // Skipped when gameLoadResult or an earlier session already did this
                        // setup.
                        if (!started) {
                            AdCallbacks.init(application, new AdSlot2(SdkConfig.adAppId, SdkConfig.adAppKey));
                            CrashReporter.initBugly(application, SdkConfig.buglyAppId, SdkConfig.channel,
                                    AppUtils.getVersionName(application) + "." + AppUtils.getVersionCode(application), DebugConfig.getDebug());
                        }
                        // Set even when setup was skipped, so a second completion changes nothing
                        // else.
                        started = true;
                        // startStatistics is true only for the call from start(). The call from
                        // init leaves facade setup to later.
                        if (startStatistics) {
                            SdkFacade.init(application);
                            if (SdkConfig.activeEventMode == 0) {
                                KrqSdkProxy.activeEvent();
                            }
                        }
                    }
                });
    }

    /**
     * Asks the device identifier library for the OAID; any Exception is swallowed and oaid keeps
     * its old value.
     */
    private void initMsa(Application application) {
        Logger.debug("initMsa");
        try {
            // The returned code is only logged; the identifier itself arrives through the
            // listener.
            int code = MdidSdkHelper.InitSdk(application, true,
                    new IIdentifierListener() {
                        @Override
                        public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                            Logger.debug("OnSupport isSupport=" + isSupport);
                            // When support is reported as false, oaid keeps its previous value,
                            // which is empty unless an earlier call filled it.
                            if (isSupport) {
                                oaid = idSupplier.getOAID();
                                Logger.debug("oaId=" + oaid);
                            }
                        }
                    });
            Logger.debug("mdid init code=" + code);
        } catch (Exception e) {
            // OAID stays empty when the MSA SDK fails
        }
    }
}
