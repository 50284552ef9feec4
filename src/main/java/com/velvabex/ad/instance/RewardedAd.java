/*
 * Base for rewarded ads, holding the activity, unit id, listener and state fields that start at
 * zero or false. RewardedManager calls initialize() once per instance from its constructor, then
 * load(), isReady(), show() and destroy(), all left to subclasses.
 */
package com.velvabex.ad.instance;

import android.app.Activity;

import com.velvabex.ad.AdCallbacks;

public abstract class RewardedAd implements AdProvider {
    protected long lastLoadTime;
    protected boolean showPending;
    protected boolean rewardVerified;
    protected int videoLoadStatus;
    protected boolean ready = false;
    protected Activity activity;
    protected AdCallbacks.RewardedCallback listener;
    protected String adUnitId;

    public RewardedAd(Activity activity, String adUnitId, AdCallbacks.RewardedCallback listener){
        this.lastLoadTime = 0;
        this.showPending = false;
        this.rewardVerified = false;
        this.videoLoadStatus = 0;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    // 初始化广告SDK（只调用一次即可）
    public abstract void initialize();

    public abstract boolean isReady();

    // 加载激励广告（在主线程调用）
    public abstract void load();

    // 显示激励广告（需在主线程调用）
    public abstract void show();

    public abstract void destroy();
}
