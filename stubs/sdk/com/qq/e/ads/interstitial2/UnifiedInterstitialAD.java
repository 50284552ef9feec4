/*
 * Stand-in for the GDT ad SDK (com.qq.e), in stubs/: only the members that the Krq SDK calls,
 * answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import standin.Placeholder;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.check(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    /** Shows over the activity; it closes by itself. */
    public void show() {
        Placeholder.showFullScreen(activity, GDTADManager.COLOR, null, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
    }
}
