/*
 * Builds one NativeAd per TT or TX config and attaches each on the UI thread, then rotates which
 * network's ad is shown on each show() call, in the same way BannerManager rotates banners.
 * currentIndex walks networkOrder; a loaded ad of the target is shown after all ads are hidden and
 * the index advances, wrapping to 0. Without one, any loaded ad is shown and the index stays; with
 * none at all the listener hears false. The margin setters, hide() and destroy() forward to every
 * ad.
 */
package com.velvabex.ad.manager;

import android.app.Activity;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.instance.NativeAd;
import com.velvabex.ad.model.AdConfig;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.ad.pangle.TtNativeAd;
import com.velvabex.ad.tencent.TencentNativeAd;

import java.util.ArrayList;

public class NativeManager {
    private Activity activity;
    private ArrayList<NativeAd> natives = new ArrayList<>();
    private int currentIndex = 0;
    private ArrayList<AdNetwork> networkOrder;
    private AdCallbacks.NativeCallback listener;

    public NativeManager(Activity activity, ArrayList<AdNetwork> adNetworkOrder, ArrayList<AdConfig> configs,
                         int leftMargin, int topMargin, int width, int height, AdCallbacks.NativeCallback listener) {
        this.activity = activity;
        this.listener = listener;
        this.networkOrder = adNetworkOrder;

        for( int i = 0; i < configs.size(); i++ ) {
            AdConfig config = configs.get(i);

            // Configs of other networks leave nativeAd null and are dropped; list order decides
            // which ad of a network is tried first.
            NativeAd nativeAd = null;
            if( config.getNetwork() == AdNetwork.TT ) {
                nativeAd = new TtNativeAd(activity, config.getSlotId(), leftMargin, topMargin, width, height, listener);
            } else if( config.getNetwork() == AdNetwork.TX ) {
                nativeAd = new TencentNativeAd(activity, config.getSlotId(), leftMargin, topMargin, width, height, listener);
            }

            if( nativeAd != null ) {
                natives.add(nativeAd);
            }
        }

        // Runs at once on the UI thread or is posted there; later manager calls posted from other
        // threads run after it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( NativeAd nativeAd : natives ) {
                    nativeAd.attach();
                }
            }
        });
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdNetwork targetNetwork;
                // An index past the end, as with an empty networkOrder, falls back to CPM, which
                // matches every ad.
                if( networkOrder.size() > currentIndex ) {
                    targetNetwork = networkOrder.get(currentIndex);
                } else {
                    targetNetwork = AdNetwork.CPM;
                }
                for( NativeAd nativeAd : natives ) {
                    if( targetNetwork == AdNetwork.CPM || nativeAd.getNetwork() == targetNetwork ) {
                        if( nativeAd.isLoaded() ) {
                            // The ad shown before, maybe of another network, is hidden so that
                            // only this one stays on screen.
                            hide();
                            nativeAd.show();
                            // With [TX, TT] and index 1, TT is the target; after a TT ad shows,
                            // index 2 wraps to 0 so TX is next.
                            currentIndex++;
                            if( currentIndex >= networkOrder.size() ) {
                                currentIndex = 0;
                            }
                            return;
                        } else {
                            // The 30-second throttle in NativeAd ignores requests repeated too
                            // soon.
                            nativeAd.load();
                        }
                    }
                }

                for( NativeAd nativeAd : natives ) {
                    if( nativeAd.isLoaded() ) {
                        // Fallback: any loaded ad is shown without advancing currentIndex.
                        hide();
                        nativeAd.show();
                        return;
                    } else if( targetNetwork != AdNetwork.CPM && nativeAd.getNetwork() != targetNetwork ) {
                        nativeAd.load();
                    }
                }

                // Sent only if no ad was loaded when checked.
                listener.onVisibilityChanged(false);
            }
        });
    }

    public void setLeftMargin(int leftMargin) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( NativeAd nativeAd : natives ) {
                    // Each ad rewrites its own params; NativeAd throws if attach() has not run for
                    // it.
                    nativeAd.setLeftMargin(leftMargin);
                }
            }
        });
    }

    public void setTopMargin(int topMargin) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( NativeAd nativeAd : natives ) {
                    nativeAd.setTopMargin(topMargin);
                }
            }
        });
    }

    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( NativeAd nativeAd : natives ) {
                    nativeAd.hide();
                }
            }
        });
    }

    public void destroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( NativeAd nativeAd : natives ) {
                    nativeAd.destroy();
                }
            }
        });
    }
}
