/*
 * Base class for banner ads. init creates a hidden FrameLayout over the activity's content, placed
 * at the left and top margins. show and hide toggle that container and isShow. load allows at most
 * one real load per 30 s, clears valid and delegates to the subclass's loadAd. init must run
 * before show, hide, setLeft or setTop, because adContainer and adLP are only created there.
 */
package com.velvabex.ad.proxy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.lib.util.Logger;

import java.util.Date;

public abstract class BannerAdSdk implements AdSdk {

    protected Activity activity;

    protected String adUnitId;
    protected int width;
    protected int height;
    protected int adIntervals; // 刷新间隔

    protected FrameLayout adContainer;
    protected KrqAdAgent.BannerAdListener listener;

    protected boolean isShow;

    protected boolean valid;

    private FrameLayout.LayoutParams adLP;

    private int left;
    private int top;

    /**
     * Epoch milliseconds of the last accepted load. It starts at 0, so the first load always
     * passes the throttle.
     */
    private long loadTime;

    public BannerAdSdk(Activity activity, String adUnitId, int adIntervals, int left, int top, int width, int height, KrqAdAgent.BannerAdListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adIntervals = adIntervals;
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
        isShow = true;
        adContainer.setVisibility(View.VISIBLE);
        this.listener.show(true);
    }

    /**
     * Only the live margin changes. The stored left field keeps its constructor value.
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
        isShow = false;
        adContainer.setVisibility(View.GONE);
    }

    public void init() {
        adContainer = new FrameLayout(activity);
        adLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.addContentView(adContainer, adLP);
        // The margins are written into the same params object after the view is added, and
        // setLayoutParams makes the container lay itself out again with them.
        adLP.leftMargin = left;
        adLP.topMargin = top;
        adContainer.setLayoutParams(adLP);
        adContainer.setVisibility(View.GONE);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void load() {
        long time = new Date().getTime();
        // Example: an accepted load at 100000 ms followed by a call at 120000 ms gives 20000 <
        // 30000, so the call is ignored. Because loadTime is not updated, a call at 130000 ms
        // passes.
        if (time - loadTime < 30 * 1000) {
            Logger.e("BannerAdSdk 加载时间过近");
            return;
        }
        this.loadTime = time;
        // valid is cleared so isValid returns false until it is set again.
        this.valid = false;
        loadAd();
    }

    protected abstract void loadAd();

    @Override
    public abstract void destroy();
}
