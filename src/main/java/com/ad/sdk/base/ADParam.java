/*
 * Mutable request parameters for showing an ad, defaulting to video type, placement "0" and no
 * duration limit.
 */
package com.ad.sdk.base;

import com.ad.sdk.ADType;

/**
 * make call param
 */
public final class ADParam {
    public String adName;
    public String adType = ADType.VIDEO;
    public String channel = "";
    public String posID = "0";
    public int maxVideoDuration = Integer.MAX_VALUE;
    public boolean  justCache = false;

}
