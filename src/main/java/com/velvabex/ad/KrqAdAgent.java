/*
 * Static entry point for the ad layer. initSdk hands the network app ids to the KrqManager
 * singleton, which later reports each network's readiness through getTTAdNative and isTxInit. The
 * create methods pass their arguments unchanged to the matching Krq ad class constructors. The
 * four listener interfaces declared here are the callbacks that callers implement and that the
 * proxy base classes invoke, for example show(true) when an ad container becomes visible.
 */
package com.velvabex.ad;

import android.app.Activity;
import android.app.Application;

import com.velvabex.ad.manager.KrqManager;
import com.velvabex.ad.model.AdAppId;
import com.velvabex.ad.model.AdParam;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.sdk.KrqBannerAd;
import com.velvabex.ad.sdk.KrqInterstitialAd;
import com.velvabex.ad.sdk.KrqNativeAd;
import com.velvabex.ad.sdk.KrqRewardedVideoAd;

import java.util.ArrayList;

public class KrqAdAgent {

    /**
     * Each network is set up on its own. If one id is empty, only that network is skipped and
     * logged, and a repeated call does nothing for a network that is already initialized.
     */
    public static void initSdk(Application application, AdAppId adAppId) {
        KrqManager.getInstance().initSdk(application, adAppId);
    }

    /**
     * The caller's lists, margins, size and listener are stored by the returned object, so the
     * caller keeps ownership of the lists it passes.
     */
    public static KrqBannerAd createBannerAd(Activity activity, ArrayList<AdUnion> adUnion,
                                             ArrayList<AdParam> adParams, int adIntervals,
                                             int left, int top, int width, int height, BannerAdListener listener) {
        return new KrqBannerAd(activity, adUnion, adParams, adIntervals, left, top, width, height, listener);
    }

    public static KrqInterstitialAd createInterstitialAd(Activity activity, ArrayList<AdUnion> adUnion,
                                                         ArrayList<AdParam> adParams, int width, int height, InterstitialAdListener listener) {
        return new KrqInterstitialAd(activity, adUnion, adParams, width, height, listener);
    }

    public static KrqNativeAd createNativeAd(Activity activity, ArrayList<AdUnion> adUnion,
                                             ArrayList<AdParam> adParams, int left, int top, int width, int height, NativeAdListener listener) {
        return new KrqNativeAd(activity, adUnion, adParams, left, top, width, height, listener);
    }

    public static KrqRewardedVideoAd createRewardedVideoAd(Activity activity, ArrayList<AdUnion> adUnion,
                                                           ArrayList<AdParam> adParams, RewardedVideoAdListener listener) {
        return new KrqRewardedVideoAd(activity, adUnion, adParams, listener);
    }

    /**
     * Banner and native listeners have the same four callbacks; BannerAdSdk.show and
     * NativeAdSdk.show call show(true).
     */
    public interface NativeAdListener {
        void onResize(int width, int height);

        void onLoad();

        void onError(int code, String msg);

        void show(boolean shown);

    }

    public interface BannerAdListener {
        void onResize(int width, int height);

        void onLoad();

        void onError(int code, String msg);

        void show(boolean shown);
    }

    /**
     * Unlike the view-based listeners, this one has load(boolean) and onClose instead of onResize.
     */
    public interface InterstitialAdListener {
        void load(boolean success);

        void onLoad();

        void onClose();

        void onError(int code, String msg);

        void show(boolean shown);
    }

    public interface RewardedVideoAdListener {
        void load(boolean success);

        void onLoad();

        /**
         * The close callback reports whether the reward was earned.
         */
        void onClose(boolean rewarded);

        void onError(int code, String msg);

        void show(boolean shown);
    }
}
