/*
 * Keeps every ad unit the game creates, and nothing works until SdkManager reports that it has
 * started. Banners, interstitials and native ads live in lists and are addressed by the index
 * returned at creation; there is one rewarded video at a time. Each create call builds a manager
 * through AdCallbacks with the current activity, ids from SdkConfig and a listener holding the
 * same index, so events reach the Java side tagged with the id the caller holds. Every other call
 * checks the start state and the id, logs and returns if either fails, and otherwise forwards to
 * the manager.
 */
package com.velvabex.sdk.core;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.manager.BannerManager;
import com.velvabex.ad.manager.InterstitialManager;
import com.velvabex.ad.manager.NativeManager;
import com.velvabex.ad.manager.RewardedManager;
import com.velvabex.b.util.Logger;
import com.velvabex.sdk.config.SdkConfig;

import java.util.ArrayList;

/**
 * 广告管理类
 */
public class AdManager {
    /**
     * Entries are only appended, never removed, so an index stays valid for the life of the
     * singleton, even after destroy.
     */
    private ArrayList<BannerManager> banners = new ArrayList<>();
    private ArrayList<InterstitialManager> interstitials = new ArrayList<>();
    private RewardedManager rewardedVideo;

    private ArrayList<NativeManager> nativeAds = new ArrayList<>();

    //单例模式
    private static AdManager instance;

