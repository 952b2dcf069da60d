/*
 * Pairs an ad name with whether the ad should only be cached.
 */
package com.ad.sdk.base;

public class StrategyParam {
    public String adName;
    public boolean justCache;

    public StrategyParam(String adName, boolean justCache) {
        this.adName = adName;
        this.justCache = justCache;
    }
}
