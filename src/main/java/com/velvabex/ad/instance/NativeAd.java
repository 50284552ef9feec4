/*
 * Base for native ads, built the same way as BannerAd: attach() adds a hidden FrameLayout over the
 * activity content, show(), hide() and the margin setters act on it through one shared
 * LayoutParams, and load() lets doLoad() run at most once per 30 seconds per instance. attach()
 * must run before any view method.
 */
package com.velvabex.ad.instance;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.b.util.Logger;

import java.util.Date;

public abstract class NativeAd implements AdProvider {
    protected int width;
    protected int height;
    protected Activity activity;
    protected String adUnitId;
    protected FrameLayout container;
    protected boolean loaded;
    protected AdCallbacks.NativeCallback listener;

    private FrameLayout.LayoutParams layoutParams;
    /**
     * Applied only by attach(); the margin setters change the params, not these fields.
     */
    private int initialLeftMargin;
    private int initialTopMargin;

    /** 记录上一次开始请求广告的时间戳（毫秒） */
    private long lastLoadTime;

    // 构造函数：传入Activity、广告单元ID和初始边距
    public NativeAd(Activity activity, String adUnitId, int leftMargin, int topMargin, int width, int height, AdCallbacks.NativeCallback listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.initialLeftMargin = leftMargin;
        this.initialTopMargin = topMargin;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
        // Throws NullPointerException if attach() has not created container; the listener is told
        // true on each call.
        listener.onVisibilityChanged(true);
    }

    public void setLeftMargin(int leftMargin) {
        // Changes the params object created in attach() in place and applies it again, so
        // attach() must have run.
        layoutParams.leftMargin = leftMargin;
        container.setLayoutParams(layoutParams);
    }

    public void setTopMargin(int topMargin) {
        layoutParams.topMargin = topMargin;
        container.setLayoutParams(layoutParams);
    }

    public void hide() {
        // Sends no visibility callback; NativeManager sends false only when it finds no ad to
        // show.
        container.setVisibility(View.GONE);
    }

    public void attach() {
        // 1. 创建 FrameLayout 容器并添加到 Activity
        container = new FrameLayout(activity);
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Added first, then margins are written into the same params and re-applied below so the
        // view takes them.
        activity.addContentView(container, layoutParams);
        layoutParams.leftMargin = initialLeftMargin;
        layoutParams.topMargin = initialTopMargin;
        container.setLayoutParams(layoutParams);
        container.setVisibility(View.GONE);
    }

    /**
     * 在该模块内部增加一个请求加载的时间间隔控制，如果距离上一次加载时间小于某个阈值，则忽略本次加载请求。
     *
     * 间隔为 30 秒
     *
     **/
    public void load() {
        long now = new Date().getTime();
        // Drops any call within 30000 ms of the last accepted one; accepted at 50000 ms, a call at
        // 70000 ms is ignored and one at 80000 ms passes.
        if( now - lastLoadTime < 30000 ) {
            Logger.error("NativeAdSdk 加载时间过近");
            return;
        }
        // Unlike BannerAd, loaded is not reset before doLoad().
        lastLoadTime = now;

        doLoad();
    }

    protected abstract void doLoad();
    
    public abstract void destroy();
}
