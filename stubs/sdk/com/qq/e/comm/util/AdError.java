/*
 * Stand-in for the GDT ad SDK (com.qq.e), in stubs/: only the members that the Krq SDK calls,
 * answering on the main looper with placeholder ads. Not part of the SDK jar.
 */
package com.qq.e.comm.util;

import android.text.TextUtils;

public class AdError {

    /** The error code of a request without a placement id. */
    public static final int NO_POS_ID = 4001;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error of a request for posId, or null when it can be filled. */
    public static AdError check(String posId) {
        return TextUtils.isEmpty(posId) ? new AdError(NO_POS_ID, "pos id is empty") : null;
    }
}
