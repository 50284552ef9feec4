/*
 * Loads ad and SDK settings into KrqParam's static fields and fetches game info, both by JSON POST
 * to a config server. reqParams first applies local settings synchronously, from the cached
 * response or else from resources. It then posts appid and channel; on success it caches the raw
 * data text and overlays it on the local values. Its listener's init is called on empty arguments,
 * after a response and on failure. reqGameInfo posts an appid, caches the returned data and hands
 * its listener a parsed KrqGameInfo or null.
 */
package com.velvabex.sdk.net;

import android.app.Application;
import android.text.TextUtils;

import com.velvabex.ad.model.AdParam;
import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.gameportal.model.KrqGameInfo;
import com.velvabex.lib.net.KrqHttpUtils;
import com.velvabex.lib.util.KrqSharedPreferences;
import com.velvabex.sdk.KrqSdkAgent;
import com.velvabex.sdk.R;
import com.velvabex.sdk.model.KrqParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KrqSdkHttp {

    /**
     * Default base URL; it ends in '/' because endpoint paths are appended straight after it.
     */
    private static final String mUrl = "https://config.sdk.example:8500/default/";

    /**
     * The system property krq.config.url points the SDK at another config server.
     */
    private static String baseUrl() {
        // Any replacement value must also end in '/', since callers concatenate paths such as
        // "ad/getAdConfig" with no separator.
        return System.getProperty("krq.config.url", mUrl);
    }

    /**
     * Local config is applied before any request, so KrqParam holds usable values even when the
     * arguments are empty or the call fails.
     */
    public static void reqParams(final Application application,String app_clientid, String app_channel, final ReqParamsListener listener){
        initLocal(application);
        // An empty appid or channel skips the network entirely; init then runs synchronously with
        // only the local values in place.
        if (TextUtils.isEmpty(app_clientid) || TextUtils.isEmpty(app_channel)) {
            listener.init();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", app_clientid);
            jsonObject.put("channel", app_channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post completes asynchronously; the caller learns of completion only through
        // listener.init.
        KrqHttpUtils.krqPost(application, baseUrl() + "ad/getAdConfig", jsonObject, new KrqHttpUtils.JSONRequestListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if(response.has("data")){
                    try {
                        // The raw data text is saved under krq_app_info before it is parsed, so
                        // initLocal on the next launch reparses this same text.
                        String param = response.getString("data");
                        KrqSharedPreferences.getInstance(application).saveParam("krq_app_info", param);
                        parseObject(response.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not data was present or parsed, so a caller waiting on init is
                // released on every response.
                listener.init();
            }

            @Override
            public void onFail(String error) {
                // On failure the values set by initLocal stay in effect.
                listener.init();
            }
        });
    }

    /**
     * A cached response takes precedence over the app's resources, which are read only when the
     * cache key is missing or empty or its text is no JSON object. Keys absent from the cache keep
     * their current values.
     */
    private static void initLocal(Application application){
        String param;
        if(KrqSharedPreferences.getInstance(application).containKey("krq_app_info")){
            param = (String) KrqSharedPreferences.getInstance(application).getParam("krq_app_info", "");
            if(TextUtils.isEmpty(param))getBuildParam(application);
            else {
                try {
                    parseObject(new JSONObject(param));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // parseObject catches its own JSONExceptions, so this catch only sees the
                    // cached text failing to form a JSONObject.
                    getBuildParam(application);
                }
            }
        }else {
            getBuildParam(application);
        }
    }

    /**
     * Overwrites the KrqParam fields it covers from string and integer resources. Lists are
     * cleared before refilling, so repeated calls do not accumulate entries. appId, appChannel and
     * wx_app_id are not set here.
     */
    private static void getBuildParam(Application application){
        KrqParam.tx_ad_app_id = application.getResources().getString(R.string.tx_ad_app_id);
        KrqParam.tt_ad_app_id = application.getResources().getString(R.string.tt_ad_app_id);
        KrqParam.ocean_engine_id = application.getResources().getString(R.string.ocean_engine_id);
        KrqParam.gdt_action_secret_id = application.getResources().getString(R.string.gdt_action_secret_id);
        KrqParam.gdt_action_secret_key = application.getResources().getString(R.string.gdt_action_secret_key);
        KrqParam.td_app_id = application.getResources().getString(R.string.td_app_id);
        KrqParam.bugly_app_id = application.getResources().getString(R.string.bugly_app_id);
        // Entries are ';'-separated and each holds "id,union,type,ecpm". For example, "a1,2,1,5.5"
        // yields AdParam("a1", AdUnion.getType(2), AdType.fromCode(1), 5.5). Entries with fewer
        // than four fields are skipped, and fields after the fourth are ignored.
        String[] ads = application.getResources().getString(R.string.ad_id_list).split(";");
        ArrayList<AdParam> ad_id_list = new ArrayList<>();
        for (String ad : ads) {
            String[] params = ad.split(",");
            if(params.length>=4){
                String ad_id = params[0];
                AdUnion ad_union = AdUnion.getType(Integer.parseInt(params[1]));
                AdType ad_type = AdType.fromCode(Integer.parseInt(params[2]));
                double ecpm = Double.parseDouble(params[3]);
                ad_id_list.add(new AdParam(ad_id,ad_union,ad_type,ecpm));
            }
        }
        // Comparing o2 to o1 sorts ecpm descending, so 3.0, 8.5, 1.2 becomes 8.5, 3.0, 1.2.
        // Collections.sort is stable, so entries with equal ecpm keep their resource order.
        Collections.sort(ad_id_list, new Comparator<AdParam>() {
            @Override
            public int compare(AdParam o1, AdParam o2) {
                return Double.compare(o2.getEcpm(),o1.getEcpm());
            }
        });
        // Since sorted entries are appended in order, each per-type list inherits the descending
        // ecpm order. Ad types other than these four are dropped.
        KrqParam.bannerAds.clear();
        KrqParam.interstitialAds.clear();
        KrqParam.rewardedVideoAds.clear();
        KrqParam.nativeAds.clear();
        for (int i = 0; i < ad_id_list.size(); i++) {
            AdParam adParam = ad_id_list.get(i);
            if(adParam.getAdType() == AdType.BANNER){
                KrqParam.bannerAds.add(adParam);
            }else if(adParam.getAdType() == AdType.INTERSTITIAL){
                KrqParam.interstitialAds.add(adParam);
            }else if(adParam.getAdType() == AdType.REWARDED_VIDEO){
                KrqParam.rewardedVideoAds.add(adParam);
            }else if(adParam.getAdType() == AdType.NATIVE){
                KrqParam.nativeAds.add(adParam);
            }
        }
        // Unlike the JSON path, the resource path always sets both report values.
        KrqParam.report_channel = application.getResources().getInteger(R.integer.report_channel);
        KrqParam.report_config = application.getResources().getInteger(R.integer.report_config);
        // Each *_ad_config resource is a comma-separated list of integer codes. For example, "3,1"
        // appends AdUnion.getType(3) and then getType(1), in that order.
        String[] banner_ad_configs = application.getResources().getString(R.string.banner_ad_config).split(",");
        KrqParam.banner_ad_config.clear();
        for (String s : banner_ad_configs) {
            KrqParam.banner_ad_config.add(AdUnion.getType(Integer.valueOf(s)));
        }
        String[] interstitial_ad_configs = application.getResources().getString(R.string.interstitial_ad_config).split(",");
        KrqParam.interstitial_ad_config.clear();
        for (String s : interstitial_ad_configs) {
            KrqParam.interstitial_ad_config.add(AdUnion.getType(Integer.valueOf(s)));
        }
        String[] rewarded_video_ad_configs = application.getResources().getString(R.string.rewarded_video_ad_config).split(",");
        KrqParam.rewarded_video_ad_config.clear();
        for (String s : rewarded_video_ad_configs) {
            KrqParam.rewarded_video_ad_config.add(AdUnion.getType(Integer.valueOf(s)));
        }
        String[] native_ad_configs = application.getResources().getString(R.string.native_ad_config).split(",");
        KrqParam.native_ad_config.clear();
        for (String s : native_ad_configs) {
            KrqParam.native_ad_config.add(AdUnion.getType(Integer.valueOf(s)));
        }
    }

    /**
     * Overlays a data object onto KrqParam. Scalar fields change only when their key exists, and
     * each list is replaced only when its key exists and is not null. A JSONException in the first
     * block stops the keys after it in that block, but ad_id_list is still handled in its own
     * block.
     */
    private static void parseObject(JSONObject jsonObject){
        try {
            if(jsonObject.has("tt_ad_app_id"))
                KrqParam.tt_ad_app_id = jsonObject.getString("tt_ad_app_id");
            if(jsonObject.has("tx_ad_app_id"))
                KrqParam.tx_ad_app_id = jsonObject.getString("tx_ad_app_id");
            if(jsonObject.has("ocean_engine_id"))
                KrqParam.ocean_engine_id = jsonObject.getString("ocean_engine_id");
            if(jsonObject.has("td_app_id"))
                KrqParam.td_app_id = jsonObject.getString("td_app_id");
            if(jsonObject.has("gdt_action_secret_id"))
                KrqParam.gdt_action_secret_id = jsonObject.getString("gdt_action_secret_id");
            if(jsonObject.has("gdt_action_secret_key"))
                KrqParam.gdt_action_secret_key = jsonObject.getString("gdt_action_secret_key");
            if(jsonObject.has("bugly_app_id"))
                KrqParam.bugly_app_id = jsonObject.getString("bugly_app_id");
            if(jsonObject.has("report_channel"))
                KrqParam.report_channel = jsonObject.getInt("report_channel");
            if(jsonObject.has("report_config"))
                KrqParam.report_config = jsonObject.getInt("report_config");
            if (jsonObject.has("banner_ad_config") && !jsonObject.isNull("banner_ad_config")) {
                // Rebuilding from getString accepts either a JSON array or a string containing
                // one. The list is cleared only after that parse succeeds, so an unparseable value
                // leaves the previous list.
                JSONArray array = new JSONArray(jsonObject.getString("banner_ad_config"));
                KrqParam.banner_ad_config.clear();
                for (int i = 0; i < array.length(); i++) {
                    KrqParam.banner_ad_config.add(AdUnion.getType(array.getInt(i)));
                }
            }
            if (jsonObject.has("interstitial_ad_config") && !jsonObject.isNull("interstitial_ad_config")) {
                JSONArray array = new JSONArray(jsonObject.getString("interstitial_ad_config"));
                KrqParam.interstitial_ad_config.clear();
                for (int i = 0; i < array.length(); i++) {
                    KrqParam.interstitial_ad_config.add(AdUnion.getType(array.getInt(i)));
                }
            }
            if (jsonObject.has("rewarded_video_ad_config") && !jsonObject.isNull("rewarded_video_ad_config")) {
                JSONArray array = new JSONArray(jsonObject.getString("rewarded_video_ad_config"));
                KrqParam.rewarded_video_ad_config.clear();
                for (int i = 0; i < array.length(); i++) {
                    KrqParam.rewarded_video_ad_config.add(AdUnion.getType(array.getInt(i)));
                }
            }
            if (jsonObject.has("native_ad_config") && !jsonObject.isNull("native_ad_config")) {
                JSONArray array = new JSONArray(jsonObject.getString("native_ad_config"));
                KrqParam.native_ad_config.clear();
                for (int i = 0; i < array.length(); i++) {
                    KrqParam.native_ad_config.add(AdUnion.getType(array.getInt(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing or null ad_id_list keeps the current ad lists, whether they came from the
        // cache or from resources.
        if(jsonObject.has("ad_id_list") && !jsonObject.isNull("ad_id_list")){
            try {
                JSONArray array = new JSONArray(jsonObject.getString("ad_id_list"));
                ArrayList<AdParam> ad_id_list = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.getJSONObject(j);
                    // Entries that lack union, type or unit id, or hold null for any of them, are
                    // skipped.
                    if(object.has("ad_union") && !object.isNull("ad_union") && object.has("ad_type") && !object.isNull("ad_type") && object.has("ad_unit_id") && !object.isNull("ad_unit_id")){
                        int adUnion = object.getInt("ad_union");
                        int adType = object.getInt("ad_type");
                        String ad_unit_id = object.getString("ad_unit_id");
                        // ecpm is optional; the default of 0 places such entries after every entry
                        // with a positive ecpm.
                        double ecpm = 0;
                        if (object.has("ecpm") && !object.isNull("ecpm"))
                            ecpm = object.getDouble("ecpm");
                        AdParam adParam = new AdParam(ad_unit_id, AdUnion.getType(adUnion), AdType.fromCode(adType),ecpm);
                        ad_id_list.add(adParam);
                    }
                }
                // Uses the same descending ecpm order as getBuildParam.
                Collections.sort(ad_id_list, new Comparator<AdParam>() {
                    @Override
                    public int compare(AdParam o1, AdParam o2) {
                        return Double.compare(o2.getEcpm(),o1.getEcpm());
                    }
                });
                // The lists are cleared only after the whole array is parsed, so a JSONException
                // inside the loop leaves them intact. An empty array, though, clears all four.
                KrqParam.bannerAds.clear();
                KrqParam.interstitialAds.clear();
                KrqParam.rewardedVideoAds.clear();
                KrqParam.nativeAds.clear();
                for (int i = 0; i < ad_id_list.size(); i++) {
                    AdParam adParam = ad_id_list.get(i);
                    if(adParam.getAdType() == AdType.BANNER){
                        KrqParam.bannerAds.add(adParam);
                    }else if(adParam.getAdType() == AdType.INTERSTITIAL){
                        KrqParam.interstitialAds.add(adParam);
                    }else if(adParam.getAdType() == AdType.REWARDED_VIDEO){
                        KrqParam.rewardedVideoAds.add(adParam);
                    }else if(adParam.getAdType() == AdType.NATIVE){
                        KrqParam.nativeAds.add(adParam);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the appid to ad/getGameInfo and passes the listener either the parsed KrqGameInfo or
     * null.
     */
    public static void reqGameInfo(final Application application,String appid, final KrqSdkAgent.ReqGameInfoListener listener){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KrqHttpUtils.krqPost(application, baseUrl() + "ad/getGameInfo", jsonObject, new KrqHttpUtils.JSONRequestListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A response without data, a data value that is not an object and a failed request
                // all end in response(null).
                if(response.has("data")){
                    try {
                        String param = response.getString("data");
                        // The raw data text is saved under krq_game_info before parsing.
                        KrqSharedPreferences.getInstance(application).saveParam("krq_game_info", param);
                        KrqGameInfo gameInfo = parseGameInfo(response.getJSONObject("data"));
                        listener.response(gameInfo);
                        // Returning here keeps the null callback below from firing a second time.
                        // parseGameInfo may itself return null, which is passed on unchanged.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.response(null);
            }

            @Override
            public void onFail(String error) {
                listener.response(null);
            }
        });
    }

    /**
     * Builds a KrqGameInfo only when h5url is present; appid and name are optional. Returns null
     * when h5url is absent or reading any field throws a JSONException.
     */
    private static KrqGameInfo parseGameInfo(JSONObject jsonObject){
        try {
            if(jsonObject.has("h5url")){
                KrqGameInfo krqGameInfo = new KrqGameInfo();
                krqGameInfo.setH5Url(jsonObject.getString("h5url"));
                if(jsonObject.has("appid"))krqGameInfo.setAppId(jsonObject.getString("appid"));
                if(jsonObject.has("name"))krqGameInfo.setName(jsonObject.getString("name"));
                return krqGameInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Callback for reqParams. init fires once it has applied local values and either skipped the
     * request, handled the response or seen the failure.
     */
    public interface ReqParamsListener{
        void init();
    }
}
