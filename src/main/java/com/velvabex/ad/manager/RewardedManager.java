/*
 * Builds one RewardedAd per TT or TX config, initializes each on the UI thread, and chooses which
 * to show either by an explicit network code or by rotating through networkOrder. load() asks
 * every not-ready ad to load and reports whether one already was ready, adding onReady() when so.
 * show() takes the requested network if it is in networkOrder, else the rotation target, then
 * falls back to any ready ad and reports false if none is.
 */
package com.velvabex.ad.manager;

import android.app.Activity;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.instance.RewardedAd;
import com.velvabex.ad.model.AdConfig;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.ad.pangle.TtRewardVideoAd;
import com.velvabex.ad.tencent.TencentRewardVideoAd;

import java.util.ArrayList;

public class RewardedManager {

    private Activity activity;
    private ArrayList<RewardedAd> rewardeds = new ArrayList<>();
    private int currentIndex = 0;
    private ArrayList<AdNetwork> networkOrder;
    private AdCallbacks.RewardedCallback listener;

    public RewardedManager(Activity activity, ArrayList<AdNetwork> adNetworkOrder, ArrayList<AdConfig> configs,
                           AdCallbacks.RewardedCallback listener) {
        this.activity = activity;
        this.listener = listener;
        this.networkOrder = adNetworkOrder;

        for( int i = 0; i < configs.size(); i++ ) {
            AdConfig config = configs.get(i);

            RewardedAd rewarded = null;
            if( config.getNetwork() == AdNetwork.TT ) {
                rewarded = new TtRewardVideoAd(activity, config.getSlotId(), listener);
            } else if( config.getNetwork() == AdNetwork.TX ) {
                rewarded = new TencentRewardVideoAd(activity, config.getSlotId(), listener);
            }

            if( rewarded != null ) {
                rewardeds.add(rewarded);
            }
        }

        // initialize() runs once per instance here; later calls queued through runOnUiThread from
        // other threads run after it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( RewardedAd rewarded : rewardeds ) {
                    rewarded.initialize();
                }
            }
        });
    }

    public void load() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean ready = false;
                for( RewardedAd rewarded : rewardeds ) {
                    if( rewarded.isReady() ) {
                        ready = true;
                    } else {
                        rewarded.load();
                    }
                }

                // ready reflects only ads already ready when checked; the load requests just made
                // do not change it.
                listener.onLoadResult(ready);
                if( ready ) {
                    listener.onReady();
                }
            }
        });
    }

    /**
     * Returns the network for the code only if networkOrder contains it; code 2 gives TX when TX
     * is listed, and an unknown code makes fromCode return null.
     */
    private AdNetwork findByCode(int codeNetwork) {
        for( AdNetwork adNetwork : networkOrder ) {
            if( adNetwork == AdNetwork.fromCode(codeNetwork) ) {
                return adNetwork;
            }
        }

        return null;
    }

    public void show(int codeNetwork) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdNetwork targetNetwork = findByCode(codeNetwork);
                // Null means no usable code, so the rotation target is used, with CPM when
                // currentIndex is past the end.
                if( targetNetwork == null ) {
                    if( networkOrder.size() > currentIndex ) {
                        targetNetwork = networkOrder.get(currentIndex);
                    } else {
                        targetNetwork = AdNetwork.CPM;
                    }
                }
                for( RewardedAd rewarded : rewardeds ) {
                    if( targetNetwork == AdNetwork.CPM || rewarded.getNetwork() == targetNetwork ) {
                        if( rewarded.isReady() ) {
                            rewarded.show();
                            // The index advances even when the target came from the code, so an
                            // explicit request still moves the rotation on.
                            currentIndex++;
                            if( currentIndex >= networkOrder.size() ) {
                                currentIndex = 0;
                            }
                            return;
                        } else {
                            rewarded.load();
                        }
                    }
                }

                // Fallback to any ready ad, leaving currentIndex unchanged.
                for( RewardedAd rewarded : rewardeds ) {
                    if( rewarded.isReady() ) {
                        rewarded.show();
                        return;
                    } else if( targetNetwork != AdNetwork.CPM && rewarded.getNetwork() != targetNetwork ) {
                        rewarded.load();
                    }
                }

                // Sent only when no ad was ready in either pass.
                listener.onShowResult(false);
            }
        });
    }

    public void destroy() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                for( RewardedAd rewarded : rewardeds ) {
                    rewarded.destroy();
                }
            }
        });
    }
}
