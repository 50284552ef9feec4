/*
 * Base class for interstitial ads. It holds the unit id, size and listener, and throttles load to
 * one real call per 30 s before delegating to loadAd. Unlike the banner base, load leaves valid
 * unchanged. show, init and destroy are left to subclasses.
 */
package com.velvabex.ad.proxy;

import android.app.Activity;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.lib.util.Logger;

import java.util.Date;

public abstract class InterstitialAdSdk implements AdSdk {
    protected Activity activity;
    protected String adUnitId;
    protected int width;
    protected int height;
    protected KrqAdAgent.InterstitialAdListener listener;

    protected boolean valid;

    private long loadTime;

    public InterstitialAdSdk(Activity activity, String adUnitId, int width, int height, KrqAdAgent.InterstitialAdListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    public void load() {
        long time = new Date().getTime();
        // loadTime changes only when a load is accepted, so calls that are rejected do not push
        // the 30 s window forward.
        if (time - loadTime < 30 * 1000) {
            Logger.e("InterstitialAd 加载时间过近");
            return;
        }
        this.loadTime = time;
        loadAd();
    }

    protected abstract void loadAd();

    @Override
    public abstract void show();

    @Override
    public abstract void init();

    @Override
    public abstract void destroy();
}
