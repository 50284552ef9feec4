/*
 * Builds one InterstitialAd per TT or TX config, attaches them on the UI thread, and picks which
 * one to show by rotating through networkOrder. load() requests every ad not yet loaded and
 * reports whether at least one already was; show() prefers a loaded ad of the current target
 * network, then falls back to any loaded ad, and reports false if none is. All work runs through
 * runOnUiThread.
 */
package com.velvabex.ad.manager;

import android.app.Activity;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.instance.InterstitialAd;
import com.velvabex.ad.model.AdConfig;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.ad.pangle.TtInterstitialAd;
import com.velvabex.ad.tencent.TencentInterstitialAd;

import java.util.ArrayList;

public class InterstitialManager {
    private Activity activity;
    private ArrayList<InterstitialAd> interstitials = new ArrayList<>();
    private int currentIndex = 0;
    private ArrayList<AdNetwork> networkOrder;
    private AdCallbacks.InterstitialCallback listener;

    public InterstitialManager(Activity activity, ArrayList<AdNetwork> adNetworkOrder, ArrayList<AdConfig> configs,
                               int width, int height, AdCallbacks.InterstitialCallback listener) {
        this.activity = activity;
        this.listener = listener;
        this.networkOrder = adNetworkOrder;

        for( int i = 0; i < configs.size(); i++ ) {
            AdConfig config = configs.get(i);

            // Only TT and TX configs produce an ad; others are skipped.
            InterstitialAd interstitial = null;
            if( config.getNetwork() == AdNetwork.TT ) {
                interstitial = new TtInterstitialAd(activity, config.getSlotId(), width, height, listener);
            } else if( config.getNetwork() == AdNetwork.TX ) {
                interstitial = new TencentInterstitialAd(activity, config.getSlotId(), width, height, listener);
            }
            
            if( interstitial != null ) {
                interstitials.add(interstitial);
            }
        }

        // Later runOnUiThread calls from other threads queue behind this attach pass.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( InterstitialAd interstitial : interstitials ) {
                    interstitial.attach();
                }
            }
        });
    }

    public void load() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean ready = false;
                for( InterstitialAd interstitial : interstitials ) {
                    if( interstitial.isLoaded() ) {
                        ready = true;
                    } else {
                        interstitial.load();
                    }
                }

                // ready counts only ads already loaded when checked; the requests started above do
                // not change it.
                listener.onLoadResult(ready);
            }
        });
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdNetwork targetNetwork;
                // When currentIndex is past networkOrder, or the list is empty, CPM is the target
                // and any network matches.
                if( networkOrder.size() > currentIndex ) {
                    targetNetwork = networkOrder.get(currentIndex);
                } else {
                    targetNetwork = AdNetwork.CPM;
                }

                for( InterstitialAd interstitial : interstitials ) {
                    if( targetNetwork == AdNetwork.CPM || interstitial.getNetwork() == targetNetwork ) {
                        if( interstitial.isLoaded() ) {
                            // Unlike the banner and native managers, nothing is hidden before
                            // showing.
                            interstitial.show();
                            // The rotation advances only on a target-match show; with [TT, TX],
                            // index 1 becomes 2 and wraps to 0.
                            currentIndex++;
                            if( currentIndex >= networkOrder.size() ) {
                                currentIndex = 0;
                            }
                            return;
                        } else {
                            interstitial.load();
                        }
                    }
                }

                for( InterstitialAd interstitial : interstitials ) {
                    if( interstitial.isLoaded() ) {
                        // Fallback show of any loaded ad; currentIndex stays put, so the same
                        // target is tried next time.
                        interstitial.show();
                        return;
                    } else if( targetNetwork != AdNetwork.CPM && interstitial.getNetwork() != targetNetwork ) {
                        interstitial.load();
                    }
                }

                // Sent only when no ad was loaded in either pass.
                listener.onShowResult(false);
            }
        });
    }

    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( InterstitialAd interstitial : interstitials ) {
                    interstitial.hide();
                }
            }
        });
    }
}
