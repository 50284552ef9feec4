/*
 * Stand-in for the GDT ad SDK (com.qq.e), in stubs/: only the members that the Krq SDK calls,
 * answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
