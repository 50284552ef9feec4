/*
 * Stand-in for the GDT ad SDK (com.qq.e), in stubs/: only the members that the Krq SDK calls,
 * answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;

public class GDTADManager {

    /** Placeholder colour of GDT's ads. */
    public static final int COLOR = Color.rgb(0x15, 0x65, 0xC0);

    private static final GDTADManager instance = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }

    /** The app id given to initWith, or null before it. */
    public String getAppId() {
        return appId;
    }
}
