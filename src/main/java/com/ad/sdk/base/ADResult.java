/*
 * Mutable record of one ad event's name, type, action, channel, error code and message, with
 * getAdType turning the type string into a numeric code.
 */
package com.ad.sdk.base;

import com.ad.sdk.ADType;

/**
 * common ad result
 */
public final class ADResult {
    public String adName;
    public String adType;
    public int action = 0;
    public String channel = "";
    public int errorCode = 0;
    public String msg = "";
    public boolean justCache = false;


    public ADResult(String adName, String adType, int action, String channel) {
        this.adName = adName;
        this.adType = adType;
        this.action = action;
        this.channel = channel;
    }

    /**
     * Maps the type string to a code: video 0, banner 1, interstitial or popup 2, splash 3,
     * interstitial video 4. For example, INTERSTITIALPOPUP gives 2.
     */
    public int getAdType() {
        // unknown types are treated as banner
        int ret = 1;
        switch (adType) {
            case ADType.VIDEO:
                ret = 0;
                break;
            case ADType.BANNER:
                ret = 1;
                break;
            case ADType.INTERSTITIAL:
            case ADType.INTERSTITIALPOPUP:
                ret = 2;
                break;
            case ADType.SPLASH:
                ret = 3;
                break;
            case ADType.INTERSTITIALVIDEO:
                ret = 4;
                break;
        }
        return ret;
    }
}
