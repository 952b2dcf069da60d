// Stand-in for the Google Mobile Ads SDK's load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** What every load with an empty ad unit id fails with. */
    public static LoadAdError emptyAdUnitId() {
        return new LoadAdError(EMPTY_AD_UNIT_ID, "ad unit id is empty");
    }
}
