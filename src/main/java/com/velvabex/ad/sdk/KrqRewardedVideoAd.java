package com.velvabex.ad.sdk;

import android.app.Activity;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.model.AdParam;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.RewardedVideoAdSdk;
import com.velvabex.ad.tt.TTRewardedVideoAdSdk;
import com.velvabex.ad.tx.TXRewardedVideoAdSdk;

import java.util.ArrayList;

/**
 * Rewarded video wrapper that owns one video ad per supported unit. show() can pick a union by
 * its code, otherwise it takes the preferred union from config in turn.
 */
public class KrqRewardedVideoAd {
    /* 子广告列表 */
    private ArrayList<RewardedVideoAdSdk> adList = new ArrayList<>();
    /* 当前展示广告的index */
    private int idx = 0;
    /* 广告配置 */
    private ArrayList<AdUnion> config;
    /* 广告回调 */
    private KrqAdAgent.RewardedVideoAdListener listener;
    /* activity */
    private Activity activity;

    public KrqRewardedVideoAd(Activity activity, ArrayList<AdUnion> config, ArrayList<AdParam> adParamList, KrqAdAgent.RewardedVideoAdListener listener) {
        // 保存当前Activity
        this.activity = activity;
        /* 保存回调 */
        this.listener = listener;
        /* 保存配置 */
        this.config = config;
        /* 初始化ad列表 */
        for (int i = 0; i < adParamList.size(); i++) {
            AdParam adParam = adParamList.get(i);
            // Params with unions other than TT or TX create no ad. adList keeps the order of
            // adParamList.
            RewardedVideoAdSdk ad = null;
            if (adParam.getAdUnion() == AdUnion.TT) {
                ad = new TTRewardedVideoAdSdk(activity, adParam.getAdUnitId(), listener);
            } else if (adParam.getAdUnion() == AdUnion.TX) {
                ad = new TXRewardedVideoAdSdk(activity, adParam.getAdUnitId(), listener);
            }
            if (ad != null) {
                adList.add(ad);
            }
        }
        // 初始化sdk
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. From another thread this is posted, so the ads may not be
                // initialised yet when the constructor returns.
                for (RewardedVideoAdSdk ad : adList) {
                    ad.init();
                }
            }
        });
    }

    public void load() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /* 所有广告都onLoad，最终回调一个 */
                boolean anyValid = false;
                // true only if some ad was already valid at call time. Invalid ads only get load()
                // requested.
                for (RewardedVideoAdSdk ad : adList) {
                    if (ad.isValid()) {
                        anyValid = true;
                    } else {
                        ad.load();
                    }
                }
                // load(anyValid) is always sent once. onLoad() is sent in addition only when the
                // result is true.
                listener.load(anyValid);
                if (anyValid) {
                    listener.onLoad();
                }
            }
        });
    }

    private AdUnion getAdUnion(int unionCode) {
        // Returns the union for unionCode only if config lists it, otherwise null, so callers
        // cannot select a union that config leaves out.
        for (AdUnion adUnion : config) {
            if (adUnion == AdUnion.getType(unionCode)) {
                return adUnion;
            }
        }
        return null;
    }

    public void show(int unionCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 根据策略调用对应的广告
                AdUnion adUnion = getAdUnion(unionCode);
                // A unionCode that maps to no configured union falls back to the rotation, and to CPM
                // (any union) when config is empty.
                if (adUnion == null) {
                    if (config.size() > idx) {
                        adUnion = config.get(idx);
                    } else {
                        adUnion = AdUnion.CPM;
                    }
                }

                // 第一遍，找到并展示
                for (RewardedVideoAdSdk ad : adList) {
                    // 过滤联盟
                    if (adUnion == AdUnion.CPM || ad.getUnionType() == adUnion) {
                        if (ad.isValid()) {
                            ad.show();
                            // Any first-pass show advances the shared rotation, even when the
                            // union came from unionCode. It wraps at config.size(): with size 2, idx
                            // goes 0, 1, 0.
                            idx ++;
                            if (idx >= config.size()) {
                                idx = 0;
                            }
                            return;
                        } else {
                            ad.load();
                        }
                    }
                }
                // 第二遍，找到并展示
                for (RewardedVideoAdSdk ad : adList) {
                    // Fallback shows any valid ad and leaves idx alone. show(false) follows only
                    // when none is valid, including when adList is empty.
                    if (ad.isValid()) {
                        ad.show();
                        return;
                    } else {
                        // Preferred-union ads got load() in the first pass and are not loaded
                        // again here.
                        if (adUnion == AdUnion.CPM || ad.getUnionType() == adUnion) {
                        } else {
                            ad.load();
                        }
                    }
                }
                // 通知广告展示失败
                listener.show(false);
            }
        });
    }

    /* 页面销毁回调 */
    public void destroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (RewardedVideoAdSdk ad : adList) {
                    ad.destroy();
                }
            }
        });
    }
}
