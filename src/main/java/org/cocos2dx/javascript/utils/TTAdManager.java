/*
 * Loads and plays one rewarded video ad at a time through the ad SDK, and reports load, cache,
 * play-error and close events to JSBridge. A single lazily created instance is both the load
 * listener and the playback listener: initialize sets up the SDK, loadRewardVideoAd requests an
 * ad, onRewardVideoAdLoad stores it, and showRewardVideoAd plays it once and then drops it. The
 * static isLoad flag marks a pending request, and tryCount limits automatic reloads after load
 * errors. initialize has to run before loading, because loading asks the SDK's ad manager for its
 * factory.
 */
package org.cocos2dx.javascript.utils;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.javascript.AppActivity;

public class TTAdManager implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    private static final String TAG = "TTAdManager";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String VIDEOAD_ID = "YOUR_REWARD_VIDEO_CODE_ID";

    //激励视频的对象，必须保持全局
    private TTRewardVideoAd mttRewardVideoAd = null;

    //是否在加载当中
    private static boolean isLoad = false;

    //加载失败后的重试次数
    private static int tryCount = 0;

    //广告相关的广告位的工厂
    private TTAdNative mTTAdNative = null;

    private static TTAdManager instance;
    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static TTAdManager getInstance(){
        if (instance == null) {
            instance = new TTAdManager();
        }
        return instance;
    }

    /**
     *  初始化
     */
    public void initialize(){
        // app_id: 平台申请的appid
        // app_name: 你目前所属的app的名称，必须填
        TTAdSdk.init(AppActivity.getContext(),
                new TTAdConfig.Builder()
                        .appId(APP_ID)
                        //不使用 TextureView
                        .useTextureView(false)
                        .appName("我就要吃鸡")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(false)
                        .directDownloadNetworkType(4, 5)
                        .supportMultiProcess(false)
                        .build());

        Log.v(TAG, "version:" + TTAdSdk.getAdManager().getSDKVersion());
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardVideoAd(){
        //创建TTAdNative对象
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(AppActivity.getContext());

        if (mTTAdNative != null) {
            Log.v(TAG, "loadRewardVideoAd");
            // Stays true until onRewardVideoAdLoad or onError clears it, so showRewardVideoAd does
            // not start a second request while one is pending.
            this.isLoad = true;
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(VIDEOAD_ID)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币")
                    .setRewardAmount(1)
                    .setUserID("user123")
                    .setOrientation(2)
                    .setMediaExtra("media_extra") // 服务端校验奖励的个性化字段
                    .build();

            // Passing this routes the result to onRewardVideoAdLoad or onError below.
            mTTAdNative.loadRewardVideoAd(slot, this);
        }
        else{
            // isLoad stays false here, so a later show call will try loading again.
            JSBridge.videoPlayError();
            Log.v(TAG, "mTTAdNative is null.");
        }
    }

    /**
     * 激励视频播放
     */
    public void showRewardVideoAd(){
        if(mttRewardVideoAd != null){
            Log.v(TAG, "showRewardVideoAd");
            mttRewardVideoAd.showRewardVideoAd(AppActivity.getInstance());
            // Dropping the reference lets each loaded ad play only once; the next show call takes
            // the else branch until a new ad arrives.
            mttRewardVideoAd = null;
        }
        else{
            // 没有加载广告，重新加载
            if(!isLoad) loadRewardVideoAd();
            // The error is reported even if a reload has just started, because nothing can play on
            // this call.
            JSBridge.videoPlayError();
            Log.v(TAG, "mttRewardVideoAd is null.");
        }
    }

    /**
     * 广告视频缓存完成时调用
     */
    @Override
    public void onRewardVideoCached() {
        Log.v(TAG, "rewardVideoAd video cached");
        // Success is reported when the video is cached, not when the ad object first arrives in
        // onRewardVideoAdLoad.
        JSBridge.videoLoadSuccess();
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        Log.v(TAG, "rewardVideoAd loaded");
        isLoad = false;
        // Only a successful load resets the retry budget.
        tryCount = 0;
        this.mttRewardVideoAd = ttRewardVideoAd;
        this.mttRewardVideoAd.setShowDownLoadBar(false);
        // Sends the show, click, close, verify and error callbacks for this ad to this object.
        this.mttRewardVideoAd.setRewardAdInteractionListener(this);
    }

    @Override
    public void onError(int code, String message) {
        Log.v(TAG, "error code:" + code + ", msg:" + message);
        JSBridge.videoLoadError();
        isLoad = false;
        // With tryCount at 0, 1 and 2 a reload is started, so there are at most three automatic
        // retries; the fourth error in a row stops retrying.
        if(tryCount < 3){
            loadRewardVideoAd();
            tryCount++;
        }
    }

    /**
     * 广告的交互回调
     */
    @Override
    public void onAdShow() {
        Log.v(TAG, "rewardVideoAd show");
    }

    @Override
    public void onAdVideoBarClick() {
        Log.v(TAG, "rewardVideoAd bar click");
    }

    @Override
    public void onAdClose() {
        Log.v(TAG, "rewardVideoAd close");
        // The played ad was already dropped, so the next show needs a fresh load.
        JSBridge.videoLoadClose();
    }

    @Override
    public void onVideoComplete() {
        Log.v(TAG, "rewardVideoAd complete");
    }

    /**
     * 奖励验证回调
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        Log.v(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
    }

    @Override
    public void onVideoError() {
        Log.v(TAG, "rewardVideoAd error");
        // A playback failure is reported the same way as having no ad to show.
        JSBridge.videoPlayError();
    }
    @Override
    public void onSkippedVideo() {
        Log.v(TAG, "rewardVideoAd skipped");
    }

}
