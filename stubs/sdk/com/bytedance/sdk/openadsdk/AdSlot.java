/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), in stubs/: only the members that
 * the Krq SDK calls, answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    private int adCount = 1;
    private float expressWidth;
    private float expressHeight;
    private String rewardName;
    private int rewardAmount;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /** The size in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        /**
         * Deep link, image size, user id, orientation and media extra are dropped in this stub,
         * and AdSlot has no getters for them, unlike Pangle's AdSlot, which keeps these settings.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
