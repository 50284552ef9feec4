/*
 * Base class for native ads. init adds a hidden FrameLayout over the activity content at the left
 * and top margins. show makes it visible and calls listener.show(true), while hide only sets it to
 * GONE. load runs loadAd at most once per 30 s and does not touch valid. No isShow flag is kept
 * here. init must run first, because adContainer and adLP are null until it does.
 */
package com.velvabex.ad.proxy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.lib.util.Logger;

import java.util.Date;

public abstract class NativeAdSdk implements AdSdk {
    protected Activity activity;
    protected String adUnitId;
    protected int width;
    protected int height;


    protected FrameLayout adContainer;

    private FrameLayout.LayoutParams adLP;

    protected KrqAdAgent.NativeAdListener listener;

    protected boolean valid;

    private int left;
    private int top;

    /**
     * Epoch milliseconds of the last accepted load. At 0, the first call always proceeds.
     */
    private long loadTime;

    public NativeAdSdk(Activity activity, String adUnitId, int left, int top, int width, int height, KrqAdAgent.NativeAdListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void show() {
        adContainer.setVisibility(View.VISIBLE);
        this.listener.show(true);
    }

    /**
     * Changes only the live margin. The stored left field is left as it was.
     */
    public void setLeft(int left) {
        adLP.leftMargin = left;
        adContainer.setLayoutParams(adLP);
    }

    public void setTop(int top) {
        adLP.topMargin = top;
        adContainer.setLayoutParams(adLP);
    }

    public void hide() {
        adContainer.setVisibility(View.GONE);
    }

    public void init() {
        adContainer = new FrameLayout(activity);
        adLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.addContentView(adContainer, adLP);
        // Margins are set after addContentView on the same params object, and setLayoutParams
        // applies them.
        adLP.leftMargin = left;
        adLP.topMargin = top;
        adContainer.setLayoutParams(adLP);
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void load() {
        long time = new Date().getTime();
        // Example: loads at 0 s and 29 s mean the second is dropped and logged. A call at 31 s
        // runs, because loadTime is still 0 s.
        if (time - loadTime < 30 * 1000) {
            Logger.e("NativeAdSdk 加载时间过近");
            return;
        }
        this.loadTime = time;
        loadAd();
    }

    protected abstract void loadAd();

    @Override
    public abstract void destroy();
}
