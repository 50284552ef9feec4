/*
 * Shows native ads from the TT and TX unions through one object that picks a preferred union in
 * turn. One child ad is built for each supported AdParam, and each child is initialised on the UI
 * thread. show() tries ready ads of the union at idx, then any ready ad, hiding every child before
 * showing one. It reports show(false) to the listener when no ad is ready. setLeft, setTop and
 * hide apply to each child, and each call is posted through runOnUiThread.
 */
package com.velvabex.ad.sdk;

import android.app.Activity;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.model.AdParam;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.NativeAdSdk;
import com.velvabex.ad.tt.TTNativeAdSdk;
import com.velvabex.ad.tx.TXNativeAdSdk;

import java.util.ArrayList;

public class KrqNativeAd {
    /* 子广告列表 */
    private ArrayList<NativeAdSdk> adList = new ArrayList<>();
    private Activity activity;
    /* 当前展示广告的index */
    private int idx = 0;
    /**
     * Preferred union order read by show(); when it is empty, CPM is used, which matches any
     * union.
     */
    private ArrayList<AdUnion> config;
    private KrqAdAgent.NativeAdListener listener;

    public KrqNativeAd(Activity activity, ArrayList<AdUnion> config, ArrayList<AdParam> adParamList, int left, int top, int width, int height, KrqAdAgent.NativeAdListener listener) {
        // 保存当前Activity
        this.activity = activity;
        // 保存回调
        this.listener = listener;
        // 保存配置
        this.config = config;
        // 初始化ad列表
        for (int i = 0; i < adParamList.size(); i++) {
            AdParam adParam = adParamList.get(i);
            NativeAdSdk ad = null;
            if (adParam.getAdUnion() == AdUnion.TT) {
                // Every child gets the same position, size and listener, so their callbacks go
                // straight to the caller.
                ad = new TTNativeAdSdk(activity, adParam.getAdUnitId(), left, top, width, height, listener);
            } else if (adParam.getAdUnion() == AdUnion.TX) {
                ad = new TXNativeAdSdk(activity, adParam.getAdUnitId(), left, top, width, height, listener);
            }
            // Unsupported unions yield null and are left out; adList order decides which ready ad
            // is chosen in each pass.
            if (ad != null) {
                adList.add(ad);
            }
        }
        // 初始化sdk
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NativeAdSdk ad : adList) {
                    ad.init();
                }
            }
        });
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 根据策略调用对应的广告
                AdUnion adUnion;
                // Example: config [TT] keeps idx at 0, since 1 wraps back at once, so TT is always
                // preferred; idx beyond the list size cannot happen while config is unchanged.
                if (config.size() > idx) {
                    adUnion = config.get(idx);
                } else {
                    adUnion = AdUnion.CPM;
                }
                // 第一遍，找到并展示
                for (NativeAdSdk ad : adList) {
                    // 过滤联盟
                    if (adUnion == AdUnion.CPM || adUnion == ad.getUnionType()) {
                        if (ad.isValid()) {
                            // The ad of an earlier turn is hidden, so only this one is on screen.
                            hide();
                            // On the UI thread, runOnUiThread runs hide() inline, so all children,
                            // this one included, are hidden before ad.show().
                            ad.show();
                            // Only a first-pass show moves the rotation on.
                            idx ++;
                            if (idx >= config.size()) {
                                idx = 0;
                            }
                            return;
                        } else {
                            // A matching child that is not ready is asked to load so a later
                            // show() can use it.
                            ad.load();
                        }
                    }
                }
                // 第二遍，找到并展示
                for (NativeAdSdk ad : adList) {
                    // Fallback to any ready child; idx stays, so the same union is tried first
                    // next time.
                    if (ad.isValid()) {
                        hide();
                        ad.show();
                        return;
                    } else {
                        // Matching children already got load() in the first pass; only the other
                        // unions are loaded here.
                        if (adUnion == AdUnion.CPM || adUnion == ad.getUnionType()) {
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

    /**
     * The new left goes to every child, so whichever one shows later uses it.
     */
    public void setLeft(int left) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NativeAdSdk ad : adList) {
                    ad.setLeft(left);
                }
            }
        });
    }
    /**
     * The new top goes to every child, so whichever one shows later uses it.
     */
    public void setTop(int top) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NativeAdSdk ad : adList) {
                    ad.setTop(top);
                }
            }
        });
    }

    /**
     * Hides every child; show() calls this before showing a new ad.
     */
    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NativeAdSdk ad : adList) {
                    ad.hide();
                }
            }
        });
    }

    /* 页面销毁回调 */
    public void destroy() {
        // Releases every child on the UI thread; adList still holds them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NativeAdSdk ad : adList) {
                    ad.destroy();
                }
            }
        });
    }
}
