/*
 * Builds one BannerAd per TT or TX config, attaches them on the UI thread, and rotates which
 * network's banner is shown on each show() call. currentIndex walks networkOrder; a loaded banner
 * of the target network is shown after all banners are hidden, and the index then advances and
 * wraps. If none of the target is loaded, any loaded banner is shown as a fallback, and if none at
 * all is loaded the listener is told the banner is not visible. Every public method runs its work
 * through runOnUiThread.
 */
package com.velvabex.ad.manager;

import android.app.Activity;

import com.velvabex.ad.AdCallbacks;
import com.velvabex.ad.instance.BannerAd;
import com.velvabex.ad.model.AdConfig;
import com.velvabex.ad.model.AdNetwork;
import com.velvabex.ad.pangle.TtBannerAd;
import com.velvabex.ad.tencent.TencentBannerAd;

import java.util.ArrayList;

public class BannerManager {
    private Activity activity;
    private ArrayList<AdNetwork> networkOrder;
    private int currentIndex = 0;
    private ArrayList<BannerAd> banners = new ArrayList<>();
    private AdCallbacks.BannerCallback listener;

    public BannerManager(Activity activity, ArrayList<AdNetwork> adNetworkOrder, ArrayList<AdConfig> configs,
                         int adIntervals, int leftMargin, int topMargin, int width, int height, AdCallbacks.BannerCallback listener) {
        this.activity = activity;
        this.listener = listener;
        this.networkOrder = adNetworkOrder;

        for( int i = 0; i < configs.size(); i++ ) {
            AdConfig config = configs.get(i);

            // Configs for any other network, or with a null network, leave banner null and are
            // skipped; list order sets which banner wins in show().
            BannerAd banner = null;
            if( config.getNetwork() == AdNetwork.TT ) {
                banner = new TtBannerAd(activity, config.getSlotId(), adIntervals, leftMargin, topMargin, width, height, listener);
            } else if( config.getNetwork() == AdNetwork.TX ) {
                banner = new TencentBannerAd(activity, config.getSlotId(), adIntervals, leftMargin, topMargin, width, height, listener);
            }

            if( banner != null ) {
                banners.add(banner);
            }
        }

        // runOnUiThread runs this at once when already on the UI thread and otherwise posts it, so
        // later manager calls from other threads queue behind it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( BannerAd banner : banners ) {
                    banner.attach();
                }
            }
        });
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdNetwork targetNetwork;
                // Past the end of networkOrder, including when it is empty, the target is CPM,
                // which matches every network.
                if( networkOrder.size() > currentIndex ) {
                    targetNetwork = networkOrder.get(currentIndex);
                } else {
                    targetNetwork = AdNetwork.CPM;
                }

                for( BannerAd banner : banners ) {
                    if( targetNetwork == AdNetwork.CPM || targetNetwork == banner.getNetwork() ) {
                        if( banner.isLoaded() ) {
                            // The banner shown before, maybe of another network, is hidden so
                            // that only this one stays on screen.
                            hide();
                            banner.show();
                            // With networkOrder [TT, TX] and index 0 the target is TT; after a TT
                            // banner shows the index is 1 and the next call targets TX, after
                            // which 2 wraps to 0.
                            currentIndex++;
                            if( currentIndex >= networkOrder.size() ) {
                                currentIndex = 0;
                            }
                            return;
                        } else {
                            // Unloaded banners of the target are asked to load; the 30-second
                            // throttle in BannerAd drops repeated requests.
                            banner.load();
                        }
                    }
                }

                for( BannerAd banner : banners ) {
                    if( banner.isLoaded() ) {
                        // The fallback shows any loaded banner but leaves currentIndex unchanged,
                        // so the next call tries the same target again.
                        hide();
                        banner.show();
                        return;
                    } else if( targetNetwork != AdNetwork.CPM && targetNetwork != banner.getNetwork() ) {
                        banner.load();
                    }
                }

                // Reached only when no banner was loaded when checked.
                listener.onVisibilityChanged(false);
            }
        });
    }

    public void setLeftMargin(int leftMargin) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( BannerAd banner : banners ) {
                    banner.setLeftMargin(leftMargin);
                }
            }
        });
    }

    public void setTopMargin(int topMargin) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( BannerAd banner : banners ) {
                    banner.setTopMargin(topMargin);
                }
            }
        });
    }

    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( BannerAd banner : banners ) {
                    banner.hide();
                }
            }
        });
    }

    public void destroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for( BannerAd banner : banners ) {
                    banner.destroy();
                }
            }
        });
    }

}