    /**
     * The first call creates the shared instance, and later calls return it.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 创建横幅广告
     */
    public int createBanner(int adIntervals, int leftMargin, int topMargin, int width, int height) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return -1;
        }
        // The index is taken before add, so it equals the list position the banner lands in and
        // matches the id passed to BannerListener.
        int index = banners.size();
        BannerManager banner = AdCallbacks.createBannerManager(SdkManager.getInstance().getActivity(), SdkConfig.bannerAppId, SdkConfig.bannerUnitId, adIntervals, leftMargin, topMargin, width, height, new BannerListener(index));
        banners.add(banner);
        return index;
    }

    /**
     * 显示横幅广告
     *
     * @param bannerId banner在列表中的索引地址
     */
    public void showBanner(int bannerId) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        // Ids at or beyond the list size are logged and ignored; every per-id method below uses
        // the same check.
        if (bannerId >= banners.size()) {
            Logger.error("需要显示的Banner不存在");
            return;
        }
        banners.get(bannerId).show();
    }

    /**
     * 隐藏横幅广告
     *
     * @param bannerId banner在列表中的索引地址
     */
    public void hideBanner(int bannerId) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (bannerId >= banners.size()) {
            Logger.error("需要显示的Banner不存在");
            return;
        }
        banners.get(bannerId).hide();
    }

    /**
     * 销毁横幅广告
     *
     * @param bannerId banner在列表中的索引地址
     */
    public void destroyBanner(int bannerId) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (bannerId >= banners.size()) {
            Logger.error("需要显示的Banner不存在");
            return;
        }
        // The destroyed manager stays in the list, so later calls with this id still reach it.
        banners.get(bannerId).destroy();
    }

    /**
     * Sets the left margin of an existing banner, with the same start and id checks as showBanner.
     */
    public void setBannerLeft(int bannerId, int leftMargin) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (bannerId >= banners.size()) {
            Logger.error("需要显示的Banner不存在");
            return;
        }
        banners.get(bannerId).setLeftMargin(leftMargin);
    }

    public void setBannerTop(int bannerId, int topMargin) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (bannerId >= banners.size()) {
            Logger.error("需要显示的Banner不存在");
            return;
        }
        banners.get(bannerId).setTopMargin(topMargin);
    }

    /**
     * 创建插屏广告
     */
    public int createInterstitial(int width, int height) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return -1;
        }
        int index = interstitials.size();
        InterstitialManager interstitial = AdCallbacks.createInterstitialManager(SdkManager.getInstance().getActivity(), SdkConfig.interstitialAppId, SdkConfig.interstitialUnitId, width, height, new InterstitialListener(index));
        interstitials.add(interstitial);
        return index;
    }

    /**
     * 加载插屏广告
     *
     * @param interstitialId 插屏在列表中的索引地址
     */
    public void loadInterstitial(int interstitialId) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (interstitialId >= interstitials.size()) {
            Logger.error("需要显示的插屏不存在");
            return;
        }
        // Loading is a separate step from showInterstitial; both go through the same index.
        interstitials.get(interstitialId).load();
    }

    /**
     * 显示插屏广告
     *
     * @param interstitialId 插屏在列表中的索引地址
     */
    public void showInterstitial(int interstitialId) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (interstitialId >= interstitials.size()) {
            Logger.error("需要显示的插屏不存在");
            return;
        }
        interstitials.get(interstitialId).show();
    }

    /**
     * 销毁插屏广告
     *
     * @param interstitialId 插屏在列表中的索引地址
     */
    public void destroyInterstitial(int interstitialId) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (interstitialId >= interstitials.size()) {
            Logger.error("需要显示的插屏不存在");
            return;
        }
        // Forwards to the manager's hide, and the entry stays in the list.
        interstitials.get(interstitialId).hide();
    }

    /**
     * 创建激励视频
     */
    public boolean createRewardedVideo() {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return false;
        }
        rewardedVideo = AdCallbacks.createRewardedManager(SdkManager.getInstance().getActivity(), SdkConfig.rewardedAppId, SdkConfig.rewardedUnitId, new RewardedVideoListener());
        return true;
    }

    /**
     * 加载激励视频
     *
     */
    public void loadRewardedVideo() {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (rewardedVideo == null) {
            Logger.error("请先创建激励视频");
            return;
        }
        // Needs createRewardedVideo first, otherwise it only logs.
        rewardedVideo.load();
    }

    /**
     * networkCode is passed unchanged to the rewarded manager's show.
     */
    public void showRewardedVideo(int networkCode) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (rewardedVideo == null) {
            Logger.error("请先创建激励视频");
            return;
        }
        rewardedVideo.show(networkCode);
    }

    /**
     * 销毁激励视频
     */
    public void destroyRewardedVideo() {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (rewardedVideo == null) {
            Logger.error("请先创建激励视频");
            return;
        }
        // The field still refers to the manager afterwards, so load and show calls still reach it.
        rewardedVideo.destroy();
    }

    /**
     * Indexed the same way as createBanner: returns the native ad's list position, or -1 before
     * the SDK has started.
     */
    public int createNativeAd(int leftMargin, int topMargin, int width, int height) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return -1;
        }
        int index = nativeAds.size();
        NativeManager nativeManager = AdCallbacks.createNativeManager(SdkManager.getInstance().getActivity(), SdkConfig.nativeAppId, SdkConfig.nativeUnitId, leftMargin, topMargin, width, height, new NativeAdListener(index));
        nativeAds.add(nativeManager);
        return index;
    }

    /**
     * 显示原生广告
     *
     * @param nativeAdId 原生广告在列表中的索引地址
     */
    public void showNativeAd(int nativeAdId) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (nativeAdId >= nativeAds.size()) {
            Logger.error("需要显示的原生广告不存在");
            return;
        }
        nativeAds.get(nativeAdId).show();
    }

    /**
     * 隐藏原生广告
     *
     * @param nativeAdId 隐藏的原生广告在列表中的索引地址
     */
    public void hideNativeAd(int nativeAdId) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (nativeAdId >= nativeAds.size()) {
            Logger.error("需要显示的原生广告不存在");
            return;
        }
        nativeAds.get(nativeAdId).hide();
    }

    /**
     * 销毁原生广告
     *
     * @param nativeAdId 销毁的原生广告在列表中的索引地址
     */
    public void destroyNativeAd(int nativeAdId) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (nativeAdId >= nativeAds.size()) {
            Logger.error("需要显示的原生广告不存在");
            return;
        }
        nativeAds.get(nativeAdId).destroy();
    }

    /**
     * Sets the left margin of an existing native ad, with the same checks as showNativeAd.
     */
    public void setNativeAdLeft(int nativeAdId, int leftMargin) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (nativeAdId >= nativeAds.size()) {
            Logger.error("需要显示的原生广告不存在");
            return;
        }
        nativeAds.get(nativeAdId).setLeftMargin(leftMargin);
    }

    public void setNativeAdTop(int nativeAdId, int topMargin) {
        if (!SdkManager.getInstance().isStarted()) {
            Logger.error("请先初始化SDK");
            return;
        }
        if (nativeAdId >= nativeAds.size()) {
            Logger.error("需要显示的原生广告不存在");
            return;
        }
        nativeAds.get(nativeAdId).setTopMargin(topMargin);
    }
}
