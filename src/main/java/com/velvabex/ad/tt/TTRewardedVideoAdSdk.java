/*
 * Loads and shows rewarded video ads through the ad SDK's TTAdNative client, reports to the
 * KrqAdAgent listener and logs events through KrqSdkProxy. init gets the native client from
 * KrqManager, builds one AdSlot and starts the first load. load moves the inherited
 * videoLoadStatus through not loaded, loading, failed and loaded, and refuses a request while one
 * is loading or an unplayed ad is waiting. show plays the loaded ad and resets the status. The
 * interaction listener bound on each load reports show, reward and close, then posts the next load
 * 800 ms after the close. The fields valid, videoLoadStatus, showPending and rewarded are not
 * declared here and are shared by these methods and callbacks.
 */
package com.velvabex.ad.tt;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velvabex.ad.KrqAdAgent;
import com.velvabex.ad.manager.KrqManager;
import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.ad.proxy.RewardedVideoAdSdk;
import com.velvabex.lib.util.Logger;
import com.velvabex.sdk.KrqSdkProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTRewardedVideoAdSdk extends RewardedVideoAdSdk {

    /**
     * Null until init gets it from KrqManager. load returns without a request while it is null, so
     * calling load before a successful init does nothing.
     */
    private TTAdNative ttAdNative = null;
    /**
     * Holds the latest ad delivered by onRewardVideoAdLoad. show plays it, and the next successful
     * load replaces it.
     */
    private TTRewardVideoAd ttRewardVideoAd = null;
    /**
     * Built once in init and reused by every load, so every request uses the orientation that was
     * read at init time.
     */
    private AdSlot adSlot;

    public TTRewardedVideoAdSdk(Activity activity, String adUnitId, KrqAdAgent.RewardedVideoAdListener listener) {
        super(activity,adUnitId,listener);
    }

    @Override
    public void init() {
        // Both checks report -404 to the listener and return before adSlot is built. Later load
        // calls then return silently, because ttAdNative is null or adUnitId is empty.
        ttAdNative=KrqManager.getInstance().getTTAdNative(activity);
        if(ttAdNative==null)
        {
            Logger.e("onError code=%d,message=%s",-404,"穿山甲初始化错误");
            listener.onError(-404,"穿山甲初始化错误");
            return;
        }

        if(TextUtils.isEmpty(adUnitId))
        {
            Logger.e("onError code=%d,message=%s",-404,"穿山甲激励视频广告位id为空");
            listener.onError(-404,"穿山甲激励视频广告位id为空");
            return;
        }

        // The Configuration orientation value is passed to setOrientation without any mapping.
        int orientation = activity.getResources().getConfiguration().orientation;
        //AdSlot
        adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(1080,1920)
                .setRewardName("1") //奖励的名称
                .setRewardAmount(1)   //奖励的数量
                .setUserID("")//用户id
                .setOrientation(orientation)//期望视频的播放方向，取当前屏幕方向
                .setMediaExtra("media_extra") //用户透传的信息
                .build();


        // 0: 未加载
        videoLoadStatus=VIDEO_LOAD_STATUS_DEFAULT;
        // The status is set to not loaded first, so this call passes load's state check and sends
        // a request.
        load();
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void load() {
        Logger.v("TT RewardedVideoAd load");
        if(ttAdNative==null)
        {
            return;
        }
        if(TextUtils.isEmpty(adUnitId))
        {
            return;
        }

        KrqSdkProxy.onEvent("尝试加载",null);

        // 状态: 0 未加载, 1 加载中, 2 加载失败, 3 已加载
        if(videoLoadStatus==VIDEO_LOAD_STATUS_DEFAULT||videoLoadStatus==VIDEO_LOAD_STATUS_LOADED_FAIL)
        {
            videoLoadStatus=VIDEO_LOAD_STATUS_LOADING;
            // Cleared only when a request starts, so a call rejected below keeps a loaded ad
            // showable. isValid() stays false until onRewardVideoAdLoad sets it again.
            valid=false;
        }
        else
        {
            Logger.v("load Error:"+videoLoadStatus);
            // There are two cases here. Loading means a request is still outstanding. Otherwise
            // the status is loaded: valid stays true and the waiting ad can still be shown.
            if(videoLoadStatus==VIDEO_LOAD_STATUS_LOADING)
            {
                KrqSdkProxy.onEvent("加载失败-加载中",null);

                listener.onError(VIDEO_LOAD_ERROR_LOADING,"load error, videoAd is loading");
            }
            else
            {
                KrqSdkProxy.onEvent("加载失败-已加载",null);
                listener.onError(VIDEO_LOAD_ERROR_IS_LOADED,"load error, videoAd is loaded.");
            }

            return;
        }

        //请求广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            // A load failure sets the status to failed, which the next load accepts. The SDK's
            // code and message go to the listener unchanged, and the event payload carries the
            // code as a string.
            @Override
            public void onError(int code, String message) {
                Logger.e("TT RewardedVideoAd onError errCode=%d,errMsg=%s",code,message);
                valid=false;
                videoLoadStatus=VIDEO_LOAD_STATUS_LOADED_FAIL;
                listener.onError(code, message);
                try {
                    JSONObject object = new JSONObject();
                    object.put("errCode",""+code);
                    object.put("errMsg",message);
                    KrqSdkProxy.onEvent("加载失败",object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.d("TT RewardedVideoAd onRewardVideoAdLoad");
                // Both listeners are bound to each new ad before valid and the loaded status are
                // set, so the ad's show, reward and close callbacks reach this instance.
                ttRewardVideoAd = ad;


                bindAdListener(ttRewardVideoAd);

                valid=true;
                videoLoadStatus=VIDEO_LOAD_STATUS_LOADED_SUCCESS;
                listener.onLoad();
                KrqSdkProxy.onEvent("加载成功",null);
            }

            // Caching is only logged. Readiness is signalled by onRewardVideoAdLoad alone.
            @Override
            public void onRewardVideoCached() {
                Logger.d("TT RewardedVideoAd onRewardVideoCached");
            }

        });
    }

    @Override
    public void show() {
        Logger.v("TT RewardedVideoAd show");

        // When isValid is false, show(false) is reported without an event and without a status
        // change.
        if(!isValid())
        {
            listener.show(false);
            return;
        }

        KrqSdkProxy.onEvent("尝试播放",null);

        if(videoLoadStatus==VIDEO_LOAD_STATUS_LOADED_SUCCESS)
        {
            // The status is reset to 0 before playing, so the reload posted from onAdClose is
            // accepted. showPending marks this show so that only its first onAdShow is reported.
            videoLoadStatus=VIDEO_LOAD_STATUS_DEFAULT;
            showPending=true;
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
        else
        {
            // This is reached when valid is true but the status is not loaded. For example, after
            // a show, valid stays true while the status is 0, so a second show before the posted
            // reload runs lands in the not-loaded branch.
            Logger.v("show Error:"+videoLoadStatus);
            if (videoLoadStatus == VIDEO_LOAD_STATUS_LOADING) {
                KrqSdkProxy.onEvent("播放失败-已加载",null);
                listener.onError(VIDEO_PLAY_ERROR_LOADING, "play error, videoAd is loading");
            }
            else if (videoLoadStatus == VIDEO_LOAD_STATUS_DEFAULT) {
                KrqSdkProxy.onEvent("播放失败-未加载",null);
                listener.onError(VIDEO_PLAY_ERROR_NOT_LOADED, "play error, videoAd not loaded");
            }
            else {
                KrqSdkProxy.onEvent("播放失败-加载失败",null);
                listener.onError(VIDEO_PLAY_ERROR_NOT_LOADED, "play error, videoAd is load fail");
            }
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public AdType getAdType() {
        return AdType.REWARDED_VIDEO;
    }

    @Override
    public AdUnion getUnionType() {
        return AdUnion.TT;
    }

    //callback
    private void bindAdListener(TTRewardVideoAd ad) {
        // Maps ad interactions to listener calls. onAdShow reports only the first exposure of a
        // pending show. onRewardVerify records the flag that onAdClose later passes to onClose.
        // onAdClose schedules the next load.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Logger.d("TT RewardedVideoAd onAdShow");
                if(showPending)
                {
                    listener.show(true);
                    showPending = false;

                    KrqSdkProxy.onEvent("播放成功",null);
                }
            }
            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                Logger.d("TT RewardedVideoAd onAdClose");
                // rewarded is reported and then cleared, so the next ad starts unrewarded even if
                // its verification callback never arrives.
                listener.onClose(rewarded);
                rewarded=false;

                KrqSdkProxy.onEvent("看完关闭",null);

                // 关闭后延迟重新加载下一个广告
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                }, 800);
            }
            @Override
            public void onVideoComplete() {
                Logger.d("TT RewardedVideoAd onVideoComplete");
            }
            @Override
            public void onVideoError() {
                Logger.d("TT RewardedVideoAd onVideoError");
                // A playback error invalidates the ad. show(false) is reported only if the show is
                // still pending, that is, if onAdShow has not yet reported it.
                valid=false;
                if(showPending)
                {
                    listener.show(false);
                }
                KrqSdkProxy.onEvent("播放失败",null);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                //奖励验证回调，rewardVerify：是否有效
                Logger.d("TT RewardedVideoAd onRewardVerify");
                // Each verification overwrites the previous one, and onAdClose reads whichever
                // value came last.
                rewarded = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Download progress callbacks are accepted and ignored.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

}
