/*
 * Keeps every banner, interstitial and native ad created through KrqAdAgent in a list for its
 * kind, and one rewarded video ad in a field of its own. Callers drive the listed ads by integer
 * handle. Each create method builds the ad with the activity from KrqManager and the config and
 * unit data from KrqParam. It gives the ad a listener that carries the same handle, then returns
 * that handle. Every call first checks that KrqManager reports its data as initialized. For each
 * kind, create must come first, because every other call only reaches ads already stored in a list
 * or in the field.
 */
package com.velvabex.sdk.manager;

import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.sdk.KrqBannerAd;
import com.velvabex.ad.sdk.KrqInterstitialAd;
import com.velvabex.ad.sdk.KrqNativeAd;
import com.velvabex.ad.sdk.KrqRewardedVideoAd;
import com.velvabex.lib.util.Logger;
import com.velvabex.sdk.model.KrqParam;

import java.util.ArrayList;

public class KrqAdManager {

    /**
     * Handles are indices into these lists. Entries are only ever appended, and destroy leaves the
     * entry in place, so a handle keeps pointing at the same ad object for the manager's lifetime.
     */
    private ArrayList<KrqBannerAd> bannerAds;
    private ArrayList<KrqInterstitialAd> interstitialAds;
    /**
     * Only one rewarded video ad is held at a time. It is null until createRewardedVideoAd runs
     * past its init check, and each later create overwrites it.
     */
    private KrqRewardedVideoAd rewardedVideoAd;
    private ArrayList<KrqNativeAd> nativeAds;

    public KrqAdManager() {
        bannerAds = new ArrayList<>();
        interstitialAds = new ArrayList<>();
        nativeAds = new ArrayList<>();
    }

    private static KrqAdManager instance;

    /**
     * Created on the first call. Every later call returns the same manager, so all callers share
     * the same ad lists.
     */
    public static KrqAdManager getInstance() {
        if (null == instance) instance = new KrqAdManager();
        return instance;
    }


    /**
     * 创建Banner广告
     */
    public int createBannerAd(int adIntervals, int left, int top, int width, int height) {

        // When the SDK data is not initialized, this logs the error and returns -1 without
        // creating or storing anything, so callers must treat a negative result as failure.
        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return -1;
        }

        // The handle is the list size before appending, so the first banner gets 0 and the second
        // gets 1. The listener receives the same value, so its callbacks can be matched to this
        // handle.
        int id = bannerAds.size();
        KrqBannerAd bannerAd = KrqAdAgent.createBannerAd(KrqManager.getInstance().getActivity()
                , KrqParam.banner_ad_config, KrqParam.bannerAds, adIntervals, left, top, width, height,
                new KrqBannerAdListener(id));
        bannerAds.add(bannerAd);

