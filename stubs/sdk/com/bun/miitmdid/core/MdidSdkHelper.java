/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid, com.bun.supplier), in stubs/: only the
 * members that the Krq SDK calls; the OAID that it answers with is the device's ANDROID_ID. Not
 * part of the SDK jar.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import standin.Placeholder;

public class MdidSdkHelper {

    /** The result code of a lookup that was started. */
    public static final int INIT_OK = 0;

    /**
     * Answers on the main looper: supported with the ANDROID_ID, or not supported when the device
     * has none.
     */
    public static int InitSdk(Context context, boolean logEnabled, final IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(androidId != null, new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return androidId;
                    }
                });
            }
        });
        return INIT_OK;
    }
}
