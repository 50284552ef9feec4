/*
 * Stand-in for the GDT ad SDK (com.qq.e), in stubs/: only the members that the Krq SDK calls,
 * answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import standin.Placeholder;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** Seconds between two ads of the carousel; the placeholder does not change. */
    public void setRefresh(int seconds) {
    }

    /** Fills the banner with the placeholder. */
    public void loadAD() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.check(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                removeAllViews();
                addView(Placeholder.view(getContext(), GDTADManager.COLOR, 0, 0));
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
