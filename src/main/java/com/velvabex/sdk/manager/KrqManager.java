/*
 * Works as a process-wide singleton that starts the SDK and fans host events out to listeners. The
 * host calls attachBaseContext, then initSdk with the Application. initSdk reads the app id and
 * channel from manifest meta-data, starts MSA identifier and X5 setup, and requests remote params;
 * onCreate then stores the Activity and marks the SDK ready. Each event on the JAVAEvalCallback
 * from getEval becomes a krq.* JavaScript call for every registered JSEvalCallback and is passed
 * on unchanged to every registered JAVAEvalCallback. Ad and crash-report setup is guarded by
 * dataInitBool and runs from whichever of the params response or gameLoadResult comes first.
 */
package com.velvabex.sdk.manager;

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
import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.model.AdAppId;
import com.velvabex.lib.KrqConfig;
import com.velvabex.lib.util.KrqUtils;
import com.velvabex.lib.util.Logger;
import com.velvabex.sdk.KrqSdkAgent.GameLoadResult;
import com.velvabex.sdk.KrqSdkAgent.JAVAEvalCallback;
import com.velvabex.sdk.KrqSdkAgent.JSEvalCallback;
import com.velvabex.sdk.KrqSdkAgent.ReqGameInfoListener;
import com.velvabex.sdk.KrqSdkProxy;
import com.velvabex.sdk.R;
import com.velvabex.sdk.model.KrqParam;
import com.velvabex.sdk.net.KrqSdkHttp;
import com.velvabex.sdk.report.Bugly;
import com.velvabex.statistics.KrqStatisticsAgent;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;

/**
 * The DefaultLocale lint warning is about the String.format calls below, which build JavaScript
 * snippets without an explicit Locale.
 */
@SuppressLint("DefaultLocale")
public class KrqManager {

    /**
     * The single instance keeps the Application and the last Activity passed to onCreate in static
     * reach, which is what StaticFieldLeak flags; the Activity stays referenced until another
     * onCreate replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static KrqManager instance;
    private Application app = null;
    /**
     * Filled later by the MSA identifier listener, and only when the device reports support; until
     * then getOAId returns this initial value.
     */
    private String oaId = "";
    private Activity activity = null;
    //sdk初始化成功标记
    private boolean sdkInitBool = false;
    //数据初始化成功标记
    private boolean dataInitBool = false;
    /**
     * Set through setGameLoad; if it is non-null, it is posted to the main looper on every
     * gameLoadResult, not just the first one.
     */
    private GameLoadResult result = null;

    /**
     * Creates the instance on first use, and later calls return the same object, so every field
     * below is shared by all callers.
     */
    public static KrqManager getInstance() {
        if (instance == null) {
            instance = new KrqManager();
        }
        return instance;
    }

    /**
     * Every override builds one krq.* JS string, sends it to each JSEvalCallback in registration
     * order, and then forwards the original arguments to each JAVAEvalCallback, so JS listeners
     * always hear an event first. Numbers and booleans are inlined with %d and %b. Strings are
     * Base64-encoded with NO_WRAP using the default charset, so quotes or line breaks in the data
     * cannot end the single-quoted JS literal. A null string argument throws from getBytes before
     * any listener is called.
     */
    private JAVAEvalCallback mCallback = new JAVAEvalCallback() {
        @Override
        public void onShow() {
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(String.format("krq.callOnShow();"));
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onShow();
            }
        }