        return id;
    }

    /**
     * 显示Banner广告
     */
    public void showBannerAd(int id) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        // Valid handles run from 0 to size-1. Anything else, including the -1 from a failed
        // create, is logged and ignored.
        if(id < 0 || id >= bannerAds.size()) {
            Logger.e("需要显示的Banner不存在");
            return;
        }

        // Showing works on the stored object directly; there is no separate load step for banners
        // in this manager.
        bannerAds.get(id).show();
    }

    /**
     * 隐藏Banner广告
     */
    public void hideBannerAd(int id) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= bannerAds.size()) {
            Logger.e("需要显示的Banner不存在");
            return;
        }

        bannerAds.get(id).hide();
    }

    /**
     * 销毁Banner广告
     */
    public void destroyBannerAd(int id) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= bannerAds.size()) {
            Logger.e("需要显示的Banner不存在");
            return;
        }

        // The destroyed banner stays in the list, so later calls with this id still pass the range
        // check and reach that same object.
        bannerAds.get(id).destroy();
    }

    public void setBannerAdLeft(int id, int left) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= bannerAds.size()) {
            Logger.e("需要显示的Banner不存在");
            return;
        }

        bannerAds.get(id).setLeft(left);

    }

    /**
     * This sets only the vertical coordinate; setBannerAdLeft sets the horizontal one, and each
     * call leaves the other coordinate untouched.
     */
    public void setBannerAdTop(int id, int top) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= bannerAds.size()) {
            Logger.e("需要显示的Banner不存在");
            return;
        }

        bannerAds.get(id).setTop(top);

    }

    /**
     * 创建插屏
     */
    public int createInterstitialAd(int width, int height) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return -1;
        }

        // Same handle scheme as banners: the size before adding, counted separately for
        // interstitials, so an interstitial and a banner can both have id 0.
        int id = interstitialAds.size();
        KrqInterstitialAd interstitialAd = KrqAdAgent.createInterstitialAd(KrqManager.getInstance().getActivity()
                , KrqParam.interstitial_ad_config, KrqParam.interstitialAds, width, height, new KrqInterstitialAdListener(id));
        interstitialAds.add(interstitialAd);

        return id;
    }

    /**
     * 加载插屏
     */
    public void loadInterstitialAd(int id) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= interstitialAds.size()) {
            Logger.e("需要显示的插屏不存在");
            return;
        }

        // Loading is separate from showing. Results come back through the
        // KrqInterstitialAdListener created with this id, not through a return value.
        interstitialAds.get(id).load();
    }

    /**
     * 显示插屏
     */
    public void showInterstitialAd(int id) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= interstitialAds.size()) {
            Logger.e("需要显示的插屏不存在");
            return;
        }

        interstitialAds.get(id).show();
    }

    public void destroyInterstitialAd(int id) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= interstitialAds.size()) {
            Logger.e("需要显示的插屏不存在");
            return;
        }

        // As with banners, the destroyed entry is not removed, so handles of later interstitials
        // do not shift.
        interstitialAds.get(id).destroy();
    }


    /**
     * 创建激励视频
     */
    public boolean createRewardedVideoAd() {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return false;
        }

        // Replaces any rewarded ad created earlier without calling destroy on it. The returned
        // true only means the init check passed.
        rewardedVideoAd = KrqAdAgent.createRewardedVideoAd(KrqManager.getInstance().getActivity()
                , KrqParam.rewarded_video_ad_config, KrqParam.rewardedVideoAds, new KrqRewardedVideoAdListener());

        return true;
    }

    /**
     * 加载激励视频
     */
    public void loadRewardedVideoAd() {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        // createRewardedVideoAd is the only place this field is set, so this catches calls made
        // before it.
        if(null == rewardedVideoAd) {
            Logger.e("请先创建激励视频");
            return;
        }

        rewardedVideoAd.load();
    }

    /**
     * 显示激励视频
     */
    public void showRewardedVideoAd(int flag) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(null == rewardedVideoAd) {
            Logger.e("请先创建激励视频");
            return;
        }

        // The flag is passed to the ad's show method unchanged.
        rewardedVideoAd.show(flag);
    }

    /**
     * 销毁激励视频
     */
    public void destroyRewardedAd() {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(null == rewardedVideoAd) {
            Logger.e("请先创建激励视频");
            return;
        }

        // The field is not cleared here, so load and show still reach the destroyed object until a
        // new create replaces it.
        rewardedVideoAd.destroy();
    }

    /**
     * 创建原生广告
     */
    public int createNativeAd(int left, int top, int width, int height) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return -1;
        }

        // Native handles are counted in their own list, starting at 0, just like banners and
        // interstitials.
        int id = nativeAds.size();
        KrqNativeAd nativeAd = KrqAdAgent.createNativeAd(KrqManager.getInstance().getActivity()
            , KrqParam.native_ad_config, KrqParam.nativeAds
                , left, top, width, height, new KrqNativeAdListener(id));
        nativeAds.add(nativeAd);

        return id;
    }

    /**
     * 显示原生广告
     */
    public void showNativeAd(int id) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        // The same range rule as for banners applies; -1 from a failed createNativeAd lands here
        // and is only logged.
        if(id < 0 || id >= nativeAds.size()) {
            Logger.e("需要显示的原生广告不存在");
            return;
        }

        nativeAds.get(id).show();
    }

    /**
     * 隐藏原生广告
     */
    public void hideNativeAd(int id) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= nativeAds.size()) {
            Logger.e("需要显示的原生广告不存在");
            return;
        }

        nativeAds.get(id).hide();
    }

    /**
     * 销毁原生广告
     */
    public void destroyNativeAd(int id) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= nativeAds.size()) {
            Logger.e("需要显示的原生广告不存在");
            return;
        }

        nativeAds.get(id).destroy();
    }


    /**
     * 设置原生广告位置
     */
    public void setNativeAdLeft(int id, int left) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= nativeAds.size()) {
            Logger.e("需要显示的原生广告不存在");
            return;
        }

        nativeAds.get(id).setLeft(left);
    }

    public void setNativeAdTop(int id, int top) {

        if(!KrqManager.getInstance().isDataInitBool()) {
            Logger.e("请先初始化SDK");
            return;
        }

        if(id < 0 || id >= nativeAds.size()) {
            Logger.e("需要显示的原生广告不存在");
            return;
        }

        nativeAds.get(id).setTop(top);
    }
}
