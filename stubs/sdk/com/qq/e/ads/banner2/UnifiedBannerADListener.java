/*
 * Stand-in for the GDT ad SDK (com.qq.e), in stubs/: only the members that the Krq SDK calls,
 * answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
