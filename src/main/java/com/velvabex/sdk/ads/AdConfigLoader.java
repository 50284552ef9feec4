/*
 * Fills the static SdkConfig fields (SDK app IDs, report settings, per-ad-type network lists and
 * eCPM-sorted ad unit lists) from one of three sources: a JSON object cached in KeyValueStore
 * under "krq_app_info", string and integer resources, or a server response. loadAdConfig first
 * applies the cache or the resource defaults synchronously. When appId and channel are both
 * non-empty, it then posts them to the config endpoint, caches any returned "data" and applies it
 * over the current values. The callback runs after the response, after a network error, or at once
 * when a parameter is missing. requestGameInfo is a separate request that caches game data under
 * "krq_game_info" and passes the listener a parsed KrqGameInfo or null.
 */
package com.velvabex.sdk.ads;

import android.app.Application;
import android.text.TextUtils;

import com.velvabex.ad.model.AdConfig;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.ad.model.AdType;
import com.velvabex.b.network.RequestSender;
import com.velvabex.b.util.KeyValueStore;
import com.velvabex.gameportal.model.KrqGameInfo;
import com.velvabex.sdk.KrqSdkAgent;
import com.velvabex.sdk.R;
import com.velvabex.sdk.config.SdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置加载器
 * <p>
 * 负责从远程服务器获取广告配置，支持缓存和默认回退机制。
 * 加载顺序：先使用本地缓存的远程配置（无缓存时使用资源文件默认值），再请求远程服务器更新。
 * <p>
 * 使用示例：
 * <pre>
 * AdConfigLoader.loadAdConfig(application, "appId", "channel", () -> {
 *     // 配置加载完成，可以开始初始化广告SDK
 * });
 * </pre>
 *
 * @see KrqGameInfo
 * @see SdkConfig
 */
public class AdConfigLoader {

    /**
     * 初始化完成回调接口
     * <p>
     * 当广告配置加载完成时触发，可用于执行后续的广告SDK初始化操作。
     */
    public interface InitCallback {
        /**
         * 配置加载完成回调
         */
        void onComplete();
    }

