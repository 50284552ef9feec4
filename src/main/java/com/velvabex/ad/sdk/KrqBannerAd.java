/*
 * Shows one banner ad at a time, chosen from ads of the TT and TX unions. The constructor builds
 * one child banner for each supported AdParam and then initialises each child. show() prefers the
 * union at position idx of config. It first tries ready ads of that union, then falls back to any
 * ready ad, and reports show(false) to the listener only when no ad is ready. Each call on the
 * children is posted with runOnUiThread, so they are only touched on the UI thread.
 */
package com.velvabex.ad.sdk;

import android.app.Activity;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.model.AdParam;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.BannerAdSdk;
import com.velvabex.ad.tt.TTBannerAdSdk;
import com.velvabex.ad.tx.TXBannerAdSdk;

import java.util.ArrayList;

public class KrqBannerAd {
    /* 子广告列表 */
    private ArrayList<BannerAdSdk> adList = new ArrayList<>();
    private Activity activity;
    /* 当前展示广告的index */
    private int idx = 0;
    /**
     * Ordered list of preferred unions; show() reads entry idx, and an empty list makes every
     * show() use CPM, which matches any union.
     */
    private ArrayList<AdUnion> config;
    private KrqAdAgent.BannerAdListener listener;

    public KrqBannerAd(Activity activity, ArrayList<AdUnion> config, ArrayList<AdParam> adParamList, int adIntervals, int left, int top, int width, int height, KrqAdAgent.BannerAdListener listener) {
        // 保存当前Activity
        this.activity = activity;
        // 保存回调
        this.listener = listener;
        // 保存配置
        this.config = config;
        // 初始化ad列表
        for (int i = 0; i < adParamList.size(); i++) {
            AdParam adParam = adParamList.get(i);
            BannerAdSdk ad = null;
            if (adParam.getAdUnion() == AdUnion.TT) {
                // Each child gets the same interval, position, size and listener, so child
                // callbacks reach the caller directly.
                ad = new TTBannerAdSdk(activity, adParam.getAdUnitId(), adIntervals, left, top, width, height, listener);
            } else if (adParam.getAdUnion() == AdUnion.TX) {
                ad = new TXBannerAdSdk(activity, adParam.getAdUnitId(), adIntervals, left, top, width, height, listener);
            }
            // Unions other than TT and TX produce no child and are dropped, so adList can be
            // shorter than adParamList; its order decides which ready ad wins in both passes of
            // show().
            if (ad != null) {
                adList.add(ad);
            }
        }
        // 初始化sdk
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BannerAdSdk ad : adList) {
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
                // Example: with config [TT, TX] and idx 0, TT is preferred; a TT show moves idx to
                // 1, so the next call prefers TX, and after that idx wraps to 0.
                if (config.size() > idx) {
                    adUnion = config.get(idx);
                } else {
                    adUnion = AdUnion.CPM;
                }
                // 第一遍，找到并展示
                for (BannerAdSdk ad : adList) {
                    // 过滤联盟
                    if (adUnion == AdUnion.CPM || adUnion == ad.getUnionType()) {
                        if (ad.isValid()) {
                            // The ad of an earlier turn is hidden, so only this one is on screen.
                            hide();
                            // Already on the UI thread, runOnUiThread runs hide() inline, so every
                            // child, this one included, is hidden before this show() call.
                            ad.show();
                            idx ++;
                            if (idx >= config.size()) {
                                idx = 0;
                            }
                            return;
                        } else {
                            // A matching ad that is not ready is asked to load for a later show(),
                            // and the search moves on to the next child.
                            ad.load();
                        }
                    }
                }
                // 第二遍，找到并展示
                for (BannerAdSdk ad : adList) {
                    // Fallback: any ready ad is shown whatever its union, and idx is not advanced,
                    // so the same union is preferred again next time.
                    if (ad.isValid()) {
                        hide();
                        ad.show();
                        return;
                    } else {
                        // Matching children already had load() called in the first pass, so only
                        // the other unions are loaded here.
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
     * Moves every child, shown or not, so a banner shown later appears at the new position.
     */
    public void setLeft(int left) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BannerAdSdk ad : adList) {
                    ad.setLeft(left);
                }
            }
        });
    }

    public void setTop(int top) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BannerAdSdk ad : adList) {
                    ad.setTop(top);
                }
            }
        });
    }

    /**
     * Hides every child; show() also calls this before a new banner appears.
     */
    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BannerAdSdk ad : adList) {
                    ad.hide();
                }
            }
        });
    }

    /* 页面销毁回调 */
    public void destroy() {
        // Passes destroy to every child on the UI thread; adList still holds them afterwards.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BannerAdSdk ad : adList) {
                    ad.destroy();
                }
            }
        });
    }
}
