/*
 * Loads and shows a rewarded video through the ad SDK for the RewardedAd base class, tracking
 * progress in videoLoadStatus, the ready flag and showPending. initialize() gets a TTAdNative,
 * builds one AdSlot that every load() reuses, and starts the first load. load() sends a request
 * only from state 0 or 2, and show() plays only from state 3, resetting it to 0. A refused call
 * gets a negative local error code. The interaction listener reports onShown once per show, passes
 * rewardVerified to onClosed, and posts a new load() 800 ms after close. Most steps also send a
 * named event through KrqSdkProxy.onEvent.
 */
package com.velvabex.ad.pangle;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.manager.AdSdkManager;
import com.velvabex.ad.instance.RewardedAd;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.b.util.Logger;
import com.velvabex.sdk.KrqSdkProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TtRewardVideoAd extends RewardedAd {
    public TtRewardVideoAd(Activity activity, String adUnitId, AdCallbacks.RewardedCallback listener) {
        super(activity, adUnitId, listener);
    }

    /**
     * Null until initialize() gets one; load() returns without doing anything while it is null.
     */
    private TTAdNative adNative = null;
    /**
     * Replaced by each successful load; show() plays whichever ad was stored last.
     */
    private TTRewardVideoAd rewardAd = null;
    /**
     * Built once in initialize(); later loads reuse it, so the orientation is the one current at
     * initialize time.
     */
    private AdSlot adSlot;

    @Override
    public void initialize() {
        // These failures return before adSlot is built and before videoLoadStatus is reset, and
        // later load() calls stop at their own guards.
        adNative = AdSdkManager.getInstance().createAdNative(activity);
        if (null == adNative) {
            Logger.error("onError code=%d,message=%s", -404, "穿山甲初始化错误");
            listener.onError(-404, "穿山甲初始化错误");
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.error("onError code=%d,message=%s", -404, "穿山甲激励视频广告位id为空");
            listener.onError(-404, "穿山甲激励视频广告位id为空");
            return;
        }

        Configuration configuration = activity.getResources().getConfiguration(); //获取设置的配置信息
        int orientation = configuration.orientation; //获取屏幕方向

        // Only the code id and orientation vary; the ad count, express size, reward fields, user
        // id and extra are fixed.
        adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(1080, 1920)
                .setRewardName("1")
                .setRewardAmount(1)
                .setUserID("")
                .setOrientation(orientation)
                .setMediaExtra("media_extra")
                .build();

        // Starting in state 0 lets the first load() pass its state check.
        videoLoadStatus = 0;

        load();
    }

    @Override
    public boolean isReady() {
        // True from a successful load until the next request or a video error. It stays true
        // during playback; show() tells that case apart through videoLoadStatus.
        return ready;
    }

    @Override
    public void load() {
        Logger.verbose("TT RewardedVideoAd load");

        if (null == adNative) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // The attempt event is sent before the state check, so refused calls are counted too.
        KrqSdkProxy.onEvent("尝试加载", null);

        // 0 可加载；1 加载中；2 加载失败；3 已加载
        if (videoLoadStatus != 0 && videoLoadStatus != 2) {
            // Refused calls change neither ready nor videoLoadStatus: state 1 gets -5000 and state
            // 3 gets -5001.
            Logger.verbose("load Error:" + videoLoadStatus);
            if (videoLoadStatus == 1) {
                KrqSdkProxy.onEvent("加载失败-加载中", null);

                listener.onError(-5000, "load error, videoAd is loading");
            } else {
                KrqSdkProxy.onEvent("加载失败-已加载", null);
                listener.onError(-5001, "load error, videoAd is loaded.");

            }
        } else {
            // Only states 0 and 2 send a request. The state is set to loading before the async
            // call, so a second load() in between gets -5000. A refused load() leaves an ad that
            // is already loaded ready.
            ready = false;
            videoLoadStatus = 1;

            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Logger.error("TT RewardedVideoAd onError errCode=%d,errMsg=%s", code, msg);

                    // State 2 lets the next load() through, and show() answers -5003 in that
                    // state.
                    ready = false;
                    videoLoadStatus = 2;

                    listener.onError(code, msg);
                    // The event payload is a JSON object with errCode as a string; for example,
                    // code 5 gives errCode "5" next to errMsg.
                    try {
                        JSONObject errorJson = new JSONObject();
                        errorJson.put("errCode", code + "");
                        errorJson.put("errMsg", msg);
                        KrqSdkProxy.onEvent("加载失败", errorJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //视频广告素材加载到
                @Override
                public void onRewardVideoCached() {
                    // Only logged; readiness comes from onRewardVideoAdLoad.
                    Logger.debug("TT RewardedVideoAd onRewardVideoCached");
                }

                //视频广告加载完成
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Logger.debug("TT RewardedVideoAd onRewardVideoAdLoad");

                    // The new ad gets fresh listeners before ready and state 3 are set, so a
                    // show() right after onLoaded has them bound.
                    rewardAd = ad;

                    bindInteraction(rewardAd);

                    ready = true;
                    videoLoadStatus = 3;
                    listener.onLoaded();

                    KrqSdkProxy.onEvent("加载成功", null);
                }
            });
        }
    }

    @Override
    public void show() {
        Logger.verbose("TT RewardedVideoAd show");
        // When not ready, show() reports onShown(false) with no error code and no event.
        if (!isReady()) {

            listener.onShown(false);
            return;
        }

        KrqSdkProxy.onEvent("尝试播放", null);


        if (videoLoadStatus == 3) {
            // Reset before showing, so a second show() during playback lands in state 0 with
            // showPending true and gets -5004.
            videoLoadStatus = 0;
            showPending = true;
            rewardAd.showRewardVideoAd(activity);
        } else {

            Logger.verbose("show Error:" + videoLoadStatus);
            if (videoLoadStatus == 1) {
                KrqSdkProxy.onEvent("播放失败-已加载", null);

                listener.onError(-5002, "play error, videoAd is loading");

            } else if (videoLoadStatus == 0) {
                // In state 0, showPending tells a show awaiting onAdShow (-5004) from no load at
                // all (-5003).
                if (showPending) {
                    KrqSdkProxy.onEvent("播放失败-播放中", null);

                    listener.onError(-5004, "play error, videoAd is playing");
                } else {
                    KrqSdkProxy.onEvent("播放失败-未加载", null);

                    listener.onError(-5003, "play error, videoAd not loaded");
                }
            } else {
                KrqSdkProxy.onEvent("播放失败-加载失败", null);

                listener.onError(-5003, "play error, videoAd is load fail");
            }
            // Each refused show in this branch sends its error first, then onShown(false).
            listener.onShown(false);
        }
    }

    /**
     * Does nothing, so a load() posted by onAdClose can still run after it.
     */
    @Override
    public void destroy() {
    }

    /**
     * 绑定广告交互
     *
     * @param ad 广告
     */
    private void bindInteraction(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.debug("TT RewardedVideoAd onAdShow");
                // Guarded by showPending, so onShown(true) fires once per show() call.
                if (showPending) {
                    listener.onShown(true);
                    showPending = false;

                    KrqSdkProxy.onEvent("播放成功", null);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                // 点击广告条披露信息时调用
            }

            // onClosed gets the verdict that onRewardVerify stored, which is then reset so the
            // next play starts from false.
            @Override
            public void onAdClose() {
                Logger.debug("TT RewardedVideoAd onAdClose");
                listener.onClosed(rewardVerified);
                rewardVerified = false;

                KrqSdkProxy.onEvent("看完关闭", null);

                //起一个延时处理。0.8s后再尝试load
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                };

                handler.postDelayed(runnable, 800);
            }

            @Override
            public void onVideoComplete() {
                Logger.debug("TT RewardedVideoAd onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Logger.debug("TT RewardedVideoAd onVideoError");
                // videoLoadStatus stays 0, so a following load() is accepted. onShown(false) goes
                // out only for a show still awaiting onAdShow.
                ready = false;

                if (showPending) {
                    listener.onShown(false);
                }

                KrqSdkProxy.onEvent("播放失败", null);
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                Logger.debug("TT RewardedVideoAd onRewardVerify");
                // Only the last value before close is kept; onClosed reads it.
                rewardVerified = verify;
            }

            @Override
            public void onSkippedVideo() {
            }
        });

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

    @Override
    public AdNetwork getNetwork() {
        return AdNetwork.TT;
    }
}
