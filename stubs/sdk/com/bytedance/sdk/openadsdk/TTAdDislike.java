/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), in stubs/: only the members that
 * the Krq SDK calls, answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
