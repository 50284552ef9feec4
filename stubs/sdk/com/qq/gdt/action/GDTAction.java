/*
 * Stand-in for GDT's user-action SDK (com.qq.gdt.action), in stubs/: it keeps what it was started
 * with, where a run can read it, and logs it. Not part of the SDK jar.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {

    private static String[] started;

    public static void init(Context context, String actionSetId, String secretKey, String deviceId) {
        started = new String[]{actionSetId, secretKey, deviceId};
        Log.i("GDTAction", "init actionSetId=" + actionSetId + ",deviceId=" + deviceId);
    }

    /** actionSetId, secretKey and deviceId of the last init, or null before it. */
    public static String[] getStarted() {
        return started;
    }
}