        @Override
        public void onHide() {
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(String.format("krq.callOnHide();"));
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onHide();
            }
        }

        @Override
        public void onLogin(String data) {
            // Example: data "ab" encodes to "YWI=", so each JS listener receives
            // krq.callLogin('YWI=');.
            String base64 = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
            String js = String.format("krq.callLogin('%s');", base64);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onLogin(data);
            }
        }

        @Override
        public void onBannerAdResize(int adId, int width, int height) {
            // Example: adId 3 resized to 320 by 50 produces krq.callOnBannerAdResize(3,320,50);.
            String js = String.format("krq.callOnBannerAdResize(%d,%d,%d);", adId, width, height);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onBannerAdResize(adId, width, height);
            }
        }

        @Override
        public void onBannerAdLoad(int adId) {
            String js = String.format("krq.callOnBannerAdLoad(%d)", adId);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onBannerAdLoad(adId);
            }
        }

        @Override
        public void bannerAdShow(int adId, boolean isLoad) {
            // %b writes the literal true or false, for example krq.callBannerAdShow(2,true); for
            // adId 2 after a successful load.
            String js = String.format("krq.callBannerAdShow(%d,%b);", adId, isLoad);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.bannerAdShow(adId, isLoad);
            }
        }

        @Override
        public void onBannerAdError(int adId, int code, String msg) {
            // The message is encoded before formatting; the Java listeners still receive the raw
            // msg.
            String base64 = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("krq.callBannerAdError(%d,%d,'%s');", adId, code, base64);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onBannerAdError(adId, code, msg);
            }
        }

        @Override
        public void interstitialAdLoad(int adId, boolean isLoad) {
            String js = String.format("krq.callInterstitialAdLoad(%d,%b);", adId, isLoad);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.interstitialAdLoad(adId, isLoad);
            }
        }

        @Override
        public void onInterstitialAdLoad(int adId) {
            String js = String.format("krq.callOnInterstitialAdLoad(%d);", adId);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onInterstitialAdLoad(adId);
            }
        }

        @Override
        public void interstitialAdShow(int adId, boolean isLoad) {
            String js = String.format("krq.callInterstitialAdShow(%d,%b);", adId, isLoad);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.interstitialAdShow(adId, isLoad);
            }
        }

        @Override
        public void onInterstitialAdError(int adId, int code, String msg) {
            String base64 = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("krq.callOnInterstitialAdError(%d,%d,'%s');", adId, code, base64);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onInterstitialAdError(adId, code, msg);
            }
        }

        @Override
        public void onInterstitialAdClose(int adId) {
            String js = String.format("krq.callOnInterstitialAdClose(%d);", adId);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onInterstitialAdClose(adId);
            }
        }

        @Override
        public void rewardedVideoAdLoad(boolean isLoad) {
            // Rewarded video events carry no ad id, so the JS call takes only the flag, for
            // example krq.callRewardedVideoAdLoad(false);.
            String js = String.format("krq.callRewardedVideoAdLoad(%b);", isLoad);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.rewardedVideoAdLoad(isLoad);
            }
        }

        @Override
        public void onRewardedVideoAdLoad() {
            String js = String.format("krq.callOnRewardedVideoAdLoad();");
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onRewardedVideoAdLoad();
            }
        }

        @Override
        public void rewardedVideoAdShow(boolean isLoad) {
            String js = String.format("krq.callRewardedVideoAdShow(%b);", isLoad);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.rewardedVideoAdShow(isLoad);
            }
        }

        @Override
        public void onRewardedVideoAdClose(boolean isRewarded) {
            // isRewarded tells the page whether the close came with a reward, for example
            // krq.callOnRewardedVideoAdClose(true);.
            String js = String.format("krq.callOnRewardedVideoAdClose(%b);", isRewarded);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onRewardedVideoAdClose(isRewarded);
            }
        }

        @Override
        public void onRewardedVideoAdError(int code, String msg) {
            String base64 = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("krq.callOnRewardedVideoAdError(%d,'%s');", code, base64);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onRewardedVideoAdError(code, msg);
            }
        }

        @Override
        public void onNativeAdResize(int adId, int width, int height) {
            String js = String.format("krq.callOnNativeAdResize(%d,%d,%d);", adId, width, height);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onNativeAdResize(adId, width, height);
            }
        }

        @Override
        public void onNativeAdLoad(int adId) {
            String js = String.format("krq.callOnNativeAdLoad(%d);", adId);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onNativeAdLoad(adId);
            }
        }

        @Override
        public void nativeAdShow(int adId, boolean isShow) {
            String js = String.format("krq.callNativeAdShow(%d,%b);", adId, isShow);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.nativeAdShow(adId, isShow);
            }
        }

        @Override
        public void onNativeAdError(int adId, int code, String msg) {
            String base64 = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("krq.callNativeAdsAdError(%d,%d,'%s');", adId, code, base64);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onNativeAdError(adId, code, msg);
            }
        }

        @Override
        public void onNetworkStatusChange(boolean enable, String msg) {
            // Network status messages are encoded like the error messages, so enable=false with
            // msg "x" yields krq.callOnNetworkStatusChange(false,'eA==');.
            String base64 = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("krq.callOnNetworkStatusChange(%b,'%s');", enable, base64);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onNetworkStatusChange(enable, msg);
            }
        }

        @Override
        public void onClipBoardData(String data) {
            String base64 = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
            String js = String.format("krq.callOnClipBoardData('%s');", base64);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onClipBoardData(data);
            }
        }

        @Override
        public void onGamePortalData(int code, String msg) {
            String base64 = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("krq.callOnGamePortalData(%d,'%s');", code, base64);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onGamePortalData(code, msg);
            }
        }

        @Override
        public void onGamePortalListener(int code, int listener) {
            // The int parameter is named listener, so the loops use l to avoid shadowing it.
            String js = String.format("krq.callOnGamePortalListener(%d,%d);", code, listener);
            for (JSEvalCallback l : jsList) {
                l.onCallJS(js);
            }
            for (JAVAEvalCallback l : javaList) {
                l.onGamePortalListener(code, listener);
            }
        }

        @Override
        public void gameLoadResult() {
            // Only Java listeners are told about the game load; no JS call is made for this event.
            for (JAVAEvalCallback listener : javaList) {
                listener.gameLoadResult();
            }
            // The GameLoadResult is run on the UI thread, whether or not onCreate has set an
            // activity.
            if (result != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        result.onResult();
                    }
                });
            }
            // If the params response has not set dataInitBool yet, ad, Bugly and statistics setup
            // happens here instead. Setting the flag means a later params response skips ad and
            // Bugly setup, and afterPermission takes its already-initialised branch.
            if (!dataInitBool) {
                //初始化广告
                KrqAdAgent.initSdk(app, new AdAppId(KrqParam.tt_ad_app_id, KrqParam.tx_ad_app_id));
                //初始化BUGLY
                Bugly.init(app, KrqParam.bugly_app_id,
                        KrqParam.appChannel,
                        KrqUtils.getVersionName(app) + "." + KrqUtils.getVersionCode(app), KrqConfig.isDebugEnable());
                //初始化统计
                KrqStatisticsAgent.initSdk(app);
                // Only report_config 0 sends the activation event; any other value skips it.
                if (KrqParam.report_config == 0) {
                    KrqSdkProxy.activeEvent();
                }
                dataInitBool = true;
            }
        }

        @Override
        public void onAuthorize(int code, String openId, String userJson) {
            // The openId and the user JSON are encoded separately and passed as two quoted JS
            // arguments after the numeric code.
            String base64_openId = Base64.encodeToString(openId.getBytes(), Base64.NO_WRAP);
            String base64_userJson = Base64.encodeToString(userJson.getBytes(), Base64.NO_WRAP);
            String js = String.format("krq.callOnAuthorize(%d,'%s','%s');", code, base64_openId, base64_userJson);
            for (JSEvalCallback listener : jsList) {
                listener.onCallJS(js);
            }
            for (JAVAEvalCallback listener : javaList) {
                listener.onAuthorize(code, openId, userJson);
            }
        }
    };

    /**
     * initBase only drives the warning in initSdk. initApp is set only when initSdk gets past its
     * id and channel checks, and it gates onCreate and loadGameInfo.
     */
    private boolean initBase = false;
    private boolean initApp = false;
    /**
     * Plain ArrayLists allow duplicates, so a callback added twice is called twice per event, and
     * each off call removes one occurrence. The lists are walked with for-each, so adding or
     * removing a listener from inside a dispatch loop throws ConcurrentModificationException.
     */
    private ArrayList<JSEvalCallback> jsList = new ArrayList<JSEvalCallback>();
    private ArrayList<JAVAEvalCallback> javaList = new ArrayList<JAVAEvalCallback>();

    public Application getApp() {
        return app;
    }

    public String getOAId() {
        return oaId;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isSdkInitBool() {
        return sdkInitBool;
    }

    /**
     * Reports false until onCreate has run, even if the params response has already set
     * dataInitBool.
     */
    public boolean isDataInitBool() {
        if (!sdkInitBool) {
            return false;
        }
        return dataInitBool;
    }

    public void setGameLoad(GameLoadResult result) {
        this.result = result;
    }

    public JAVAEvalCallback getEval() {
        return mCallback;
    }

    /**
     * Any exception from JLibrary.InitEntry is swallowed, and initBase is still set, so initSdk
     * will not warn in that case.
     */
    public void attachBaseContext(Context baseContext) {
        try {
            JLibrary.InitEntry(baseContext);
        } catch (Exception e) {
        }
        initBase = true;
    }

    /**
     * A missing attachBaseContext call only logs a warning and does not stop initialisation.
     */
    public void initSdk(Application application) {
        if (!initBase) {
            Logger.w("请先调用attachBaseContext方法，否则调用登录方法会失败");
        }
        // The Application is stored before the manifest is read, so getApp works even when initSdk
        // returns early below.
        app = application;
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // KRQ_APP_ID is read as a string first. A purely numeric manifest value is stored as
            // an int, so getString returns null and the id is rebuilt from getInt; for example, a
            // value of 1234 becomes "1234". A missing key leaves the id null.
            KrqParam.appId = appInfo.metaData.getString("KRQ_APP_ID");
            if (KrqParam.appId == null && appInfo.metaData.containsKey("KRQ_APP_ID"))
                KrqParam.appId = appInfo.metaData.getInt("KRQ_APP_ID") + "";
            KrqParam.appChannel = appInfo.metaData.getString("KRQ_APP_CHANNEL");
            // A NameNotFoundException is only printed, which leaves the previous KrqParam values
            // in place for the checks that follow.
            Logger.v("Sdk Version:" + app.getResources().getString(R.string.version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both the app id and the channel are required. An empty value returns here with initApp
        // still false, so onCreate and loadGameInfo will log and do nothing.
        if (TextUtils.isEmpty(KrqParam.appId)) {
            Logger.e("KRQ_APP_ID为空");
            return;
        }
        if (TextUtils.isEmpty(KrqParam.appChannel)) {
            Logger.e("KRQ_APP_CHANNEL为空");
            return;
        }

        //扩展功能
        initMsa(application);//移动安全联盟
        initX5(application);

        reqData(false);
        // initApp becomes true once the params request has been started, not once it has finished,
        // so onCreate can run before dataInitBool is set.
        initApp = true;
    }

    /**
     * Registering a JS listener makes it receive every krq.* string built by mCallback from then
     * on.
     */
    public void onJSEvent(JSEvalCallback callback) {
        jsList.add(callback);
    }

    public void offJSEvent(JSEvalCallback callback) {
        jsList.remove(callback);
    }

    public void onJAVAEvent(JAVAEvalCallback callback) {
        javaList.add(callback);
    }

    public void offJAVAEvent(JAVAEvalCallback callback) {
        javaList.remove(callback);
    }

    /**
     * onCreate before a successful initSdk leaves both activity and sdkInitBool untouched.
     */
    public void onCreate(Activity act) {
        if (!initApp) {
            Logger.e("请先初始化SDK");
            return;
        }
        activity = act;
        sdkInitBool = true;
    }

    /**
     * Passes the stored Activity, which is still null if onCreate has not run successfully.
     */
    public void onResume() {
        KrqStatisticsAgent.onResume(activity);
    }

    public void onPause() {
        KrqStatisticsAgent.onPause(activity);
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
     * Uses the app id read in initSdk; the listener receives whatever KrqSdkHttp reports for that
     * id.
     */
    public void loadGameInfo(ReqGameInfoListener listener) {
        if (!initApp) {
            Logger.e("请先初始化SDK");
            return;
        }
        KrqSdkHttp.reqGameInfo(app, KrqParam.appId, listener);
    }

    /**
     * If the params have already arrived, statistics start now. Otherwise the params are requested
     * again with startStatistics true, so statistics start when that response comes in.
     */
    public void afterPermission() {
        if (dataInitBool) {
            //初始化统计
            KrqStatisticsAgent.initSdk(app);
            if (KrqParam.report_config == 0) {
                KrqSdkProxy.activeEvent();
            }
        } else {
            reqData(true);
        }
    }

    /**
     * startStatistics is false when called from initSdk, where statistics wait for
     * afterPermission or gameLoadResult. It is true when called from afterPermission, so
     * statistics start as soon as the params arrive.
     */
    private void reqData(boolean startStatistics) {
        // Both initSdk and afterPermission can start a request, so two responses may arrive. Only
        // the first one with dataInitBool false sets up ads and Bugly. Each response still sets
        // the flag, and each one starts statistics if its own request asked for it.
        KrqSdkHttp.reqParams(app, KrqParam.appId, KrqParam.appChannel, new KrqSdkHttp.ReqParamsListener() {
            public void init() {
                //拉取开关信息
                if (!dataInitBool) {
                    //初始化广告
                    KrqAdAgent.initSdk(app, new AdAppId(KrqParam.tt_ad_app_id, KrqParam.tx_ad_app_id));
                    //初始化BUGLY
                    Bugly.init(app, KrqParam.bugly_app_id,
                            KrqParam.appChannel,
                            KrqUtils.getVersionName(app) + "." + KrqUtils.getVersionCode(app), KrqConfig.isDebugEnable());
                }
                // This is set outside the guard, so repeating it on a second response does no harm
                // and keeps isDataInitBool and afterPermission consistent.
                dataInitBool = true;
                if (startStatistics) {
                    //初始化统计
                    KrqStatisticsAgent.initSdk(app);
                    if (KrqParam.report_config == 0) {
                        KrqSdkProxy.activeEvent();
                    }
                }
            }
        });
    }

    //===========================APP===============================
    private void initX5(Application application) {
        Logger.d("initX5");
        // Both X5 callbacks only log; nothing in this class waits on them.
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.d("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.e("onViewInitFinished b=%b", b);
            }
        });
    }

    private void initMsa(Application application) {
        Logger.d("initMsa");
        try {
            // The init result code is only logged, and any exception during setup is swallowed, so
            // a failure just leaves oaId at its initial value.
            int code = MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    Logger.d("OnSupport isSupport=" + isSupport);
                    // oaId is written only when the device reports support; when it does not, the
                    // previous value is kept.
                    if (isSupport) {
                        oaId = idSupplier.getOAID();
                        Logger.d("oaId=" + oaId);
                    }
                }
            });
            Logger.d("mdid init code=" + code);
        } catch (Exception e) {
        }
    }

    private void initImageLoader(Application application) {
        Logger.d("initImageLoader");
    }
}
