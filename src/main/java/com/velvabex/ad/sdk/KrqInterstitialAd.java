/*
 * Wraps interstitial ads from the TT and TX unions behind one object with a preload step and a
 * rotating union preference. The constructor creates one child for each supported AdParam and
 * initialises each child. load() asks each child that is not ready to load, then tells the
 * listener whether any ad was already ready. show() prefers the union at idx and falls back to any
 * ready ad; it reports show(false) when no ad is ready. Calls on the children are posted to the UI
 * thread through runOnUiThread.
 */
package com.velvabex.ad.sdk;

import android.app.Activity;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.model.AdParam;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.InterstitialAdSdk;
import com.velvabex.ad.tt.TTInterstitialAdSdk;
import com.velvabex.ad.tx.TXInterstitialAdSdk;

import java.util.ArrayList;

public class KrqInterstitialAd {
    /* 子广告列表 */
    private ArrayList<InterstitialAdSdk> adList = new ArrayList<>();
    /* activity */
    private Activity activity;
    /* 当前展示广告的index */
    private int idx = 0;
    /* 广告配置 */
    private ArrayList<AdUnion> config;
    /* 广告回调 */
    private KrqAdAgent.InterstitialAdListener listener;


    public KrqInterstitialAd(Activity activity, ArrayList<AdUnion> config, ArrayList<AdParam> adParamList, int acceptedWidth, int acceptedHeight, KrqAdAgent.InterstitialAdListener listener) {
        // 保存当前Activity
        this.activity = activity;
        // 保存回调
        this.listener = listener;
        // 保存配置
        this.config = config;
        // 初始化ad列表
        for (int i = 0; i < adParamList.size(); i++) {
            AdParam adParam = adParamList.get(i);
            InterstitialAdSdk ad = null;
            if (adParam.getAdUnion() == AdUnion.TT) {
                // The accepted width, height and listener go to each child, so child callbacks
                // reach the caller directly.
                ad = new TTInterstitialAdSdk(activity, adParam.getAdUnitId(), acceptedWidth, acceptedHeight, listener);
            } else if (adParam.getAdUnion() == AdUnion.TX) {
                ad = new TXInterstitialAdSdk(activity, adParam.getAdUnitId(), acceptedWidth, acceptedHeight, listener);
            }
            // Unions other than TT and TX give no child and are skipped; list order sets which
            // ready ad show() picks first.
            if (ad != null) {
                adList.add(ad);
            }
        }
        // 初始化sdk
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (InterstitialAdSdk ad : adList) {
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
                for (InterstitialAdSdk ad : adList) {
                    if (ad.isValid()) {
                        anyValid = true;
                    } else {
                        ad.load();
                    }
                }
                // Sent once, right away, so load(false) can arrive while child loads are still
                // running.
                listener.load(anyValid);
            }
        });
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 根据策略调用对应的广告
                AdUnion adUnion;
                // Example: config [TX, TT] with idx 1 prefers TT; an empty config always yields
                // CPM, which accepts every union.
                if (config.size() > idx) {
                    adUnion = config.get(idx);
                } else {
                    adUnion = AdUnion.CPM;
                }
                // 第一遍，找到并展示
                for (InterstitialAdSdk ad : adList) {
                    // 过滤联盟
                    if (adUnion == AdUnion.CPM || ad.getUnionType() == adUnion) {
                        if (ad.isValid()) {
                            // A first-pass show advances idx and wraps it at config.size(): with
                            // size 2, idx goes 0, 1, 0.
                            ad.show();
                            idx ++;
                            if (idx >= config.size()) {
                                idx = 0;
                            }
                            return;
                        } else {
                            // A matching ad that is not ready starts loading for a later call, and
                            // the search continues.
                            ad.load();
                        }
                    }
                }
                // 第二遍，找到并展示
                for (InterstitialAdSdk ad : adList) {
                    // Any ready ad is shown regardless of union, without moving idx.
                    if (ad.isValid()) {
                        ad.show();
                        return;
                    } else {
                        // Matching children were already asked to load in the first pass, so only
                        // the other unions load here.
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
        // Destroys every child on the UI thread; the list keeps them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (InterstitialAdSdk ad : adList) {
                    ad.destroy();
                }
            }
        });
    }
}
