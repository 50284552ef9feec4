/*
 * Holds the SDK's settings as public static fields shared across the process. KrqSdkHttp
 * overwrites them from a cached or fresh server response, or from the app's resources. Every
 * string starts empty, report_channel starts at 1 and report_config at 0.
 */
package com.velvabex.sdk.model;

import com.velvabex.ad.model.AdParam;
import com.velvabex.ad.model.AdUnion;

import java.util.ArrayList;

public class KrqParam {

    public static String appId = "";

    public static String appChannel = "";

    public static String tt_ad_app_id = "";

    public static String tx_ad_app_id = "";

    public static String ocean_engine_id = "";

    public static String gdt_action_secret_id = "";

    public static String gdt_action_secret_key = "";

    public static String td_app_id = "";

    public static String bugly_app_id = "";

    public static String wx_app_id = "";

    /**
     * One list per AdType. Each load clears and refills them, and each list is kept in descending
     * ecpm order.
     */
    public static ArrayList<AdParam> bannerAds = new ArrayList<>();

    public static ArrayList<AdParam> interstitialAds = new ArrayList<>();

    public static ArrayList<AdParam> rewardedVideoAds = new ArrayList<>();

    public static ArrayList<AdParam> nativeAds = new ArrayList<>();

    public static int report_channel = 1;

    public static int report_config = 0;

    /**
     * Per-ad-type AdUnion sequences, kept in the order their codes appear in the config.
     */
    public static ArrayList<AdUnion> banner_ad_config = new ArrayList<AdUnion>();

    public static ArrayList<AdUnion> interstitial_ad_config = new ArrayList<AdUnion>();

    public static ArrayList<AdUnion> rewarded_video_ad_config = new ArrayList<AdUnion>();

    public static ArrayList<AdUnion> native_ad_config = new ArrayList<AdUnion>();

}
