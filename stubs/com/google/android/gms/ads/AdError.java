// Stand-in for the Google Mobile Ads SDK's error: a code and a message.
package com.google.android.gms.ads;

public class AdError {
    /** The stand-ins' code for a request with an empty ad unit id. */
    public static final int EMPTY_AD_UNIT_ID = 1003;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
