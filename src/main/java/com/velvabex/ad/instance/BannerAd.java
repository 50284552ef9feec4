/*
 * Base for banner ads: attach() builds a hidden FrameLayout over the activity's content, show()
 * and hide() toggle it, and the margin setters move it by changing one shared LayoutParams. load()
 * lets a request through at most once per 30 seconds per instance and clears the loaded flag
 * before handing off to the subclass's doLoad(). attach() must run before any view method, since
 * each of them uses the container it creates.
 */
package com.velvabex.ad.instance;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.b.util.Logger;

import java.util.Date;

public abstract class BannerAd implements AdProvider {
    protected int adIntervals;
    protected int width;
    protected int height;
    protected FrameLayout bannerView;
    protected boolean loaded;
    protected boolean visible;
    protected Activity activity;
    protected AdCallbacks.BannerCallback listener;
    protected String adUnitId;

    private FrameLayout.LayoutParams layoutParams;
    /**
     * Margins given at construction; attach() applies them once, and later setter calls do not
     * change these fields.
     */
    private int initialLeftMargin;
    private int initialTopMargin;

    /** 记录上一次开始请求广告的时间戳（毫秒） */
    private long lastLoadTime;

    // 构造函数：传入Activity和广告单元ID
    public BannerAd(Activity activity, String adUnitId, int adIntervals, int leftMargin, int topMargin, int width, int height, AdCallbacks.BannerCallback listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adIntervals = adIntervals;
        this.initialLeftMargin = leftMargin;
        this.initialTopMargin = topMargin;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    /** 是否已加载 */
    public boolean isLoaded() {
        return loaded;
    }

    /** 显示广告（必须在主线程调用） */
    public void show() {
        visible = true;
        // bannerView is created only in attach(), so calling show() earlier throws
        // NullPointerException; the listener hears true on every call.
        bannerView.setVisibility(View.VISIBLE);
        listener.onVisibilityChanged(true);
    }

    public void setLeftMargin(int leftMargin) {
        // Changes the params object created in attach() in place and applies it again, so the
        // banner moves at once. This throws NullPointerException if attach() has not run.
        layoutParams.leftMargin = leftMargin;
        bannerView.setLayoutParams(layoutParams);
    }

    public void setTopMargin(int topMargin) {
        layoutParams.topMargin = topMargin;
        bannerView.setLayoutParams(layoutParams);
    }

    /** 隐藏广告（必须在主线程调用） */
    public void hide() {
        visible = false;
        // No visibility callback is sent here, unlike show().
        bannerView.setVisibility(View.GONE);
    }

    public void attach() {
        // 1. 创建 FrameLayout 容器并添加到 Activity
        bannerView = new FrameLayout(activity);
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The container is added first, then its margins are written into the same params object
        // and setLayoutParams below makes the view take them.
        activity.addContentView(bannerView, layoutParams);
        layoutParams.leftMargin = initialLeftMargin;
        layoutParams.topMargin = initialTopMargin;
        bannerView.setLayoutParams(layoutParams);
        // Starts GONE so nothing appears until show() is called.
        bannerView.setVisibility(View.GONE);
    }

    /**
     * 在该模块内部增加一个请求加载的时间间隔控制，如果距离上一次加载时间小于某个阈值，则忽略本次加载请求。
     *
     * 间隔为 30 秒
     *
     **/
    public void load() {
        long now = new Date().getTime();
        // lastLoadTime starts at 0, so the first call always passes; a call at 100000 ms then one
        // at 120000 ms gives 20000 < 30000 and the second is dropped, while one at 130000 ms
        // passes.
        if( now - lastLoadTime < 30000 ) {
            Logger.error("BannerAdSdk 加载时间过近");
            return;
        }
        // The stamp moves only when a request goes through, so dropped calls do not extend the
        // wait.
        lastLoadTime = now;
        // Cleared before the request so isLoaded() reports false from here until the field is set
        // again.
        loaded = false;

        doLoad();
    }

    /** 加载广告（必须在主线程调用） */
    protected abstract void doLoad();

    /** 销毁广告（必须在主线程调用） */
    public abstract void destroy();
}
