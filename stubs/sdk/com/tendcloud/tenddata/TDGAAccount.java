/*
 * Stand-in for TalkingData's game analytics (com.tendcloud.tenddata), in stubs/: only the members
 * that the Krq SDK calls; it keeps what it was given, where a run can read it, and logs it. Not part
 * of the SDK jar.
 */
package com.tendcloud.tenddata;

public class TDGAAccount {

    private static String accountId;

    public static void setAccount(String id) {
        accountId = id;
    }

    /** The account given last, or null. */
    public static String getAccountId() {
        return accountId;
    }
}
