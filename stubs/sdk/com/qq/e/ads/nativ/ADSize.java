/*
 * Stand-in for the GDT ad SDK (com.qq.e), in stubs/: only the members that the Krq SDK calls,
 * answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    private final int width;
    private final int height;

    /** In dp. */
    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
