/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid, com.bun.supplier), in stubs/: only the
 * members that the Krq SDK calls; the OAID that it answers with is the device's ANDROID_ID. Not
 * part of the SDK jar.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /** The real library loads its native part here; the stand-in has none. */
    public static void InitEntry(Context context) {
    }
}
