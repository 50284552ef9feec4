/*
 * Abstract base for rewarded video ads. It holds the activity, unit id, listener and the shared
 * load and reward state, and declares error codes and load-status codes. Every AdSdk method is
 * abstract here, so subclasses decide how these fields change.
 */
package com.velvabex.ad.proxy;

import android.app.Activity;

import com.velvabex.ad.KrqAdAgent;

/**
 * Base rewarded video holding load and reward state. load, show and isValid are left to
 * subclasses, so there is no 30 s throttle here.
 */
public abstract class RewardedVideoAdSdk implements AdSdk {
    protected Activity activity;
    protected String adUnitId;
    protected KrqAdAgent.RewardedVideoAdListener listener;

    protected boolean valid;
    protected long loadTime;
    protected boolean showPending;
    // 是否获取的奖励
    protected boolean rewarded;
    /**
     * Starts at VIDEO_LOAD_STATUS_DEFAULT. The status codes 0 to 3 do not overlap the negative
     * error codes below.
     */
    protected int videoLoadStatus;

    /**
     * The error codes are negative values from -5000 to -5003, so they stay apart from the
     * non-negative status codes.
     */
    public static final int VIDEO_LOAD_ERROR_LOADING = -5000;
    public static final int VIDEO_LOAD_ERROR_IS_LOADED = -5001;
    public static final int VIDEO_PLAY_ERROR_LOADING = -5002;
    public static final int VIDEO_PLAY_ERROR_NOT_LOADED = -5003;

    public static final int VIDEO_LOAD_STATUS_DEFAULT = 0;
    public static final int VIDEO_LOAD_STATUS_LOADING = 1;
    public static final int VIDEO_LOAD_STATUS_LOADED_FAIL = 2;
    public static final int VIDEO_LOAD_STATUS_LOADED_SUCCESS = 3;

    /**
     * Resets valid, loadTime, showPending, rewarded and the status explicitly before storing the
     * caller's arguments.
     */
    public RewardedVideoAdSdk(Activity activity, String adUnitId, KrqAdAgent.RewardedVideoAdListener listener) {
        this.valid = false;
        this.loadTime = 0L;
        this.showPending = false;
        this.rewarded = false;
        this.videoLoadStatus = VIDEO_LOAD_STATUS_DEFAULT;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public abstract boolean isValid();

    @Override
    public abstract void load();

    @Override
    public abstract void show();

    @Override
    public abstract void init();

    @Override
    public abstract void destroy();
}
