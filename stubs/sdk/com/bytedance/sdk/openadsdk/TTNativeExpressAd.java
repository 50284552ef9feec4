/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), in stubs/: only the members that
 * the Krq SDK calls, answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.Placeholder;

public class TTNativeExpressAd {

    /** Placeholder colour of Pangle's ads. */
    public static final int COLOR = Color.rgb(0x2E, 0x7D, 0x32);

    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private int slideIntervalTime;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Opens a page when clicked; 4 would be an app download. */
    public int getInteractionType() {
        return 2;
    }

    /** A carousel: with an interval set, the ad renders anew each interval. */
    public void setSlideIntervalTime(int millis) {
        this.slideIntervalTime = millis;
    }

    /** Renders the placeholder at the accepted size in dp and reports that size. */
    public void render() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                float width = adSlot.getExpressViewAcceptedWidth();
                float height = adSlot.getExpressViewAcceptedHeight();
                View view = Placeholder.view(context, COLOR, width, height);
                listener.onRenderSuccess(view, width, height);
                if (slideIntervalTime > 0) {
                    Placeholder.postDelayed(this, slideIntervalTime);
                }
            }
        });
    }

    /** Shows an interstitial over the activity; it closes by itself. */
    public void showInteractionExpressAd(Activity activity) {
        View view = Placeholder.showFullScreen(activity, COLOR, null, new Runnable() {
            @Override
            public void run() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        listener.onAdShow(view, getInteractionType());
    }

    public void destroy() {
        destroyed = true;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
