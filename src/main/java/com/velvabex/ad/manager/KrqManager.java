/*
 * Process-wide, lazily created singleton that initializes two ad network SDKs and remembers which
 * ones succeeded. initSdk runs initTT and then initTX. Each one returns early if its app id is
 * empty or if its flag is already set, so calling initSdk again is harmless. The two flags decide
 * what the rest of the ad code can use: getTTAdNative returns null until the TTAdSdk path has run,
 * and isTxInit exposes the GDTADManager flag.
 */
package com.velvabex.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velvabex.ad.model.AdAppId;
import com.velvabex.lib.KrqConfig;
import com.velvabex.lib.util.Logger;
import com.velvabex.sdk.R;
import com.qq.e.comm.managers.GDTADManager;

public class KrqManager {
    /**
     * Each flag is set only after its SDK init call returns and is never cleared.
     */
    private boolean ttInit = false;
    private boolean txInit = false;

    private static KrqManager instance;


    public static KrqManager getInstance() {
        if (instance == null) {
            instance = new KrqManager();
        }
        return instance;
    }

    /**
     * 初始化穿山甲和腾讯广告SDK
     */
    public void initSdk(Application application, AdAppId adAppId) {
        // If adAppId is null, this throws a NullPointerException. An empty id for one network does
        // not block the other.
        initTT(application, adAppId.getTtAdAppId());
        initTX(application, adAppId.getTxAdAppId());
    }

    public TTAdNative getTTAdNative(Activity activity) {
        // Returns null before TT init, including when its app id was empty, so callers must check
        // for null.
        if (!ttInit) return null;
        return TTAdSdk.getAdManager().createAdNative(activity);
    }

    public boolean isTxInit() {
        return txInit;
    }

    private void initTT(Application application, String appId) {
        if (TextUtils.isEmpty(appId)) {
            Logger.e("穿山甲广告APPId为空");
            return;
        }
        if (ttInit) {
            Logger.e("穿山甲广告已经初始化");
            return;
        }
        Logger.d("KrqManager initTT:" + TTAdSdk.getAdManager().getSDKVersion());
        TTAdSdk.init(application,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true)
                        .appName(application.getResources().getString(R.string.app_name))
                        .titleBarTheme(1) // 标题栏风格
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(KrqConfig.isDebugEnable())
                        .directDownloadNetworkType(4, 1) //允许直接下载的网络状态集合
                        .supportMultiProcess(true)
                        .needClearTaskReset()
                        .build()
        );
        // Because the flag is set last, it stays false if TTAdSdk.init throws, and a later initSdk
        // retries.
        ttInit = true;
    }

    private void initTX(Application application, String appId) {
        if (TextUtils.isEmpty(appId)) {
            Logger.e("腾讯广告APPId为空");
            return;
        }
        if (txInit) {
            Logger.e("腾讯广告已经初始化");
            return;
        }
        Logger.d("KrqManager initTX");
        GDTADManager.getInstance().initWith(application, appId);
        txInit = true;
    }
}
