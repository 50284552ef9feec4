/*
 * Base for interstitial ads: stores the activity, unit id, size and listener, and wraps the
 * subclass's doLoad() in the same 30-second per-instance throttle as BannerAd. View creation,
 * showing and hiding are left to subclasses.
 */
package com.velvabex.ad.instance;

import android.app.Activity;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.b.util.Logger;

import java.util.Date;

public abstract class InterstitialAd implements AdProvider {
    protected Activity activity;
    protected AdCallbacks.InterstitialCallback listener;
    protected String adUnitId;
    protected int width;
    protected int height;
    protected boolean loaded;

    /** 记录上一次开始请求广告的时间戳（毫秒） */
    private long lastLoadTime;

    public InterstitialAd(Activity activity, String adUnitId, int width, int height, AdCallbacks.InterstitialCallback listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    /** 是否已加载 */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     *  在该模块内部增加一个请求加载的时间间隔控制，如果距离上一次加载时间小于某个阈值，则忽略本次加载请求。
     *  间隔为 30 秒
     *
     **/
    public void load() {
        long now = new Date().getTime();
        // A call within 30000 ms of the last accepted one is dropped; the first always passes
        // since lastLoadTime starts at 0.
        if( now - lastLoadTime < 30000 ) {
            Logger.error("InterstitialAd 加载时间过近");
            return;
        }
        // Unlike BannerAd.load(), the loaded flag is not cleared here, so isLoaded() keeps its
        // prior value.
        lastLoadTime = now;

        doLoad();
    }

    /** 创建广告并开始加载（必须在主线程调用） */
    public abstract void attach();

    /** 加载广告（必须在主线程调用） */
    protected abstract void doLoad();

    /** 显示广告 */
    public abstract void show();
    
    /** 隐藏广告 */
    public abstract void hide();

    /** 销毁广告（必须在主线程调用） */
    public abstract void destroy();
}
