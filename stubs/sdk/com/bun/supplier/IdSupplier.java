/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid, com.bun.supplier), in stubs/: only the
 * members that the Krq SDK calls; the OAID that it answers with is the device's ANDROID_ID. Not
 * part of the SDK jar.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