    /**
     * 加载广告配置
     * <p>
     * 配置加载顺序：
     * 1. 首先尝试从本地缓存加载配置
     * 2. 如果缓存不存在或为空，从资源文件读取默认值
     * 3. 向远程服务器请求最新配置，成功后更新本地缓存
     * <p>
     * 注意：如果appId为空或channel为空，则直接执行回调，
     * 使用已加载的配置，不会发起网络请求。
     *
     * @param application 应用程序上下文，用于访问本地存储和资源
     * @param appId       开发者应用ID，用于唯一标识应用
     * @param channel     渠道标识，用于区分不同分发渠道
     * @param callback    配置加载完成回调
     */
    public static void loadAdConfig(Application application, String appId, String channel, InitCallback callback) {
        // 首先加载缓存或默认配置
        loadCachedOrDefault(application);
        // 检查必要参数
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channel)) {
            // Runs synchronously on the caller's thread, so the caller sees only cached or
            // resource values and no request is made.
            callback.onComplete();
            return;
        }
        // 构建请求参数
        JSONObject jsonData = new JSONObject();
        // A failed put is only printed, and the request is still sent with whatever fields were
        // added.
        try {
            jsonData.put("appid", appId);
            jsonData.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发送网络请求
        RequestSender.send(application, "https://config.example:8500/default/ad/getAdConfig", jsonData, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A response without "data" changes nothing but still completes, so the values
                // loaded at start stay in effect.
                if (result.has("data")) {
                    try {
                        // 缓存远程配置
                        String configJson = result.getString("data");
                        // The raw text is cached before it is parsed. If "data" is not a JSON
                        // object, getString still succeeds and that text is stored, getJSONObject
                        // then throws, and on the next start loadCachedOrDefault fails to parse it
                        // and falls back to resources.
                        KeyValueStore.getInstance(application).put("krq_app_info", configJson);
                        // 解析并应用配置
                        applyRemoteConfig(result.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached whether or not applying the data succeeded, so the callback fires
                // exactly once per successful response.
                callback.onComplete();
            }

            @Override
            public void onError(String errorMsg) {
                // 网络错误时直接完成，使用已加载的配置
                callback.onComplete();
            }
        });
    }

    /**
     * 从缓存或默认资源加载配置
     *
     * @param application 应用程序上下文
     */
    private static void loadCachedOrDefault(Application application) {
        // A key that exists with an empty value, or with text that is no JSON object, is treated
        // the same as no cache and falls back to resource defaults.
        if (KeyValueStore.getInstance(application).contains("krq_app_info")) {
            // 有缓存配置，尝试解析
            String krqJsonStr = (String) KeyValueStore.getInstance(application).get("krq_app_info", "");
            if (TextUtils.isEmpty(krqJsonStr)) {
                // 缓存异常，使用默认配置
                setDefaultsFromResources(application);
            } else {
                try {
                    JSONObject krqJsonObj = new JSONObject(krqJsonStr);
                    // With a valid cache the resources are never read, so any key missing from the
                    // cached JSON leaves that SdkConfig field at the value it already held, not at
                    // the resource default.
                    applyRemoteConfig(krqJsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDefaultsFromResources(application);
                }
            }
        } else {
            // 无缓存，使用默认配置
            setDefaultsFromResources(application);
        }
    }

    /**
     * 从资源文件加载默认配置
     * <p>
     * 配置来源：
     * - 应用ID：从字符串资源读取
     * - 广告位列表：从字符串资源解析广告单元ID配置
     * - 广告平台类型：从字符串资源解析
     * - 上报配置：从整数资源读取
     *
     * @param application 应用程序上下文
     */
    private static void setDefaultsFromResources(Application application) {
        // 加载应用ID配置
        SdkConfig.txAdAppId = application.getResources().getString(R.string.tx_ad_app_id);
        // Every ID is overwritten unconditionally, unlike applyRemoteConfig, which only sets the
        // keys that are present.
        SdkConfig.ttAdAppId = application.getResources().getString(R.string.tt_ad_app_id);
        SdkConfig.oceanEngineId = application.getResources().getString(R.string.ocean_engine_id);
        SdkConfig.gdtActionSecretId = application.getResources().getString(R.string.gdt_action_secret_id);
        SdkConfig.gdtActionSecretKey = application.getResources().getString(R.string.gdt_action_secret_key);
        SdkConfig.tdAppId = application.getResources().getString(R.string.td_app_id);
        SdkConfig.buglyAppId = application.getResources().getString(R.string.bugly_app_id);

        // 解析广告单元ID配置
        // 格式：adId,adNetworkCode,adTypeCode,ecpm;...
        String adIdList = application.getResources().getString(R.string.ad_id_list);
        // Entries are separated by ';' and fields by ','. For example, "u1,1,2,50.5;u2,1,2,80"
        // yields two configs that sort as u2 (80) then u1 (50.5).
        String[] adIdLines = adIdList.split(";");
        ArrayList<AdConfig> appAdConfigs = new ArrayList<>();
        for (String line : adIdLines) {
            String[] parts = line.split(",");
            // Entries with fewer than four fields are skipped, and any fields after the fourth are
            // ignored.
            if (parts.length >= 4) {
                String adId = parts[0];
                AdNetwork adNetwork = AdNetwork.fromCode(Integer.parseInt(parts[1]));
                AdType adType = AdType.fromCode(Integer.parseInt(parts[2]));
                double ecpm = Double.parseDouble(parts[3]);
                appAdConfigs.add(new AdConfig(adId, adNetwork, adType, ecpm));
            }
        }
        // 按ECPM降序排序
        Collections.sort(appAdConfigs, new Comparator<AdConfig>() {
            @Override
            public int compare(AdConfig o1, AdConfig o2) {
                return compareEcpmDesc(o1, o2);
            }

            public int compareEcpmDesc(AdConfig o1, AdConfig o2) {
                return Double.compare(o2.getPrice(), o1.getPrice());
            }
        });
        // 按广告类型分类
        SdkConfig.bannerAds.clear();
        SdkConfig.interstitialAds.clear();
        SdkConfig.rewardedVideoAds.clear();
        SdkConfig.nativeAds.clear();
        // Because the list is already sorted, each per-type list also ends up in descending eCPM
        // order.
        for (int i = 0; i < appAdConfigs.size(); ++i) {
            AdConfig currentAdConfig = appAdConfigs.get(i);
            if (currentAdConfig.getAdType() == AdType.BANNER) {
                SdkConfig.bannerAds.add(currentAdConfig);
            } else if (currentAdConfig.getAdType() == AdType.INTERSTITIAL) {
                SdkConfig.interstitialAds.add(currentAdConfig);
            } else if (currentAdConfig.getAdType() == AdType.REWARDED_VIDEO) {
                SdkConfig.rewardedVideoAds.add(currentAdConfig);
            } else if (currentAdConfig.getAdType() == AdType.NATIVE) {
                SdkConfig.nativeAds.add(currentAdConfig);
            }
        }

        // 加载上报配置
        SdkConfig.reportChannel = application.getResources().getInteger(R.integer.report_channel);
        SdkConfig.reportConfig = application.getResources().getInteger(R.integer.report_config);
        // 加载各广告类型的广告平台配置
        SdkConfig.bannerAdTypes.clear();
        String[] bannerNetworkCodes = application.getResources().getString(R.string.banner_ad_config).split(",");
        for (String code : bannerNetworkCodes) {
            SdkConfig.bannerAdTypes.add(AdNetwork.fromCode(Integer.valueOf(code)));
        }
        SdkConfig.interstitialAdTypes.clear();
        String[] interstitialNetworkCodes = application.getResources().getString(R.string.interstitial_ad_config).split(",");
        for (String code : interstitialNetworkCodes) {
            SdkConfig.interstitialAdTypes.add(AdNetwork.fromCode(Integer.valueOf(code)));
        }
        SdkConfig.rewardedVideoAdTypes.clear();
        String[] rewardedVideoNetworkCodes = application.getResources().getString(R.string.rewarded_video_ad_config).split(",");
        for (String code : rewardedVideoNetworkCodes) {
            SdkConfig.rewardedVideoAdTypes.add(AdNetwork.fromCode(Integer.valueOf(code)));
        }
        SdkConfig.nativeAdTypes.clear();
        String[] nativeNetworkCodes = application.getResources().getString(R.string.native_ad_config).split(",");
        for (String code : nativeNetworkCodes) {
            SdkConfig.nativeAdTypes.add(AdNetwork.fromCode(Integer.valueOf(code)));
        }
    }

    /**
     * 应用远程配置
     * <p>
     * 解析远程服务器返回的JSON配置，更新SdkConfig。
     * 包含应用ID、广告平台配置、广告位列表等。
     *
     * @param krqJsonObj 远程配置JSON对象
     */
    private static void applyRemoteConfig(JSONObject krqJsonObj) {
        // One JSONException here, such as a non-integer report_channel, ends this whole block.
        // Fields set before it keep their new values and later fields keep their old ones, while
        // ad_id_list is still processed in its own try block below.
        try {
            // 解析应用ID配置
            if (krqJsonObj.has("tt_ad_app_id")) {
                SdkConfig.ttAdAppId = krqJsonObj.getString("tt_ad_app_id");
            }
            if (krqJsonObj.has("tx_ad_app_id")) {
                SdkConfig.txAdAppId = krqJsonObj.getString("tx_ad_app_id");
            }
            if (krqJsonObj.has("ocean_engine_id")) {
                SdkConfig.oceanEngineId = krqJsonObj.getString("ocean_engine_id");
            }
            if (krqJsonObj.has("td_app_id")) {
                SdkConfig.tdAppId = krqJsonObj.getString("td_app_id");
            }
            if (krqJsonObj.has("gdt_action_secret_id")) {
                SdkConfig.gdtActionSecretId = krqJsonObj.getString("gdt_action_secret_id");
            }
            if (krqJsonObj.has("gdt_action_secret_key")) {
                SdkConfig.gdtActionSecretKey = krqJsonObj.getString("gdt_action_secret_key");
            }
            if (krqJsonObj.has("bugly_app_id")) {
                SdkConfig.buglyAppId = krqJsonObj.getString("bugly_app_id");
            }
            // 解析上报配置
            if (krqJsonObj.has("report_channel")) {
                SdkConfig.reportChannel = krqJsonObj.getInt("report_channel");
            }
            if (krqJsonObj.has("report_config")) {
                SdkConfig.reportConfig = krqJsonObj.getInt("report_config");
            }
            // 解析各广告类型的广告平台配置
            if (krqJsonObj.has("banner_ad_config") && !krqJsonObj.isNull("banner_ad_config")) {
                // The value is read as a string and then parsed, so both a JSON array such as
                // [1,3] and a string holding "[1,3]" work. The list is cleared only after parsing
                // succeeds, so unparsable text keeps the previous list.
                JSONArray bannerConfigList = new JSONArray(krqJsonObj.getString("banner_ad_config"));
                SdkConfig.bannerAdTypes.clear();
                for (int i = 0; i < bannerConfigList.length(); ++i) {
                    SdkConfig.bannerAdTypes.add(AdNetwork.fromCode(bannerConfigList.getInt(i)));
                }
            }
            if (krqJsonObj.has("interstitial_ad_config") && !krqJsonObj.isNull("interstitial_ad_config")) {
                JSONArray interstitialConfigList = new JSONArray(krqJsonObj.getString("interstitial_ad_config"));
                SdkConfig.interstitialAdTypes.clear();
                for (int i = 0; i < interstitialConfigList.length(); ++i) {
                    SdkConfig.interstitialAdTypes.add(AdNetwork.fromCode(interstitialConfigList.getInt(i)));
                }
            }
            if (krqJsonObj.has("rewarded_video_ad_config") && !krqJsonObj.isNull("rewarded_video_ad_config")) {
                JSONArray rvConfigList = new JSONArray(krqJsonObj.getString("rewarded_video_ad_config"));
                SdkConfig.rewardedVideoAdTypes.clear();
                for (int i = 0; i < rvConfigList.length(); ++i) {
                    SdkConfig.rewardedVideoAdTypes.add(AdNetwork.fromCode(rvConfigList.getInt(i)));
                }
            }
            if (krqJsonObj.has("native_ad_config") && !krqJsonObj.isNull("native_ad_config")) {
                JSONArray nativeConfigList = new JSONArray(krqJsonObj.getString("native_ad_config"));
                SdkConfig.nativeAdTypes.clear();
                for (int i = 0; i < nativeConfigList.length(); ++i) {
                    SdkConfig.nativeAdTypes.add(AdNetwork.fromCode(nativeConfigList.getInt(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 解析广告单元ID配置
        if (krqJsonObj.has("ad_id_list") && !krqJsonObj.isNull("ad_id_list")) {
            try {
                JSONArray adIdList = new JSONArray(krqJsonObj.getString("ad_id_list"));
                ArrayList<AdConfig> appAdConfigs = new ArrayList<>();
                for (int i = 0; i < adIdList.length(); ++i) {
                    JSONObject adItem = adIdList.getJSONObject(i);
                    // Items missing ad_union, ad_type or ad_unit_id, or holding null for any of
                    // them, are skipped.
                    if ((adItem.has("ad_union") && !adItem.isNull("ad_union"))
                            && (adItem.has("ad_type") && !adItem.isNull("ad_type"))
                            && (adItem.has("ad_unit_id") && !adItem.isNull("ad_unit_id"))) {
                        int union = adItem.getInt("ad_union");
                        int type = adItem.getInt("ad_type");
                        String unitId = adItem.getString("ad_unit_id");
                        // A missing ecpm counts as 0, so such units sort last. For example,
                        // {ad_unit_id:"a",ecpm:30} and {ad_unit_id:"b"} of the same type end up as
                        // a then b.
                        double price = 0;
                        if (adItem.has("ecpm") && !adItem.isNull("ecpm")) {
                            price = adItem.getDouble("ecpm");
                        }
                        appAdConfigs.add(new AdConfig(unitId, AdNetwork.fromCode(union), AdType.fromCode(type), price));
                    }
                }
                // 按ECPM降序排序
                Collections.sort(appAdConfigs, new Comparator<AdConfig>() {
                    @Override
                    public int compare(AdConfig o1, AdConfig o2) {
                        return compareEcpmDesc(o1, o2);
                    }

                    public int compareEcpmDesc(AdConfig o1, AdConfig o2) {
                        return Double.compare(o2.getPrice(), o1.getPrice());
                    }
                });
                // 按广告类型分类
                SdkConfig.bannerAds.clear();
                SdkConfig.interstitialAds.clear();
                SdkConfig.rewardedVideoAds.clear();
                SdkConfig.nativeAds.clear();
                for (int i = 0; i < appAdConfigs.size(); ++i) {
                    AdConfig currentAdConfig = appAdConfigs.get(i);
                    if (currentAdConfig.getAdType() == AdType.BANNER) {
                        SdkConfig.bannerAds.add(currentAdConfig);
                    } else if (currentAdConfig.getAdType() == AdType.INTERSTITIAL) {
                        SdkConfig.interstitialAds.add(currentAdConfig);
                    } else if (currentAdConfig.getAdType() == AdType.REWARDED_VIDEO) {
                        SdkConfig.rewardedVideoAds.add(currentAdConfig);
                    } else if (currentAdConfig.getAdType() == AdType.NATIVE) {
                        SdkConfig.nativeAds.add(currentAdConfig);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求游戏信息
     * <p>
     * 从服务器获取游戏配置信息，主要用于H5游戏功能。
     * 游戏信息包括H5游戏URL等配置。
     * <p>
     * 注意：游戏信息会缓存到本地。
     *
     * @param application 应用程序上下文
     * @param appId       应用ID
     * @param listener    游戏信息获取结果监听器
     */
    public static void requestGameInfo(Application application, String appId, KrqSdkAgent.ReqGameInfoListener listener) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.send(application, "https://config.example:8500/default/ad/getGameInfo", jsonData, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // The listener gets null when "data" is absent, when it is not a JSON object, or
                // when the request fails.
                if (result.has("data")) {
                    try {
                        // 缓存游戏信息
                        String configJson = result.getString("data");
                        // The raw text is cached before parsing, in the same way as the ad config.
                        KeyValueStore.getInstance(application).put("krq_game_info", configJson);
                        // 解析并返回游戏信息
                        KrqGameInfo krqGameInfo = parseGameInfo(result.getJSONObject("data"));
                        listener.response(krqGameInfo);
                        // Returning here keeps the listener from also receiving the null below, so
                        // each response produces exactly one call.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.response(null);
            }

            @Override
            public void onError(String errorMsg) {
                listener.response(null);
            }
        });
    }

    /**
     * 解析游戏信息JSON
     *
     * @param krqJsonObj 游戏信息JSON对象
     * @return 解析后的KrqGameInfo对象，解析失败返回null
     */
    private static KrqGameInfo parseGameInfo(JSONObject krqJsonObj) {
        // Only "h5url" is required. When "appid" or "name" is absent, the setter is not called and
        // that field stays unset.
        try {
            // 必须包含h5url字段
            if (krqJsonObj.has("h5url")) {
                KrqGameInfo krqGameInfo = new KrqGameInfo();
                krqGameInfo.setH5Url(krqJsonObj.getString("h5url"));
                if (krqJsonObj.has("appid")) {
                    krqGameInfo.setAppId(krqJsonObj.getString("appid"));
                }
                if (krqJsonObj.has("name")) {
                    krqGameInfo.setName(krqJsonObj.getString("name"));
                }
                return krqGameInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
