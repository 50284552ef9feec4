/*
 * Stand-in for TalkingData's game analytics (com.tendcloud.tenddata), in stubs/: only the members
 * that the Krq SDK calls; it keeps what it was given, where a run can read it, and logs it. Not part
 * of the SDK jar.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {

    private static String appId;
    private static String channel;
    private static String deviceId;
    private static final List<Object[]> events = new ArrayList<>();

    public static void init(Context context, String id, String appChannel) {
        appId = id;
        channel = appChannel;
        deviceId = getDeviceId(context);
        Log.i("TalkingDataGA", "init appId=" + id + ",channel=" + appChannel);
    }

    /** The id of this device, taken from ANDROID_ID, once init has run. */
    public static String getDeviceId() {
        return deviceId;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        events.add(new Object[]{eventId, params});
        Log.i("TalkingDataGA", "onEvent " + eventId + " " + params);
    }

    /** appId and channel of the last init, or nulls before it. */
    public static String[] getStarted() {
        return new String[]{appId, channel};
    }

    /** The events so far, oldest first, each its id and its map. */
    public static List<Object[]> getEvents() {
        return events;
    }
}
