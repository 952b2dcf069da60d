// Stand-in for the GDT ad SDK's error: a code and a message.
package com.qq.e.comm.util;

public class AdError {
    /** The stand-ins' code for a request with an empty position id. */
    public static final int EMPTY_POS_ID = 1002;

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
}
